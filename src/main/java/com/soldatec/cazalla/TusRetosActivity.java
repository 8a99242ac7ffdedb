/*
 * Shows the user's challenges as a grid taken from the shared static list
 * CazallaList.arrayAcciones, drawn over a scaled background image. An overlay dialog lets the user
 * complete or postpone either today's challenge (Utilidades.accionesHoy) or a postponed challenge
 * picked from the grid. The id_aplazado field decides which one the dialog acts on: "default"
 * means today's challenge, and any other value is the id of the picked postponed item.
 * AplazarExecute and CompletarExecute send the request with the user id stored in shared
 * preferences. On "ok" they update the matching Acciones in the shared list and refresh the grid
 * adapter. If the list is null, the screen sends the user to InicioActivity and closes itself.
 */
package com.soldatec.cazalla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.adapters.RetosGridAdapter;
import com.soldatec.cazalla.modal.Acciones;
import com.soldatec.cazalla.network.Connection;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class TusRetosActivity extends AppCompatActivity {

    /**
     * Scale factor applied to both axes of the background image.
     */
    private float resultado;
    private ImageView IV_imagenn;
    private RelativeLayout fondo;
    private GridView acciones;
    private TextView titulo_reto;
    private TextView descripcion;
    private TextView dificultad;
    private TextView dificultad2;
    private TextView ver;
    private TextView numero;
    private RetosGridAdapter adaptadorReto;
    private RelativeLayout completar;
    private RelativeLayout dialogo;
    private RelativeLayout mastarde;
    /**
     * Holds "default" or the id of the picked postponed challenge. onResume resets it before any
     * click can read it.
     */
    private String id_aplazado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tus_retos);

        Utilidades.loadMenu(this);

        fondo = findViewById(R.id.fondo);
        IV_imagenn = findViewById(R.id.IV_imagenn);
        // The scale is alto × 1.1 / 1920 with a floor of 1.1. For example, alto 2400 gives 1.375,
        // while alto 1280 gives about 0.73, which is raised to 1.1.
        resultado=(float)(Utilidades.alto*1.1)/1920f;

        if(resultado<1.1){
            resultado=1.1f;
        }
        IV_imagenn.setScaleX(resultado);
        IV_imagenn.setScaleY(resultado);
        CargarImagen();

        // The grid view is only looked up in this branch. Returning early in the else branch stops
        // the later listener setup from touching views and data that don't exist.
        if(CazallaList.arrayAcciones!=null) {
            acciones = findViewById(R.id.acciones);
            adaptadorReto = new RetosGridAdapter(this,  CazallaList.arrayAcciones);
            acciones.setAdapter(adaptadorReto);
        }else{
            Toast.makeText(this, "Sesión caducada",Toast.LENGTH_LONG).show();
            startActivity(new Intent(this,InicioActivity.class));
            // Sin datos de sesión no se puede montar la pantalla
            finish();
            return;
        }

        titulo_reto = findViewById(R.id.titulo_reto);
        descripcion = findViewById(R.id.desc);
        dificultad = findViewById(R.id.dificultad);
        dificultad2 = findViewById(R.id.dificultad2);
        numero = findViewById(R.id.numero);
        dialogo = findViewById(R.id.dialogo);

        completar = findViewById(R.id.completar_reto);

        completar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes the selected postponed challenge if there is one, otherwise today's
                // challenge.
                if(id_aplazado.equals("default")) {
                    completarReto();
                }else{
                    completarRetoAplazado();
                }
            }
        });

        ver = findViewById(R.id.TV_elige);

        // When accionesHoy.isHoy() is false, the label shows the completed text, which changes
        // what a later tap on it does.
        if(!Utilidades.accionesHoy.isHoy()) {
            ver.setText(getString(R.string.retocompletado));
        }else{
            ver.setText(getString(R.string.str_elige));
        }

        ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's own text acts as state. If it shows the completed text, a tap opens
                // the completed dialog. Otherwise, estado "default" or "completada" only switches
                // the label, and any other estado fills the dialog with today's data and shows it.
                if(!ver.getText().toString().equals(getString(R.string.retocompletado))) {
                    if (Utilidades.accionesHoy.getEstado().equals("default")) {
                        ver.setText(getString(R.string.retocompletado));
                    } else if (Utilidades.accionesHoy.getEstado().equals("completada")) {
                        ver.setText(getString(R.string.retocompletado));
                    } else {
                        cargaDatosDialogo();
                        dialogo.setVisibility(View.VISIBLE);
                    }
                }else{
                    CustomDialogs.dialogRetoCompletado(TusRetosActivity.this);
                }
            }
        });

        mastarde = findViewById(R.id.mastarde);
        mastarde.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a picked postponed item, its id is looked up in the list, sent, and the
                // selection is reset. For today's challenge, the local estado is set to "aplazada"
                // right away, before the server answers.
                if(!id_aplazado.equals("default")){
                    for (Acciones accion : CazallaList.arrayAcciones) {
                        if (accion.getId().equals(id_aplazado)) {
                            new AplazarExecute(accion.getId()).execute();
                            id_aplazado = "default";
                            break;
                        }
                    }
                }else {
                    new AplazarExecute(Utilidades.accionesHoy.getId()).execute();
                    Utilidades.accionesHoy.setEstado("aplazada");
                }
                // The dialog is hidden at once, whatever the request later returns.
                dialogo.setVisibility(View.INVISIBLE);
            }
        });
        dialogo.setVisibility(View.INVISIBLE);

        acciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items whose estado is "aplazada" open the dialog. The shown number is
                // position + 1, so the third cell shows 3.
                String id_acciones = CazallaList.arrayAcciones.get(position).getId();
                String estado = CazallaList.arrayAcciones.get(position).getEstado();
                String dif = CazallaList.arrayAcciones.get(position).getDificultad();
                String tit = CazallaList.arrayAcciones.get(position).getTitulo();
                String txt = CazallaList.arrayAcciones.get(position).getTexto();
                String dificu = CazallaList.arrayAcciones.get(position).getDificultadnum();

                if(estado.equals("aplazada")) {
                    id_aplazado = id_acciones;
                    cargaDatosDialogoAplazada(String.valueOf(position + 1),tit,txt,dif,id_acciones,dificu);
                    dialogo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the selection here keeps an old grid pick from steering the complete or
        // postpone buttons after the user comes back.
        id_aplazado="default";
        if(!Utilidades.accionesHoy.isHoy()) {
            ver.setText(getString(R.string.retocompletado));
        }else{
            ver.setText(getString(R.string.str_elige));
        }
    }

    /**
     * Starts one CompletarExecute for every item where isHoy() is true and estado is not
     * "completada". accionesHoy is marked completed locally before any reply arrives.
     */
    private void completarReto(){
        for (Acciones accion : CazallaList.arrayAcciones) {
            if (accion.isHoy()&&!accion.getEstado().equals("completada")) {
                Utilidades.accionesHoy.setEstado("completada");
                new CompletarExecute(accion.getId()).execute();
                dialogo.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void completarRetoAplazado(){
        for (Acciones accion : CazallaList.arrayAcciones) {
            // The match is made by id, and accionesHoy is marked completed only when the matched
            // item is today's.
            if (accion.getId().equals(id_aplazado)) {
                if(accion.isHoy()){
                    Utilidades.accionesHoy.setEstado("completada");
                }
                new CompletarExecute(accion.getId()).execute();
                dialogo.setVisibility(View.INVISIBLE);
                id_aplazado="default";
            }
        }
    }

    private void cargaDatosDialogo(){
        // Difficulty "3", "2" and "1" map to three colors. Any other value keeps whatever color
        // the label last had.
        if(Utilidades.accionesHoy.getDificultadnum().equalsIgnoreCase("3")){
            dificultad2.setTextColor(getResources().getColor(R.color.colorAccentdos));
        }else if(Utilidades.accionesHoy.getDificultadnum().equalsIgnoreCase("2")){
            dificultad2.setTextColor(getResources().getColor(R.color.amarillo_historial));
        }else if(Utilidades.accionesHoy.getDificultadnum().equalsIgnoreCase("1")){
            dificultad2.setTextColor(getResources().getColor(R.color.verde_historial));
        }
        descripcion.setText(Utilidades.accionesHoy.getTexto());
        dificultad2.setText(Utilidades.accionesHoy.getDificultad());
        // The prefix resource and the number are joined with no separator.
        numero.setText(getResources().getString(R.string.reto) + Utilidades.accionesHoy.getNumero());
        titulo_reto.setText(Utilidades.accionesHoy.getTitulo());
    }

    private void cargaDatosDialogoAplazada(String posicion, String tit, String txt, String dif, String id_acciones,String dificu){
        // Same color mapping as cargaDatosDialogo, but using the values taken from the tapped grid
        // item.
        if(dificu.equalsIgnoreCase("3")){
            dificultad2.setTextColor(getResources().getColor(R.color.colorAccentdos));
        }else if(dificu.equalsIgnoreCase("2")){
            dificultad2.setTextColor(getResources().getColor(R.color.amarillo_historial));
        }else if(dificu.equalsIgnoreCase("1")){
            dificultad2.setTextColor(getResources().getColor(R.color.verde_historial));
        }
        descripcion.setText(txt);
        dificultad2.setText(dif);
        numero.setText(getResources().getString(R.string.reto) + posicion);
        titulo_reto.setText(tit);
    }

    private void CargarImagen() {
        // The "url" extra must be in the launching intent. Picasso resizes to the screen size, and
        // onlyScaleDown keeps smaller images from being enlarged.
        String url = getIntent().getExtras().getString("url");

        Picasso.with(this)
                .load(url)
                .resize(Utilidades.ancho, Utilidades.alto)
                .onlyScaleDown()
                .into(IV_imagenn);
    }

    private void CargarImagenDesdeCache() {
        String url = getIntent().getExtras().getString("url");

        // The OFFLINE network policy makes Picasso load only from its cache.
        Picasso.with(this)
                .load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .resize(Utilidades.ancho, Utilidades.alto)
                .onlyScaleDown()
                .into(IV_imagenn);
    }

    private class AplazarExecute extends AsyncTask {

        private String resultado;
        private String id_accion;

        public AplazarExecute(String id_accion) {
            this.id_accion = id_accion;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The user id comes from the "PreferenciasId_Usuario" preferences under "id_usuario"
            // and falls back to "" if it is absent.
            SharedPreferences prefi = getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE);
            String id = prefi.getString("id_usuario","");

            resultado = Connection.aplazar(id,id_accion);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // On "ok", the item in the shared list is found by id, marked "aplazada", and the grid
            // is redrawn. "1" and "2" map to error strings, and any other reply is shown as it is.
            if(resultado.equalsIgnoreCase("ok")){
                Acciones acc = Utilidades.getAccionById(id_accion);
                acc.setEstado("aplazada");
                adaptadorReto.notifyDataSetChanged();
            }else if(resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(TusRetosActivity.this, getResources().getString(R.string.str_error_servidor));
            }else if(resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(TusRetosActivity.this, getResources().getString(R.string.str_error_conexion));
            }else{
                CustomDialogs.openWarningDialog(TusRetosActivity.this,resultado);
            }
        }
    }

    private class CompletarExecute extends AsyncTask {

        private String resultado;
        private String id_accion;

        CompletarExecute(String id_accion) {
            this.id_accion = id_accion;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SharedPreferences prefi = getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE);
            String id = prefi.getString("id_usuario","");

            resultado = Connection.completar(id, id_accion);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // On "ok", the item is marked completed with animacion "si" and the grid is redrawn.
            // If the item is today's, the label changes and its listener is replaced, so later
            // taps only show the completed dialog.
            if(resultado.equalsIgnoreCase("ok")){
                Acciones acc = Utilidades.getAccionById(id_accion);
                acc.setEstado("completada");
                acc.setAnimacion("si");
                adaptadorReto.notifyDataSetChanged();
                if(acc.isHoy()){
                    ver.setText(getString(R.string.retocompletado));
                    ver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomDialogs.dialogRetoCompletado(TusRetosActivity.this);
                        }
                    });
                }
            }else if(resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(TusRetosActivity.this, getResources().getString(R.string.str_error_servidor));
            }else if(resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(TusRetosActivity.this, getResources().getString(R.string.str_error_conexion));
            }else{
                CustomDialogs.openWarningDialog(TusRetosActivity.this,resultado);
            }
        }
    }
}

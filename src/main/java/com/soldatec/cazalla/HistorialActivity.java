/*
 * Shows the user's puzzle history in a list and lets a postponed entry be resumed. Each time the
 * screen resumes, ExecuteHistorial asks the server for the history of the stored user id. On
 * success, rellenaLista copies the shared static CazallaList.arrayHistorial into historialitems,
 * which backs the list adapter. A tap on an entry whose state is "aplazada" starts ExecuteAcciones
 * for that puzzle, and a 0 result opens TusRetosActivity with the entry's image path. Both tasks
 * show a non-cancelable progress dialog and turn the string status from Connection into either the
 * next step or a warning dialog.
 */
package com.soldatec.cazalla;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.adapters.HistorialListAdapter;
import com.soldatec.cazalla.modal.Historial;
import com.soldatec.cazalla.network.Connection;

import java.util.ArrayList;

public class HistorialActivity extends AppCompatActivity {

    private ListView listado_historial;
    private LinearLayout LY_progresos;
    private TextView TV_historial;
    /**
     * Raw list of Historial copies handed to the adapter; it is cleared and refilled by
     * rellenaLista on every successful history load.
     */
    private ArrayList historialitems = new ArrayList();
    private HistorialListAdapter adaptadorHistorial;
    private int tamaño_lista = 0;
    private boolean relleLista = false;

    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);
        Utilidades.loadMenu(this);

        Typeface tipo_letra = Typeface.createFromAsset(getAssets(), Utilidades.akrobat_regular);
        TV_historial = findViewById (R.id.TV_historial);
        LY_progresos = findViewById(R.id.LY_progresos);

        TV_historial.setTypeface(tipo_letra);
        listado_historial = findViewById(R.id.listado_historial);

        listado_historial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Solo se pueden retomar los puzles aplazados
                if(CazallaList.arrayHistorial.get(position).getEstado().equals("aplazada")){

                    // Disabled so a second tap cannot start another request while this one runs;
                    // onPostExecute re-enables the list whatever the result.
                    listado_historial.setEnabled(false);
                    String id_puzle = CazallaList.arrayHistorial.get(position).getId_puzle();
                    String imagen = CazallaList.arrayHistorial.get(position).getImagen();

                    new HistorialActivity.ExecuteAcciones(id_puzle,imagen).execute();

                }

            }
        });

        LY_progresos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HistorialActivity.this,ProgresosActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs in onResume rather than onCreate, so the list is loaded on first display and
        // reloaded whenever the user returns, for example from TusRetosActivity.
        new HistorialActivity.ExecuteHistorial().execute();

    }

    private void rellenaLista(){

        // Cleared first so that repeated loads replace the rows instead of appending duplicates.
        historialitems.clear();

        try{

            for(Historial historial : CazallaList.arrayHistorial){

                relleLista=true;

                // Each entry is copied field by field into a new Historial. The image path is not
                // among the copied fields; the click handler reads it from
                // CazallaList.arrayHistorial instead.
                Historial historial_n = new Historial();

                historial_n.setId_accion(historial.getId_accion());
                historial_n.setNombre_accion(historial.getNombre_accion());
                historial_n.setNumero_accion(historial.getNumero_accion());
                historial_n.setNumero_puzle(historial.getNumero_puzle());
                historial_n.setNombre_puzle(historial.getNombre_puzle());
                historial_n.setId_puzle(historial.getId_puzle());
                historial_n.setCategoria(historial.getCategoria());
                historial_n.setEstado(historial.getEstado());
                historial_n.setDificultad(historial.getDificultad());
                historial_n.setFecha(historial.getFecha());

                historialitems.add(historial_n);
            }

            tamaño_lista=CazallaList.arrayHistorial.size();
        }catch (Exception e)
        {
            // An exception while copying is only printed, and rows added before it stay in
            // historialitems.
            e.printStackTrace();
        }
    }

    /**
     * Holds the chosen puzzle id and image path from the tapped entry; resultado keeps the status
     * returned by Connection.acciones for onPostExecute.
     */
    private class ExecuteAcciones extends AsyncTask<Object, Object, Object> {

        private ProgressDialog barProgressDialog;
        private String resultado = "";
        private String id_puzzle, ruta;
        private Drawable drawable;

        public ExecuteAcciones(String id, String ruta_imagen) {
            this.id_puzzle = id;
            this.ruta = ruta_imagen;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(HistorialActivity.this, R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The empty string is sent as the user id if nothing is stored under id_usuario.
            SharedPreferences preferences_user = getSharedPreferences("PreferenciasId_Usuario", MODE_PRIVATE);
            String id_usuario = preferences_user.getString("id_usuario", "");

            resultado = Connection.acciones(id_puzzle, id_usuario);

            return null;
        }

        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            barProgressDialog.dismiss();
            listado_historial.setEnabled(true);

            // On 0 the puzzle is resumed in TusRetosActivity, which receives the image path as the
            // url extra.
            if (resultado.equalsIgnoreCase("0")) {

                    Utilidades.imagenDrawable = drawable;
                    Intent intento = new Intent(HistorialActivity.this, TusRetosActivity.class);
                    intento.putExtra("url",ruta);
                    startActivity(intento);
            }
            else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.str_error_conexion));
            }else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.str_error_conexion));
            }else {
                CustomDialogs.openWarningDialog(HistorialActivity.this, resultado);
            }
        }
    }



    private class ExecuteHistorial extends AsyncTask<Object, Object, Object> {

        private ProgressDialog barProgressDialog;
        /**
         * Starts empty and is replaced by the Connection.historial result in doInBackground.
         */
        private String resultado = "";

        protected void onPreExecute() {
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(HistorialActivity.this, R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // Not cancelable, so the list cannot be tapped until the history request finishes and
            // the dialog is dismissed.
            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Uses the application context; the preference file and key are the same ones
            // CategoriasActivity reads.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("PreferenciasId_Usuario", MODE_PRIVATE);
            String id_usuario = preferences.getString("id_usuario", "");

            resultado = Connection.historial(id_usuario);

            return null;
        }

        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            barProgressDialog.dismiss();

            // On 0 the adapter is rebuilt over the refreshed historialitems; 1, 2 and 3 show the
            // connection, server and general error messages, and other values show nothing.
            if (resultado.equalsIgnoreCase("0")) {

                rellenaLista();
                adaptadorHistorial = new HistorialListAdapter(HistorialActivity.this,historialitems);
                listado_historial.setAdapter(adaptadorHistorial);
            }
            else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.str_error_conexion));
            } else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.str_error_servidor));
            }else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(HistorialActivity.this, getResources().getString(R.string.error_general));
            }
        }
    }

}

/*
 * Lists puzzle categories in a grid and, on a tap, asks the server for that category's content
 * before opening PuzzlesActivity. Two AsyncTasks do the network work off the main thread.
 * ObtenerCategorias fills the shared static CazallaList.lista_categorias and then binds it to the
 * grid. ExecuteSubcategorias sends the stored user id with the chosen category id and maps the
 * returned status code to the next screen or a warning dialog. Both block input with a
 * non-cancelable progress dialog until their result arrives. The grid position is used as an index
 * into that same static list, so the list must not change between binding and tapping.
 */
package com.soldatec.cazalla;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.adapters.CategoriasAdapter;
import com.soldatec.cazalla.network.Connection;

public class CategoriasActivity extends  AppCompatActivity {

    private TextView T1,T2;
    private GridView categorias;
    private LinearLayout LY_progresos;

    protected void onCreate(Bundle savedInstanceState) {

        // Locked to portrait before super.onCreate, so a rotation cannot recreate the activity
        // while a task is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorias);
        Utilidades.loadMenu(this);
        // Started before the views below are looked up. This works because onPostExecute runs on
        // the main thread only after onCreate returns, and by then categorias is assigned.
        new ObtenerCategorias().execute();

        T1 = findViewById (R.id.T1);
        T2 = findViewById (R.id.T2);
        categorias = findViewById(R.id.categorias);
        LY_progresos = findViewById(R.id.LY_progresos);


        categorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              // The position matches the list index because the adapter was built from this same
              // list.
              String id_categoria =  CazallaList.lista_categorias.get(position).getId();
                new CategoriasActivity.ExecuteSubcategorias(id_categoria).execute();

            }
        });

        LY_progresos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CategoriasActivity.this,ProgresosActivity.class));
            }
        });

    }


    private class ObtenerCategorias extends AsyncTask<Object, Object, Object>{

        private ProgressDialog barProgressDialog;

        protected void onPreExecute() {

            super.onPreExecute();

            barProgressDialog = new ProgressDialog(CategoriasActivity.this,R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // Not cancelable, so the user cannot interact with the grid until onPostExecute
            // dismisses the dialog.
            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override

        protected Object doInBackground(Object[] params) {

            // Rellena CazallaList.lista_categorias
            Connection.categorias();

            return null;
        }

        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            barProgressDialog.dismiss();
            categorias.setAdapter(new CategoriasAdapter(CategoriasActivity.this, CazallaList.lista_categorias));

        }


    }


    private class ExecuteSubcategorias extends AsyncTask<Object, Object, Object> {

        private ProgressDialog barProgressDialog2;
        /**
         * resultado is written on the background thread and read in onPostExecute, which AsyncTask
         * runs only after doInBackground completes.
         */
        private String id_categoria, resultado;

        ExecuteSubcategorias(String id_categoria) {

            this.id_categoria = id_categoria;

        }

        protected void onPreExecute() {

            super.onPreExecute();

            barProgressDialog2 = new ProgressDialog(CategoriasActivity.this, R.style.MyTheme);
            Window window = barProgressDialog2.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            barProgressDialog2.setCancelable(false);
            barProgressDialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog2.show();
        }


        @Override
        protected Object doInBackground(Object[] params) {

            // The user id comes from private preferences; if none was saved, the empty string is
            // sent.
            SharedPreferences preferences_user = getApplicationContext().getSharedPreferences("PreferenciasId_Usuario", MODE_PRIVATE);
            String id_usuario = preferences_user.getString("id_usuario", "");

            resultado = Connection.subcategorias(id_usuario, id_categoria);

            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            barProgressDialog2.dismiss();

            // 0 is success; 1, 2 and 3 show the general, server and connection error messages; any
            // other value leaves the screen unchanged.
            if (resultado.equalsIgnoreCase("0")) {

                // A success can still bring no puzzles, checked through CazallaList.arrayPuzzles
                // after the request, so the user gets a warning instead of PuzzlesActivity
                // opening.
                if(CazallaList.arrayPuzzles.isEmpty()){

                    String mensaje = getResources().getString(R.string.sin_puzzles);

                    CustomDialogs.openWarningDialog(CategoriasActivity.this,mensaje);
                } else
                {

                    Intent intento = new Intent(CategoriasActivity.this, PuzzlesActivity.class);
                    startActivity(intento);
                }
            }
            else if (resultado.equalsIgnoreCase("1")) {

                CustomDialogs.openWarningDialog(CategoriasActivity.this, getResources().getString(R.string.error_general));
            } else if (resultado.equalsIgnoreCase("2")) {

                CustomDialogs.openWarningDialog(CategoriasActivity.this, getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equalsIgnoreCase("3")) {

                CustomDialogs.openWarningDialog(CategoriasActivity.this, getResources().getString(R.string.str_error_conexion));
            }

        }
    }



}

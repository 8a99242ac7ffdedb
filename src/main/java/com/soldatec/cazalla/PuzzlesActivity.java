/*
 * Lists the puzzles in a grid and opens each one according to its progress. Each onResume runs
 * ExecutePuzzles, which sends the stored user id to Connection.progreso, the same call the
 * progress screen uses. On code "0" it builds the grid from copies of CazallaList.arrayPuzzles.
 * Tapping a cell at "100" runs ExecuteImagen: it downloads the image, saves it to the gallery and
 * opens ImagenActivity. Other cells run ExecuteAcciones, which opens TusRetosActivity on code "0".
 * While a tap's task runs the grid stays disabled, and it is re-enabled when the task ends.
 */
package com.soldatec.cazalla;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.adapters.PuzzlesAdapter;
import com.soldatec.cazalla.modal.Puzzle;
import com.soldatec.cazalla.network.Connection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class PuzzlesActivity extends AppCompatActivity {

    /**
     * Grid whose tapped positions index CazallaList.arrayPuzzles directly, so the adapter list
     * must keep that list's order.
     */
    private GridView GV_puzles;

    private TextView TV_puzles;

    /**
     * Raw list of Puzzle copies rebuilt by rellenaLista for each new adapter.
     */
    private ArrayList puzzlesitems = new ArrayList();
    private PuzzlesAdapter adaptadorPuzzles;

    /**
     * Size of CazallaList.arrayPuzzles after the last fill that did not throw.
     */
    private int tamaño_lista = 0;
    private boolean relleLista = false;


    /**
     * Locks the screen to portrait, inflates the layout and menu, applies the font and sets the
     * tap handling; the data itself loads in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzles);
        Utilidades.loadMenu(this);


        Typeface bebas_book = Typeface.createFromAsset(getAssets(), Utilidades.bebas_book);
        TV_puzles = findViewById(R.id.TV_puzles);
        GV_puzles = findViewById(R.id.GV_puzles);


        TV_puzles.setTypeface(bebas_book);

        GV_puzles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });

        // This is the listener in effect, because a GridView keeps a single item click listener
        // and this call comes last.
        GV_puzles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position reported by the grid indexes arrayPuzzles, which matches
                // puzzlesitems only while that list is unchanged since the last fill.
                String rutaimagen = CazallaList.arrayPuzzles.get(position).getImagen();
                String progreso = CazallaList.arrayPuzzles.get(position).getProgreso();
                String id_puzle = CazallaList.arrayPuzzles.get(position).getId();
                Log.d("imagenpuzle", rutaimagen);

                // Exact text match on "100": finished puzzles download their image, and every
                // other value goes through the server's action call.
                if (progreso.equals("100")) {

                    // The grid is disabled so a second tap cannot start a parallel task; each
                    // task's onPostExecute re-enables it.
                    GV_puzles.setEnabled(false);
                    new ExecuteImagen(rutaimagen).execute();
                } else {

                    GV_puzles.setEnabled(false);
                    new PuzzlesActivity.ExecuteAcciones(id_puzle, rutaimagen).execute();
                }

            }

        });

    }

    /**
     * Reloads the puzzle list each time the screen returns to the foreground, with a new task
     * because an AsyncTask runs only once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new PuzzlesActivity.ExecutePuzzles().execute();
    }

    /**
     * Copies each Puzzle field by field into fresh objects for the adapter. An exception midway is
     * only logged and leaves a partial list.
     */
    private void rellenaLista() {
        puzzlesitems.clear();

        Puzzle pc;
        try {
            for (Puzzle tmp : CazallaList.arrayPuzzles) {
                relleLista = true;

                pc = new Puzzle();
                pc.setId(tmp.getId());
                pc.setNombre(tmp.getNombre());
                pc.setProgreso(tmp.getProgreso());
                pc.setImagen(tmp.getImagen());
                pc.setColor(tmp.getColor());
                pc.setCategoria(tmp.getCategoria());
                puzzlesitems.add(pc);
            }

            tamaño_lista = CazallaList.arrayPuzzles.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a finished puzzle's image off the UI thread, then saves it to the gallery and
     * opens ImagenActivity.
     */
    class ExecuteImagen extends AsyncTask {

        private String ruta;
        private Bitmap bmp;

        private ProgressDialog barProgressDialog3;

        public ExecuteImagen(String ruta) {
            this.ruta = ruta;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            barProgressDialog3 = new ProgressDialog(PuzzlesActivity.this, R.style.MyTheme);
            Window window3 = barProgressDialog3.getWindow();
            window3.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window3.setGravity(Gravity.CENTER);
            barProgressDialog3.setCancelable(false);
            barProgressDialog3.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog3.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A null bitmap means the download failed, and onPostExecute then only closes the
            // dialog and re-enables the grid.
            bmp = Connection.DownloadImageFromPath(ruta);
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (bmp != null) {
                Utilidades.bitmap = bmp;
                try {
                    //Declaro las variable
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();//Obtengo los bytes de la imagen


                    Utilidades.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);//Comprimo la imagen

                    // A null result from insertImage makes Uri.parse throw. The catch does not
                    // return, so ImagenActivity still opens with the downloaded bitmap left in
                    // Utilidades.
                    Utilidades.imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), Utilidades.bitmap, "Title", null));

                } catch (Exception e) {
                    e.printStackTrace();
                    barProgressDialog3.dismiss();
                    GV_puzles.setEnabled(true);
                }

                barProgressDialog3.dismiss();

                GV_puzles.setEnabled(true);

                // The viewer gets the remote path under "ruta_imagen".
                startActivity(new Intent(PuzzlesActivity.this, ImagenActivity.class).putExtra("ruta_imagen", ruta));
            } else {
                barProgressDialog3.dismiss();
                GV_puzles.setEnabled(true);
            }
        }
    }

    /**
     * Fetches the user's puzzle data behind a non-cancellable dialog, then fills the grid or shows
     * an error.
     */
    private class ExecutePuzzles extends AsyncTask {

        private ProgressDialog barProgressDialog;

        private String resultado;

        @Override
        protected void onPreExecute() { //ESTO SERA LO PRIMERO A EJECUTAR
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(PuzzlesActivity.this, R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {//ESTO EN SEGUNDO PLANO

            // Empty string if no user id was stored.
            SharedPreferences settings = getApplicationContext().getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE);
            String id_usuario = settings.getString("id_usuario","");

            // Codes: "0" success, "1" general error, "2" server error, "3" connection error.
            resultado = Connection.progreso(id_usuario);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {// ESTO ACABADA LA TAREA EN SEGUNDO PLANO
            super.onPostExecute(result);

            // Dismissed before branching, so the dialog closes whatever the code; an unlisted code
            // shows nothing.
            barProgressDialog.dismiss();

            if (resultado.equalsIgnoreCase("0")) {

                // On success the grid is built from CazallaList.arrayPuzzles.
                rellenaLista();
                adaptadorPuzzles = new PuzzlesAdapter(PuzzlesActivity.this, puzzlesitems);
                GV_puzles.setAdapter(adaptadorPuzzles);

            } else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.error_general));
            } else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.str_error_conexion));
            }
        }
    }

    /**
     * Calls the server's action endpoint for an unfinished puzzle, then opens the challenge screen
     * or shows the error.
     */
    private class ExecuteAcciones extends AsyncTask {

        private ProgressDialog barProgressDialog2;
        private Drawable d;

        private String resultado = "";
        private String id_puzle;
        private String ruta_imagen;

        ExecuteAcciones(String id_puzle, String ruta) {
            this.id_puzle = id_puzle;
            this.ruta_imagen = ruta;
        }

        @Override
        protected void onPreExecute() { //ESTO SERA LO PRIMERO A EJECUTAR
            super.onPreExecute();
            barProgressDialog2 = new ProgressDialog(PuzzlesActivity.this, R.style.MyTheme);
            Window window2 = barProgressDialog2.getWindow();
            window2.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window2.setGravity(Gravity.CENTER);

            barProgressDialog2.setCancelable(false);
            barProgressDialog2.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog2.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {//ESTO EN SEGUNDO PLANO

            SharedPreferences settings = getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE);
            String id_usuario = settings.getString("id_usuario","");

            // Codes: "0" opens TusRetosActivity; "1" server error; "2" and "3" connection error;
            // any other text is displayed as the message itself.
            resultado = Connection.acciones(id_puzle, id_usuario);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {//ESTO ACABADA LA TAREA EN SEGUNDO PLANO
            super.onPostExecute(result);
            barProgressDialog2.dismiss();
            // Re-enabled before branching, so the grid is usable again after every result.
            GV_puzles.setEnabled(true);

            if (resultado.equalsIgnoreCase("0")) {

                Intent intent = new Intent(PuzzlesActivity.this, TusRetosActivity.class);
                intent.putExtra("url", ruta_imagen);
                startActivity(intent);

            }else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.str_error_servidor));
            }else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.str_error_conexion));
            }else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, PuzzlesActivity.this.getResources().getString(R.string.str_error_conexion));
            }else {
                CustomDialogs.openWarningDialog(PuzzlesActivity.this, resultado);
            }

        }
    }


}

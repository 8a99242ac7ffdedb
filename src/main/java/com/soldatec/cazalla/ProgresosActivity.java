/*
 * Shows the user's puzzle progress as a grid and reacts to taps on it. Each onResume starts
 * ExecuteProgreso, which sends the stored user id to Connection.progreso on a background thread.
 * On code "0" it copies CazallaList.arrayProgreso into progresoitems and binds a new
 * PuzzlesAdapter. Tapping a cell at "100" progress, once storage write permission is granted, runs
 * ExecuteImagen: it downloads the image, saves it to MediaStore, leaves the bitmap and Uri in
 * Utilidades and opens ImagenActivity. Any other progress runs ExecuteAcciones, which opens
 * TusRetosActivity on code "0". The grid is disabled while a tap's task runs and re-enabled when
 * it ends.
 */
package com.soldatec.cazalla;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.soldatec.cazalla.servicio.NotificationOpenedHandler;
import com.soldatec.cazalla.servicio.NotificationReceivedHandler;
import com.onesignal.OneSignal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ProgresosActivity extends AppCompatActivity {

    /**
     * Grid of puzzle cells; a tapped position is used directly as an index into
     * CazallaList.arrayProgreso, so the adapter's list must keep that list's order.
     */
    private GridView puzzles;

    /**
     * Reused in onCreate to force the app language onto the resources before the layout is
     * inflated.
     */
    private Configuration config = new Configuration();

    private TextView progresos;

    /**
     * Raw list of Puzzle copies rebuilt by rellenaLista and handed to each new PuzzlesAdapter.
     */
    private ArrayList progresoitems = new ArrayList();
    private PuzzlesAdapter adaptadorProgresos;

    /**
     * Size of CazallaList.arrayProgreso after the last fill that did not throw.
     */
    private int tamaño_lista = 0;
    /**
     * Set to true as soon as one entry has been copied, and nothing in this class sets it back to
     * false.
     */
    private boolean relleLista = false;


    /**
     * Applies the locale, builds the view, asks for storage permissions, caches display sizes,
     * starts OneSignal and wires the grid's tap handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is set before super.onCreate and setContentView, so the inflated layout uses
        // the language stored in Utilidades.lenguaje_def after cargarIdioma.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utilidades.cargarIdioma(this);
        config.locale = new Locale(Utilidades.lenguaje_def);
        getResources().updateConfiguration(config, null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresos);
        Utilidades.loadMenu(this);

        // Request code 0; the request is asynchronous, so the tap handler checks the grant state
        // again on its own.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                0);

        Typeface bebas_book = Typeface.createFromAsset(getAssets(), Utilidades.bebas_book);
        progresos = findViewById(R.id.progresos);
        progresos.setTypeface(bebas_book);

        puzzles = findViewById(R.id.puzzles);


        // The display size is written to static Utilidades fields, where other screens can read
        // it.
        Display display = getWindowManager().getDefaultDisplay();

        Utilidades.ancho = display.getWidth();
        Utilidades.alto = display.getHeight();
        // Multiplying before dividing keeps integer precision: a 1280 px tall screen gives 1280 *
        // 277 / 1920 = 184.
        Utilidades.px = display.getHeight() * 277 / 1920;

        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device unsubscribes when notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .init();

        // Runs once OneSignal has a user id, which is then stored in preferences by
        // registrarIdOneSignal.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                registrarIdOneSignal(userId);
            }
        });

        puzzles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // All three fields come from the same entry, read by the position the grid
                // reports.
                String progreso = CazallaList.arrayProgreso.get(position).getProgreso();
                String rutaimagen = CazallaList.arrayProgreso.get(position).getImagen();
                String id_puzle = CazallaList.arrayProgreso.get(position).getId();

                Log.d("imagenpuzle", rutaimagen);

                // Progress is compared as text, so only the exact string "100" takes the download
                // path, and a value such as "100.0" goes to ExecuteAcciones.
                if (progreso.equals("100")) {

                    // The permission request is asynchronous, so the check just below sees the
                    // state from before the dialog. On a first tap the user gets the warning and
                    // has to tap again after granting.
                    ActivityCompat.requestPermissions(ProgresosActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);

                    int permissionCheckWriter= ContextCompat.checkSelfPermission(ProgresosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(permissionCheckWriter!=PackageManager.PERMISSION_GRANTED){

                        CustomDialogs.openWarningDialog(ProgresosActivity.this,"NECESARIOS ACEPTAR PERMISOS IMAGENES" +
                                " PARA DESCARGAR LA FOTO");
                    }else {

                        // Disabling the grid stops a second tap from starting a parallel task.
                        // Every outcome of ExecuteImagen turns it back on.
                        puzzles.setEnabled(false);
                        new ExecuteImagen(rutaimagen).execute();
                        Log.d("img_puzle", "ruta: " + rutaimagen);
                    }

                }else {
                    puzzles.setEnabled(false);
                    // Unfinished puzzles go through the server's action call before the challenge
                    // screen opens.
                    new ProgresosActivity.ExecuteAcciones(id_puzle, rutaimagen).execute();
                }

            }

        });

    }

    /**
     * Saves the OneSignal user id under "id_onesignal" in the private "usuario" preferences.
     * commit writes synchronously, and its boolean result is ignored.
     */
    public void registrarIdOneSignal(String id_onesignal){
        SharedPreferences settings = getApplicationContext().getSharedPreferences("usuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("id_onesignal", id_onesignal);
        editor.commit();
    }

    /**
     * The grid is reloaded every time the screen comes back to the foreground, so progress made
     * elsewhere shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A new AsyncTask instance is needed each time, because an AsyncTask can execute only
        // once.
        new ProgresosActivity.ExecuteProgreso().execute();
    }


    /**
     * Copies every Puzzle field by field into new objects, so the adapter's items are separate
     * from the entries in CazallaList. An exception part-way through is only logged and leaves a
     * partly filled list.
     */
    private void rellenaLista() {
        progresoitems.clear();

        Puzzle pc;
        try {
            for (Puzzle tmp : CazallaList.arrayProgreso) {
                relleLista = true;

                pc = new Puzzle();
                pc.setId(tmp.getId());
                pc.setNombre(tmp.getNombre());
                pc.setProgreso(tmp.getProgreso());
                pc.setImagen(tmp.getImagen());
                pc.setColor(tmp.getColor());
                pc.setCategoria(tmp.getCategoria());
                progresoitems.add(pc);
            }

            tamaño_lista = CazallaList.arrayProgreso.size();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a finished puzzle's image in the background, then saves it to the device gallery
     * and opens the image viewer on the UI thread.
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
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            barProgressDialog3 = new ProgressDialog(ProgresosActivity.this, R.style.MyTheme);
            Window window3 = barProgressDialog3.getWindow();
            window3.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window3.setGravity(Gravity.CENTER);
            barProgressDialog3.setCancelable(false);
            barProgressDialog3.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog3.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread; a null bitmap sends onPostExecute to the branch that only
            // closes the dialog and re-enables the grid.
            bmp = Connection.DownloadImageFromPath(ruta);
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (bmp != null) {
                // The bitmap is left in a static field, where other screens can reach it after
                // this task ends.
                Utilidades.bitmap = bmp;




                try {
                    //Declaro las variable
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();//Obtengo los bytes de la imagen

                    Utilidades.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);//Comprimo la imagen
                    // Makes sure DCIM/Camera exists under external storage before the gallery
                    // insert.
                    File directory = Environment.getExternalStorageDirectory();
                    if (directory != null) {
                        File nomedia = new File(directory, "DCIM/Camera");
                        if (!nomedia.exists()) {nomedia.mkdirs();}
                    }

                    // insertImage returns the new row's URI as a string, or null on failure.
                    // Uri.parse(null) throws NullPointerException, which lands in the catch below.
                    Utilidades.imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), Utilidades.bitmap, "Title", null));

                } catch (Exception e) {
                    e.printStackTrace();
                    barProgressDialog3.dismiss();
                    puzzles.setEnabled(true);
                    Log.d("img_puzle", "exe img: "+e);
                }

                puzzles.setEnabled(true);

                barProgressDialog3.dismiss();
                // The viewer gets the original remote path, not the gallery Uri.
                startActivity(new Intent(ProgresosActivity.this, ImagenActivity.class).putExtra("ruta_imagen", ruta));
            } else {
                barProgressDialog3.dismiss();
                puzzles.setEnabled(true);
            }
        }
    }

    /**
     * On Back, if the screen was started with a non-null "inicio" extra, it opens InicioActivity
     * and finishes, and the default Back handling still runs afterwards. Menu and Home return
     * false, so they are not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try{

                Bundle extras = getIntent().getExtras();

                if(extras != null) {
                    String valores = extras.getString("inicio");
                    if (valores != null) {
                        startActivity(new Intent(ProgresosActivity.this, InicioActivity.class));
                        finish();
                    }
                }
            }catch (Exception e){e.printStackTrace();}

            return super.onKeyDown(keyCode, event);

        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads the user's progress from the server while a blocking dialog is shown, then fills the
     * grid or shows an error.
     */
    private class ExecuteProgreso extends AsyncTask {

        private ProgressDialog barProgressDialog;

        private String resultado;

        @Override
        protected void onPreExecute() { //ESTO SERA LO PRIMERO A EJECUTAR
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(ProgresosActivity.this, R.style.MyTheme);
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

            // The user id comes from the "PreferenciasId_Usuario" preferences; if it was never
            // stored, an empty string is sent.
            SharedPreferences settings = getApplicationContext().getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE);
            String id_usuario = settings.getString("id_usuario","");

            // The result is a status code string: "0" success, "1" general error, "2" server
            // error, "3" connection error.
            resultado = Connection.progreso(id_usuario);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {// ESTO ACABADA LA TAREA EN SEGUNDO PLANO
            super.onPostExecute(result);

            // The dialog is dismissed before branching, so it closes for every code. A code other
            // than these four shows nothing and leaves the grid as it was.
            barProgressDialog.dismiss();

            if (resultado.equalsIgnoreCase("0")) {

                // On success the list is read from CazallaList.arrayProgreso after this call
                // returns.
                rellenaLista();
                adaptadorProgresos = new PuzzlesAdapter(ProgresosActivity.this, progresoitems);
                puzzles.setAdapter(adaptadorProgresos);

            } else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.error_general));
            } else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.str_error_conexion));
            }
        }
    }

    /**
     * Sends the tapped puzzle and the user id to the server's action call, then opens the
     * challenge screen or reports the error.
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
            barProgressDialog2 = new ProgressDialog(ProgresosActivity.this, R.style.MyTheme);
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

            // Codes differ from ExecuteProgreso: "0" opens TusRetosActivity, "1" is a server
            // error, "2" and "3" are both connection errors, and any other text is shown to the
            // user as the message itself.
            resultado = Connection.acciones(id_puzle, id_usuario);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {//ESTO ACABADA LA TAREA EN SEGUNDO PLANO
            super.onPostExecute(result);
            barProgressDialog2.dismiss();
            // The grid is re-enabled before branching, so it becomes usable again on every result.
            puzzles.setEnabled(true);

            if (resultado.equalsIgnoreCase("0")) {

                Intent intent = new Intent(ProgresosActivity.this, TusRetosActivity.class);
                // The challenge screen receives the puzzle's image path under "url".
                intent.putExtra("url", ruta_imagen);
                startActivity(intent);

            }else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.str_error_servidor));
            }else if (resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.str_error_conexion));
            }else if (resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, ProgresosActivity.this.getResources().getString(R.string.str_error_conexion));
            }else {
                CustomDialogs.openWarningDialog(ProgresosActivity.this, resultado);
            }

        }
    }


}

/*
 * Shows the completion screen's layout and holds an AsyncTask that downloads a bitmap from a path
 * and places it in a given ImageView.
 */
package com.soldatec.cazalla;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.soldatec.cazalla.network.Connection;

public class CompletadoActivity extends AppCompatActivity {


    private ImageView IV_imagen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completado);


        IV_imagen = findViewById(R.id.IV_imagen);


    }

    /**
     * The download runs in doInBackground off the main thread; the view is only touched in
     * onPostExecute, which runs on the main thread.
     */
    class ExecuteImagen extends AsyncTask<Object, Object, Object> {

        private String ruta;
        private ImageView imagen;
        private Bitmap bmp;

        public ExecuteImagen(String ruta, ImageView imagen) {
            this.ruta = ruta;
            this.imagen = imagen;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            bmp = Connection.DownloadImageFromPath(ruta);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A failed download leaves bmp null, and the view then keeps whatever image it already
            // showed.
            if(bmp!=null)
            {
                imagen.setImageBitmap(bmp);
            }
        }

    }
}

/*
 * Shows a splash screen whose flag drawable animates, then after three seconds picks the next
 * screen from saved credentials. With no stored user name it opens MainActivity. Otherwise
 * ExecuteLogin sends the stored name and password, the OneSignal id and the device MAC through
 * Connection.login on a background thread. It opens InicioActivity when the reply is "0" and
 * MainActivity otherwise. The activity finishes itself whenever it is paused and drops the pending
 * delayed check when destroyed.
 */
package com.soldatec.cazalla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.widget.ImageView;

import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.network.Connection;

import pl.droidsonroids.gif.GifImageView;

public class SplashScreenActivity extends AppCompatActivity{

    GifImageView gif;
    ImageView flag_image;
    /**
     * Posts the three-second delayed check on the main thread; it is kept as a field so onDestroy
     * can cancel what it posted.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        flag_image = findViewById(R.id.flag_image);
        Drawable image = flag_image.getDrawable();
        // Both the animation and the delayed navigation happen only when the drawable is
        // Animatable; for any other drawable nothing is scheduled.
        if(image instanceof Animatable) {
            ((Animatable) image).start();

            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
                    // The empty default means a missing key is handled the same as a stored empty
                    // user name.
                    String usuario = sharedPreferences.getString("usuario","");
                    String password = sharedPreferences.getString("password","");

                    // With an empty name no login is attempted and the user goes straight to
                    // MainActivity.
                    if(usuario.equalsIgnoreCase("")){
                        Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(i);
                    }else {
                        new ExecuteLogin(usuario, password).execute();
                    }

                }
            }, 3000);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack once the next activity covers
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback and message, so the delayed check cannot start an
        // activity after this one is destroyed, including when it is paused before the three
        // seconds pass.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class ExecuteLogin extends AsyncTask<Object, Object, Object>{

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private String resultado;
        private String email;
        private String password;

        public ExecuteLogin(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object... params) {

            String mac = Utilidades.getMac(SplashScreenActivity.this);
            Log.d("oneid", "splash get: " + Utilidades.getIdOneSignal() + ". usuario: " + email);
            resultado = Connection.login(email, password, Utilidades.getIdOneSignal(), mac);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Only the reply "0", ignoring case, counts as success; any other reply sends the user
            // to MainActivity.
            if(resultado.equalsIgnoreCase("0")){
                Log.d("oneid", "splash get: " + Utilidades.getIdOneSignal() + ". usuario: " + email);
                startActivity(new Intent(SplashScreenActivity.this, InicioActivity.class));

            } else{

                Log.d("oneid", "splash get: " + Utilidades.getIdOneSignal() + ". usuario: " + email);
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(i);
            }
        }
    }

    private class Obtener extends AsyncTask<Object, Object, Object>{
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }
    }

}

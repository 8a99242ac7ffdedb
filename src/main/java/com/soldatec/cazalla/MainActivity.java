/*
 * Shows the portrait main menu in the saved language, with entries that open TabActivity and the
 * IntroActivity walkthrough, and four flags for switching language. It computes the screen's
 * physical diagonal only for logging, and stores a height-scaled size in Utilidades.px. Tapping a
 * flag for a language other than the current one saves it, applies the new locale and restarts the
 * activity with its own intent, so the layout reloads in that language. registrarIdOneSignal
 * stores a push id in the "usuario" preferences.
 */
package com.soldatec.cazalla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.Utilidades;

import java.util.Locale;

public class MainActivity extends AppCompatActivity{

    private LinearLayout entrar, funciona;
    private TextView TV_entrar, TV_funciona;
    private ImageView espanol, ingles, bulgaro, polaco;

    /**
     * A single Configuration is reused for every locale change; only its locale is set before each
     * updateConfiguration call.
     */
    private Configuration config = new Configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The locale is applied before super.onCreate and setContentView so that activity_main
        // inflates with strings in the saved language.
        Utilidades.cargarIdioma(this);
        config.locale = new Locale(Utilidades.lenguaje_def);
        getResources().updateConfiguration(config, null);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        final Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Physical size per axis is pixels divided by dots per inch, and the diagonal follows by
        // Pythagoras. Example: 1080 px at 400 dpi is 2.7 in and 1920 px at 400 dpi is 4.8 in,
        // giving sqrt(7.29 + 23.04), about 5.51 in.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        Log.d("pixxxxel", "dm " + dm);
        Log.d("pixxxxel", "pulgadas x : " + x);
        Log.d("pixxxxel", "pulgadas y:  " + y);
        Log.d("pixxxxel", "pulgadas:  " + screenInches);
        // Integer scaling of 277 by the height against a 1920-pixel reference. A height of 2560
        // gives 709120 / 1920 = 369.
        Utilidades.px = (height * 277) / 1920;
        Log.d("pixxxxel", "ancho: " + width);
        Log.d("pixxxxel", "alto " + height);
        // The cast to double avoids integer division, so 1920 / 1080 logs about 1.78 rather than
        // 1.
        Log.d("pixxxxel", "resultado " + ((double) height / width));
        Log.d("pixxxxel", "pixeles " + Utilidades.px);


        entrar = findViewById(R.id.entrar);
        funciona = findViewById(R.id.funciona);
        TV_entrar = findViewById(R.id.TV_entrar);
        TV_funciona = findViewById(R.id.TV_funciona);
        espanol = findViewById(R.id.espanol);
        ingles = findViewById(R.id.ingles);
        bulgaro = findViewById(R.id.bulgaro);
        polaco = findViewById(R.id.polaco);


        // Exactly one flag is fully opaque and the other three are drawn at 30 %. Any other
        // language code leaves every alpha as the layout set it.
        if (Utilidades.lenguaje_def.equals("es")) {
            ingles.setAlpha(0.3f);
            espanol.setAlpha(1.0f);
            bulgaro.setAlpha(0.3f);
            polaco.setAlpha(0.3f);
        } else if (Utilidades.lenguaje_def.equals("en")) {
            ingles.setAlpha(1.0f);
            espanol.setAlpha(0.3f);
            bulgaro.setAlpha(0.3f);
            polaco.setAlpha(0.3f);
        } else if (Utilidades.lenguaje_def.equals("bg")) {
            bulgaro.setAlpha(1.0f);
            espanol.setAlpha(0.3f);
            ingles.setAlpha(0.3f);
            polaco.setAlpha(0.3f);
        } else if (Utilidades.lenguaje_def.equals("pl")) {
            polaco.setAlpha(1.0f);
            espanol.setAlpha(0.3f);
            ingles.setAlpha(0.3f);
            bulgaro.setAlpha(0.3f);
        }




        // Both entries only start the next screen, and this activity stays on the back stack.
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TabActivity.class));

            }
        });


        funciona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, IntroActivity.class));

            }
        });


        espanol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the restart when Spanish is already active. Otherwise it saves index 0
                // with code es, reloads and applies the locale, and restarts the activity with its
                // own intent. finish() only marks the activity for closing, so the later steps
                // still run.
                if (!Utilidades.lenguaje_def.equals("es")) {
                    Utilidades.guardarIdioma(0, "es", MainActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(MainActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });


        bulgaro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilidades.lenguaje_def.equals("bg")) {
                    // Uses the same restart sequence, storing index 2 with code bg.
                    Utilidades.guardarIdioma(2, "bg", MainActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(MainActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

        polaco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilidades.lenguaje_def.equals("pl")) {
                    // Uses the same restart sequence, storing index 3 with code pl.
                    Utilidades.guardarIdioma(3, "pl", MainActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(MainActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

        ingles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilidades.lenguaje_def.equals("en")) {
                    // Uses the same restart sequence, storing index 1 with code en.
                    Utilidades.guardarIdioma(1, "en", MainActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(MainActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

    }
    /*************************************** ONE SIGNAL *************************************/


    public void registrarIdOneSignal(String id) {
        SharedPreferences sharedPref;
        SharedPreferences.Editor editor;

        // Writes the id under the key id_onesignal in the app-private "usuario" preferences;
        // commit saves it synchronously.
        sharedPref = getApplicationContext().getSharedPreferences("usuario", MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("id_onesignal", id);
        editor.commit();
    }

}

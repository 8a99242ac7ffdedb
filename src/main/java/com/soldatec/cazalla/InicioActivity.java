/*
 * Shows the start screen in portrait, applying the saved language before the layout is inflated,
 * recording the screen size in shared Utilidades fields, and offering one entry into
 * ProgresosActivity plus four language flags. Tapping a flag other than the current language saves
 * the choice, applies the new locale and restarts the activity with its own intent, so onCreate
 * runs again and highlights the chosen flag. On each resume, OneSignal is initialised and the push
 * user id is saved into the "usuario" preferences through registrarIdOneSignal. Back ends the
 * whole task and the process, while the menu and home keys are left unconsumed.
 */
package com.soldatec.cazalla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.servicio.NotificationOpenedHandler;
import com.soldatec.cazalla.servicio.NotificationReceivedHandler;
import com.onesignal.OneSignal;

import java.util.Locale;

public class InicioActivity extends AppCompatActivity {

    private LinearLayout comienza;
    private ImageView espanol, ingles, bulgaro, polaco;
    /**
     * A single Configuration is reused for every locale change. Only its locale is set before each
     * updateConfiguration call, and display metrics are passed as null.
     */
    private Configuration config = new Configuration();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //ORIENTACION DE LA APLICACION ES PORTRAIT
        InicioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The locale is applied before super.onCreate and setContentView so that strings inflated
        // from activity_inicio resolve in the saved language. The code is read from
        // Utilidades.lenguaje_def right after cargarIdioma.
        Utilidades.cargarIdioma(this);
        config.locale = new Locale(Utilidades.lenguaje_def);
        getResources().updateConfiguration(config, null);
        super.onCreate(savedInstanceState);

        //INFLA EL LAYOUT activity_inicio
        setContentView(R.layout.activity_inicio);

        Utilidades.loadMenu(this);

        // getWidth and getHeight give the default display's size in pixels. The height is also
        // kept locally for the px scaling below.
        final Display display = this.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();

        // The pixel width and height are published to the static Utilidades.ancho and
        // Utilidades.alto, where other screens can read them.
        Utilidades.ancho = display.getWidth();
        Utilidades.alto = display.getHeight();

        Log.d("IDIOMASS", "idioma: " + Utilidades.lenguaje_def);
        Log.d("MANOLO", "alto: " + Utilidades.alto);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        Utilidades.px = (int) (screenInches * 95 / 5.7);
        // Scales 277 by the screen height relative to a 1920-pixel reference, using integer
        // division. A height of 1920 gives 277, and 1280 gives 354560 / 1920 = 184.
        Utilidades.px = (height * 277) / 1920;


        comienza = findViewById(R.id.comienza);

        espanol = findViewById(R.id.espanol);
        ingles = findViewById(R.id.ingles);
        bulgaro = findViewById(R.id.bulgaro);
        polaco = findViewById(R.id.polaco);

        // Exactly one flag is fully opaque and the other three are drawn at 30 %. A language code
        // other than these four leaves every alpha as the layout set it.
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

        //ACCION AL CLICKAR EN EL LINEARLAYOUT  comienza
        comienza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //CARGAR ACTIVITY ProgresosActivity
                startActivity(new Intent(InicioActivity.this, ProgresosActivity.class));

            }
        });

        //ACCION AL CLICKAR EN EL IMAGEVIEW  espanol
        espanol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the restart when the tapped language is already active. finish() only
                // marks this instance for closing, so the remaining steps still run: the choice is
                // saved with index 0, reloaded, and applied as the new locale. The same intent
                // then starts a fresh instance whose onCreate reads the choice again.
                if (!Utilidades.lenguaje_def.equals("es")) {
                    Utilidades.guardarIdioma(0, "es", InicioActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(InicioActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });


        bulgaro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utilidades.lenguaje_def.equals("bg")) {
                    // Uses the same restart sequence as the Spanish flag, storing index 2 with
                    // code bg.
                    Utilidades.guardarIdioma(2, "bg", InicioActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(InicioActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

        polaco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utilidades.lenguaje_def.equals("pl")) {
                    // Uses the same restart sequence, storing index 3 with code pl.
                    Utilidades.guardarIdioma(3, "pl", InicioActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(InicioActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

        ingles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utilidades.lenguaje_def.equals("en")) {
                    // Uses the same restart sequence, storing index 1 with code en.
                    Utilidades.guardarIdioma(1, "en", InicioActivity.this);
                    getResources().updateConfiguration(config, null);
                    finish();
                    Utilidades.cargarIdioma(InicioActivity.this);
                    config.locale = new Locale(Utilidades.lenguaje_def);
                    getResources().updateConfiguration(config, null);
                    startActivity(getIntent());

                }
            }
        });

    }

    /**
     * Stores the given id under the key id_onesignal in the private "usuario" preferences. commit
     * writes the change synchronously before returning.
     */
    public void registrarIdOneSignal(String id) {
        SharedPreferences sharedPref;
        SharedPreferences.Editor editor;

        sharedPref = getApplicationContext().getSharedPreferences("usuario", MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("id_onesignal", id);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so OneSignal initialisation is repeated each time the screen
        // returns to the foreground. Notifications that arrive while the app is in focus are shown
        // as system notifications, and received and opened events go to the two handler objects.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler(this))
                .init();


        // Only the OneSignal user id is persisted; the registration id passed alongside it is
        // ignored.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                registrarIdOneSignal(userId);
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // finishAffinity exists from API 16, so older devices go straight to killing the
                // process. Killing the process ends the app no matter what remains on the back
                // stack.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                return super.onKeyDown(keyCode, event);
            // Menu and home return false without calling super, which reports the key as not
            // handled here.
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_HOME:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


}

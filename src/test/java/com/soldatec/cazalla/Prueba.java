package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Acciones;
import com.soldatec.cazalla.network.Connection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.UUID;

/**
 * What the tests share: background work of AsyncTasks runs at once on the calling thread, its
 * onPostExecute when the main looper idles; the app's static state starts anew in each test.
 */
final class Prueba {

    static final String DEMO = "demo@cazalla.example";
    static final String DEMO_CLAVE = "demo1234";

    private Prueba() {
    }

    static void preparar() {
        conServidor();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CazallaList.lista_categorias.clear();
        CazallaList.arrayAcciones.clear();
        CazallaList.arrayPuzzles.clear();
        CazallaList.arrayProgreso.clear();
        CazallaList.arrayHistorial.clear();
        Utilidades.accionesHoy = new Acciones();
        Utilidades.lenguaje_def = "es";
        Utilidades.bitmap = null;
        Utilidades.alto = 1920;
        Utilidades.ancho = 1080;
        Utilidades.px = 277;
    }

    static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T abrir(Class<T> pantalla) {
        T activity = Robolectric.buildActivity(pantalla).setup().get();
        esperar();
        return activity;
    }

    static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        esperar();
        return activity;
    }

    static void pulsar(Activity activity, int id) {
        activity.findViewById(id).performClick();
        esperar();
    }

    static void pulsar(View vista, int id) {
        vista.findViewById(id).performClick();
        esperar();
    }

    /** The next screen of the app that the activity opened, or null; other intents are passed over. */
    static String siguiente(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String ultimoAviso() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return dialogo == null ? null : shadowOf(dialogo).getMessage().toString();
    }

    static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs the player in as the login screen does, saving the player and its id. */
    static void entrar(String email, String clave) {
        String resultado = Connection.login(email, clave, Utilidades.getIdOneSignal(), "02:00:00:00:00:00");
        if (!resultado.equals("0")) throw new IllegalStateException("login " + email + ": " + resultado);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE).edit()
                .putString("usuario", email).putString("password", clave).commit();
        context.getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE).edit()
                .putString("id_usuario", Utilidades.usuario.getId()).commit();
    }

    /** Registers a new player on the stand-in and logs it in; returns its email. */
    static String jugadorNuevo() {
        String email = "j" + UUID.randomUUID().toString().substring(0, 8) + "@cazalla.example";
        Connection.registrar("Jugador", email, "clave1234", "02:00:00:00:00:00");
        entrar(email, "clave1234");
        return email;
    }

    /** Taps a row or cell of a list or grid as the user does. */
    static void tocar(AdapterView<?> lista, int pos) {
        lista.performItemClick(lista.getAdapter().getView(pos, null, lista), pos, pos);
        esperar();
    }

    /** Taps the item for a player the server doesn't know, then with no server, checking both warnings. */
    static void avisosAlTocar(AdapterView<?> lista, int pos) {
        jugadorId("0");
        tocar(lista, pos);
        assertEquals(texto(R.string.str_error_servidor), ultimoAviso());
        sinServidor();
        tocar(lista, pos);
        assertEquals(texto(R.string.str_error_conexion), ultimoAviso());
    }

    /** No server answers: connections go to a proxy on a closed port until conServidor() or the next test. */
    static void sinServidor() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    static void conServidor() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** The player id the screens send; "0" is one the server does not know. */
    static void jugadorId(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE)
                .edit().putString("id_usuario", id).commit();
    }
}

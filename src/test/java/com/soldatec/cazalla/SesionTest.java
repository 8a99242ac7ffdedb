/*
 * Drives the login tab of TabActivity through Robolectric against the server. Form logins, the
 * form's warnings, the remember checkbox, a missing server and the forgotten-password dialog are
 * each tested, and the Google and Facebook pages have their results fed back into the first
 * fragment by hand. Each test starts from Prueba.preparar() and a freshly opened TabActivity. It
 * then checks the next started screen, the newest alert message or the saved preferences.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    private TabActivity tabs;
    private Fragment primera;
    private View login;

    @Before
    public void setUp() {
        Prueba.preparar();
        abrirTabs();
    }

    /**
     * Opening the tabs again builds a new activity, so the login fragment reloads whatever the
     * remember preferences hold, and the views must be looked up again.
     */
    private void abrirTabs() {
        tabs = Prueba.abrir(TabActivity.class);
        primera = tabs.getSupportFragmentManager().getFragments().get(0);
        login = primera.getView();
    }

    private void escribir(View vista, int id, String texto) {
        ((EditText) vista.findViewById(id)).setText(texto);
    }

    private String leer(int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    private String pref(String fichero, String clave) {
        // Gives null when the file lacks the key, so a missing save fails the equals checks
        // instead of matching an empty string.
        return RuntimeEnvironment.getApplication().getSharedPreferences(fichero, Context.MODE_PRIVATE).getString(clave, null);
    }

    /** Clicks the view and checks it asked for the given sign-in page. */
    private void pedirPagina(int id, String accion, int peticion) {
        Prueba.pulsar(login, id);
        IntentForResult pedido = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(accion, pedido.intent.getAction());
        // The support library puts the fragment's index in the upper 16 bits of a fragment's
        // request code, so only the lower 16 are compared; 1001 stays 1001.
        assertEquals(peticion, pedido.requestCode & 0xffff);
        // Checks that the same start was also recorded in the plain started list, and takes it off
        // that list.
        assertEquals(accion, shadowOf(tabs).getNextStartedActivity().getAction());
    }

    private static String nuevoEmail() {
        return "s" + UUID.randomUUID().toString().substring(0, 8) + "@cazalla.example";
    }

    @Test
    public void entrarConLaClaveBuenaAbreElInicio() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, Prueba.DEMO_CLAVE);
        Prueba.pulsar(login, R.id.inicia_sesion);
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(tabs));
        assertEquals(Prueba.DEMO, pref("PreferenciasUsuario", "usuario"));
        // The demo player is expected to have id "1" on the server.
        assertEquals("1", pref("PreferenciasId_Usuario", "id_usuario"));
    }

    @Test
    public void unaClaveMalaMuestraErrorLogin() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, "otraclave1");
        Prueba.pulsar(login, R.id.inicia_sesion);
        assertEquals(Prueba.texto(R.string.error_login), Prueba.ultimoAviso());
    }

    @Test
    public void elFormularioAvisaEnOrden() {
        // Each step clears the warning of the step before: an empty email, an address without @, a
        // password of two spaces (counted as empty), then 6 and 17 characters, both outside the
        // length that the 8-character demo password meets.
        String[] emails = {"", "demo", Prueba.DEMO, Prueba.DEMO, Prueba.DEMO};
        String[] claves = {"", "", "  ", "demo12", "demo1234demo1234d"};
        int[] avisos = {R.string.email_vacio, R.string.email_formato, R.string.pass_vacia, R.string.pass_tamano,
                R.string.pass_tamano};
        for (int i = 0; i < avisos.length; i++) {
            escribir(login, R.id.email, emails[i]);
            escribir(login, R.id.password, claves[i]);
            Prueba.pulsar(login, R.id.inicia_sesion);
            assertEquals("paso " + i, Prueba.texto(avisos[i]), Prueba.ultimoAviso());
        }
    }

    @Test
    public void recordarGuardaLosDatosYDesmarcadoLosBorra() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, Prueba.DEMO_CLAVE);
        ((CheckBox) login.findViewById(R.id.guarda_login)).setChecked(true);
        Prueba.pulsar(login, R.id.inicia_sesion);

        // Reopening shows the saved email, password and ticked box, because the login with the box
        // ticked stored them.
        abrirTabs();
        assertEquals(Prueba.DEMO, leer(R.id.email));
        assertEquals(Prueba.DEMO_CLAVE, leer(R.id.password));
        CheckBox recordar = login.findViewById(R.id.guarda_login);
        assertTrue(recordar.isChecked());
        // Logging in with the box unticked is what clears the saved data, so the next opening
        // finds empty fields.
        recordar.setChecked(false);
        Prueba.pulsar(login, R.id.inicia_sesion);

        abrirTabs();
        assertEquals("", leer(R.id.email));
        assertEquals("", leer(R.id.password));
        assertFalse(((CheckBox) login.findViewById(R.id.guarda_login)).isChecked());
    }

    @Test
    public void sinServidorAvisaErrorDeConexion() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, Prueba.DEMO_CLAVE);
        // The server is made unreachable only after the fields are filled, so the warning comes
        // from the login request itself.
        Prueba.sinServidor();
        Prueba.pulsar(login, R.id.inicia_sesion);
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
    }

    @Test
    public void olvidadoEnviaElEmailYMuestraLaRespuesta() {
        Prueba.pulsar(login, R.id.TV_olvidado);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(Prueba.DEMO);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Prueba.esperar();
        // The expected answer is the server's message text for the demo address.
        assertEquals("Te hemos enviado la contraseña a " + Prueba.DEMO, Prueba.ultimoAviso());
    }

    @Test
    public void googleEntraConLaCuentaElegida() {
        pedirPagina(R.id.TV_google, GoogleSignIn.ACTION_SIGN_IN, 1001);
        // A cancelled Google result opens no next screen; the page is then requested again for the
        // successful case.
        primera.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        Prueba.esperar();
        assertNull(Prueba.siguiente(tabs));

        pedirPagina(R.id.TV_google, GoogleSignIn.ACTION_SIGN_IN, 1001);
        String email = nuevoEmail();
        // The account id is built from the email's hash, so it stays the same for that address.
        primera.onActivityResult(1001, Activity.RESULT_OK, GoogleSignIn.resultIntent("g" + email.hashCode(), email, "Gugel"));
        Prueba.esperar();
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(tabs));
        assertEquals(email, pref("PreferenciasUsuario", "usuario"));
    }

    @Test
    public void facebookEntraConLaCuentaElegida() {
        pedirPagina(R.id.fb, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE);
        String email = nuevoEmail();
        Intent cuenta = new Intent().putExtra(LoginManager.EXTRA_ID, "f" + email.hashCode())
                .putExtra(LoginManager.EXTRA_NAME, "Feis").putExtra(LoginManager.EXTRA_EMAIL, email);
        // The result is delivered by hand with the request code LoginButton used, as the login
        // page would answer.
        primera.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, cuenta);
        Prueba.esperar();
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(tabs));
        assertEquals(email, pref("PreferenciasUsuario", "usuario"));
    }
}

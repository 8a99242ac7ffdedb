/*
 * Robolectric tests of the sign-up form in the second tab of TabActivity: each case fills the
 * form, presses create-account and compares the latest dialog message with the expected text. The
 * form checks run in a fixed order: name, email, password, repeated password, then terms. Each
 * case fills just enough to fail the next check, and only a form that passes all of them reaches
 * the server.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

    /**
     * Root view of the registration fragment, taken in setUp once its tab is selected and the
     * looper has run.
     */
    private View registro;

    @Before
    public void setUp() {
        Prueba.preparar();
        TabActivity tabs = Prueba.abrir(TabActivity.class);
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab builds the fragment; idling the main looper lets that finish before
        // getFragments().get(1) is read, which would otherwise have no view.
        Prueba.esperar();
        registro = ((Tab2Fragment) tabs.getSupportFragmentManager().getFragments().get(1)).getView();
    }

    private void rellenar(String nombre, String email, String clave, String repetir, boolean condiciones) {
        ((EditText) registro.findViewById(R.id.nombre)).setText(nombre);
        ((EditText) registro.findViewById(R.id.email)).setText(email);
        ((EditText) registro.findViewById(R.id.password)).setText(clave);
        ((EditText) registro.findViewById(R.id.repetir_password)).setText(repetir);
        ((CheckBox) registro.findViewById(R.id.condiciones)).setChecked(condiciones);
        // Idles after the click so the dialog from any server reply is already shown when the test
        // reads it.
        Prueba.pulsar(registro, R.id.crear_cuenta);
    }

    private static String nuevoEmail() {
        // A random 8-character prefix gives each run an email the server has not seen, so
        // registration can succeed again.
        return "r" + UUID.randomUUID().toString().substring(0, 8) + "@cazalla.example";
    }

    @Test
    public void registrarUnEmailNuevoMuestraRegistroCompletado() {
        rellenar("Jugador", nuevoEmail(), "clave1234", "clave1234", true);
        assertEquals(Prueba.texto(R.string.registro_completado), Prueba.ultimoAviso());
    }

    @Test
    public void elFormularioAvisaEnOrdenYLuegoMuestraLaRespuestaDelServidor() {
        // An 81-character name that, like the one-letter "J", must be rejected with the
        // name-length warning.
        String largo = new String(new char[81]).replace('\0', 'a');
        rellenar("", "", "", "", false);
        assertEquals(Prueba.texto(R.string.nombre_vacio), Prueba.ultimoAviso());
        rellenar("J", "", "", "", false);
        assertEquals(Prueba.texto(R.string.nombre_tamano), Prueba.ultimoAviso());
        rellenar(largo, "", "", "", false);
        assertEquals(Prueba.texto(R.string.nombre_tamano), Prueba.ultimoAviso());
        rellenar("Jugador", "", "", "", false);
        assertEquals(Prueba.texto(R.string.email_vacio), Prueba.ultimoAviso());
        rellenar("Jugador", "jugador", "", "", false);
        assertEquals(Prueba.texto(R.string.email_formato), Prueba.ultimoAviso());
        // A password of only spaces counts as empty; "clave1" (6 characters) is too short,
        // "clave1234clave123" (17) too long, and "clave1234" (9) passes.
        rellenar("Jugador", Prueba.DEMO, "  ", "", false);
        assertEquals(Prueba.texto(R.string.pass_vacia), Prueba.ultimoAviso());
        rellenar("Jugador", Prueba.DEMO, "clave1", "", false);
        assertEquals(Prueba.texto(R.string.pass_tamano), Prueba.ultimoAviso());
        rellenar("Jugador", Prueba.DEMO, "clave1234clave123", "", false);
        assertEquals(Prueba.texto(R.string.pass_tamano), Prueba.ultimoAviso());
        rellenar("Jugador", Prueba.DEMO, "clave1234", "clave4321", false);
        assertEquals(Prueba.texto(R.string.pass_coincidir), Prueba.ultimoAviso());
        rellenar("Jugador", Prueba.DEMO, "clave1234", "clave1234", false);
        assertEquals(Prueba.texto(R.string.condiciones_uso), Prueba.ultimoAviso());
        // The demo email is already registered, so the server's rejection text follows the general
        // error text, joined by a space.
        rellenar("Jugador", Prueba.DEMO, "clave1234", "clave1234", true);
        assertEquals(Prueba.texto(R.string.error_general) + " El email ya está registrado", Prueba.ultimoAviso());
    }

    @Test
    public void sinServidorAvisaErrorDeConexion() {
        // With no server, even a fully valid form ends in the connection error.
        Prueba.sinServidor();
        rellenar("Jugador", nuevoEmail(), "clave1234", "clave1234", true);
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
    }
}

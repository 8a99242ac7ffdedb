/*
 * Robolectric tests of the home screen: the start button, Back, the language flags, the OneSignal
 * id stored on resume, and each drawer row. Each test signs in with the demo account and opens
 * InicioActivity first. Drawer rows are built directly from the drawer's adapter, not taken from
 * the laid-out ListView.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.Utilidades;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The home screen and the drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    private InicioActivity inicio;

    @Before
    public void setUp() {
        Prueba.preparar();
        Prueba.entrar(Prueba.DEMO, Prueba.DEMO_CLAVE);
        inicio = Prueba.abrir(InicioActivity.class);
    }

    private View fila(int posicion) {
        ListView menu = inicio.findViewById(R.id.lista_menu);
        // A null convertView makes the adapter inflate a fresh row on each call, so each tap goes
        // to a new row view.
        return menu.getAdapter().getView(posicion, null, menu);
    }

    @Test
    public void comienzaAbreLosProgresosYAtrasCierraLaApp() {
        Prueba.pulsar(inicio, R.id.comienza);
        assertEquals(ProgresosActivity.class.getName(), Prueba.siguiente(inicio));

        // Back is sent straight to onKeyDown. The screen must then be finishing, and ShadowProcess
        // must record that this process's pid was killed.
        inicio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(inicio.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void alVolverGuardaElIdDePushQueDaOneSignal() {
        String id = Utilidades.getIdOneSignal();
        // A second InicioActivity is built and taken through setup. The stored id is then erased,
        // and the pause and resume must write the same id back into the "usuario" preferences that
        // getIdOneSignal reads.
        ActivityController<InicioActivity> pantalla = Robolectric.buildActivity(InicioActivity.class).setup();
        inicio.getSharedPreferences("usuario", 0).edit().clear().commit();
        pantalla.pause().resume();
        // The id read before the clear must not be empty, or the equality check below would prove
        // nothing.
        assertFalse(id.isEmpty());
        assertEquals(id, Utilidades.getIdOneSignal());
    }

    @Test
    public void lasBanderasCambianElIdiomaDelInicio() {
        Prueba.pulsar(inicio, R.id.polaco);
        inicio = Prueba.abrir(InicioActivity.class, shadowOf(inicio).getNextStartedActivity());
        assertEquals("pl", Utilidades.lenguaje_def);
        assertEquals(1.0f, inicio.findViewById(R.id.polaco).getAlpha(), 0);
        assertEquals(0.3f, inicio.findViewById(R.id.espanol).getAlpha(), 0);
    }

    @Test
    public void elMenuTieneOchoFilasQueAbrenCadaPantalla() {
        ListAdapter menu = ((ListView) inicio.findViewById(R.id.lista_menu)).getAdapter();
        String[] titulos = inicio.getResources().getStringArray(R.array.menu_titulos);
        // Eight rows, titled in the order of menu_titulos. Row 0 opens nothing, rows 1 to 6 open
        // screens, and row 7 is the exit prompt.
        assertEquals(8, menu.getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titulos[i], ((TextView) fila(i).findViewById(R.id.name)).getText().toString());
        }

        // Each entry holds a row, the activity it must start and the "nombre" extra it must carry.
        // A null entry means the intent has no such extra, since getStringExtra then returns null.
        Object[][] destinos = {
                {1, CategoriasActivity.class, null}, {2, HistorialActivity.class, null},
                {3, ProgresosActivity.class, null}, {4, WebActivity.class, "info"},
                {5, WebActivity2.class, "ayuda"}, {6, IntroActivity.class, null}};
        for (Object[] destino : destinos) {
            Prueba.pulsar(fila((Integer) destino[0]), R.id.name);
            Intent intent = shadowOf(inicio).getNextStartedActivity();
            assertEquals(((Class<?>) destino[1]).getName(), intent.getComponent().getClassName());
            assertEquals(destino[2], intent.getStringExtra("nombre"));
        }

        // Row 0 must start no activity.
        Prueba.pulsar(fila(0), R.id.name);
        assertEquals(null, Prueba.siguiente(inicio));
    }

    @Test
    public void salirPreguntaAntesDeCerrarLaApp() {
        Prueba.pulsar(fila(7), R.id.name);
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Prueba.texto(R.string.salir_pregunta), shadowOf(pregunta).getMessage().toString());

        // The negative button has a null listener, so it only dismisses the prompt, and after
        // Prueba.esperar the screen must still be open.
        pregunta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Prueba.esperar();
        assertFalse(inicio.isFinishing());

        Prueba.pulsar(fila(7), R.id.name);
        // Yes must end the app the way Back does, leaving a finishing screen and a killed process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Prueba.esperar();
        assertTrue(inicio.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

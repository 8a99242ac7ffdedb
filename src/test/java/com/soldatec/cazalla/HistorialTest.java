/*
 * Robolectric tests of the history list. Each test signs in with the demo account, opens
 * HistorialActivity and checks its adapter against CazallaList.arrayHistorial. Rows are found by
 * challenge id rather than by fixed position, so the tests don't depend on the order in which the
 * history arrives.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.Utilidades;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo player's history, with 101 completed and 203 postponed. */
@RunWith(RobolectricTestRunner.class)
public class HistorialTest {

    private HistorialActivity historial;
    private ListView lista;

    @Before
    public void setUp() {
        Prueba.preparar();
        Prueba.entrar(Prueba.DEMO, Prueba.DEMO_CLAVE);
        historial = Prueba.abrir(HistorialActivity.class);
        lista = historial.findViewById(R.id.listado_historial);
    }

    /**
     * Linear search by id_accion. An unknown id fails the test with an AssertionError instead of
     * returning an index.
     */
    private static int posicion(String idAccion) {
        for (int i = 0; i < CazallaList.arrayHistorial.size(); i++)
            if (CazallaList.arrayHistorial.get(i).getId_accion().equals(idAccion)) return i;
        throw new AssertionError("sin reto " + idAccion);
    }

    private void fila(String idAccion, int estado, int fondo) {
        // Builds the row straight from the adapter with no recycled view, so the check doesn't
        // depend on what the ListView has laid out.
        View fila = lista.getAdapter().getView(posicion(idAccion), null, lista);
        assertEquals(Prueba.texto(estado), ((TextView) fila.findViewById(R.id.TV_estado)).getText().toString());
        // Robolectric's shadow records which drawable resource the background was created from, so
        // the row colour is checked by resource id.
        assertEquals(fondo, shadowOf(fila.findViewById(R.id.Ly_reto).getBackground()).getCreatedFromResId());
    }

    @Test
    public void losRetosResueltosSePintanPorEstadoYUnAplazadoAbreSuPuzle() {
        assertEquals(CazallaList.arrayHistorial.size(), lista.getAdapter().getCount());
        fila("101", R.string.completada, R.drawable.ronded_corner_verde);
        fila("203", R.string.aplazada, R.drawable.ronded_corner_amarillo);

        Prueba.tocar(lista, posicion("101"));
        // Tapping a completed challenge must start no screen.
        assertNull(Prueba.siguiente(historial));
        Prueba.tocar(lista, posicion("203"));
        Intent intent = shadowOf(historial).getNextStartedActivity();
        assertEquals(TusRetosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://api.example/cazalla/imagenes/2.png", intent.getStringExtra("url"));
        // The postponed challenge must also be found through getAccionById, with its state kept as
        // "aplazada".
        assertEquals("aplazada", Utilidades.getAccionById("203").getEstado());
        TusRetosActivity retos = Prueba.abrir(TusRetosActivity.class, intent);
        // The opened challenges screen must show nine pieces in its grid for this puzzle.
        assertEquals(9, ((GridView) retos.findViewById(R.id.acciones)).getAdapter().getCount());
    }

    @Test
    public void avisaSiElServidorFallaOSiNoResponde() {
        int pos = posicion("203");
        // After the taps made through Prueba.avisosAlTocar, the test asserts that no screen was
        // started.
        Prueba.avisosAlTocar(lista, pos);
        assertNull(Prueba.siguiente(historial));
    }
}

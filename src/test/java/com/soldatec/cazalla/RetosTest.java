/*
 * Robolectric tests of TusRetosActivity, which shows the challenges of one puzzle, for a player
 * registered afresh in each test. The activity shows CazallaList.arrayAcciones as a grid of
 * pieces. The choose button opens a dialog on today's challenge, whose complete and later buttons
 * change that challenge's state on the server and in the list. The tests read the result from
 * arrayAcciones, from the dialog's visibility and text, and from each piece's background, colour
 * and animation.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.network.Connection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh player's puzzle 1, whose challenge of today is its first, 101. */
@RunWith(RobolectricTestRunner.class)
public class RetosTest {

    /**
     * Set by abrir, which each test calls itself so it can change the player's state on the server
     * first.
     */
    private TusRetosActivity retos;
    private String jugador;

    @Before
    public void setUp() {
        Prueba.preparar();
        Prueba.jugadorNuevo();
        jugador = Utilidades.usuario.getId();
        // Loads puzzle 1's challenges for the new player; the result must be "0" before any test
        // goes on.
        assertEquals("0", Connection.acciones("1", jugador));
    }

    private void abrir() {
        // Opens with puzzle 1's picture as the url extra, as the puzzle screens do.
        retos = Prueba.abrir(TusRetosActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TusRetosActivity.class).putExtra("url", "https://api.example/cazalla/imagenes/1.png"));
    }

    private String texto(int id) {
        return ((TextView) retos.findViewById(id)).getText().toString();
    }

    private int dialogo() {
        // The challenge dialog is a view in the activity's own layout, so its visibility tells
        // whether it is showing.
        return retos.findViewById(R.id.dialogo).getVisibility();
    }

    private String estado(int pos) {
        return CazallaList.arrayAcciones.get(pos).getEstado();
    }

    @Test
    public void eligeMuestraElRetoDeHoyYCompletarloAcabaElDia() {
        abrir();
        Prueba.pulsar(retos, R.id.TV_elige);
        assertEquals(View.VISIBLE, dialogo());
        assertEquals("Sal a caminar 30 minutos", texto(R.id.desc));

        Prueba.pulsar(retos, R.id.completar_reto);
        // Completing today's challenge marks the first piece completada and changes the choose
        // button's text; a second tap then only warns that today's challenge is done.
        assertEquals("completada", estado(0));
        assertEquals(Prueba.texto(R.string.retocompletado), texto(R.id.TV_elige));
        Prueba.pulsar(retos, R.id.TV_elige);
        assertEquals(Prueba.texto(R.string.reto_completado_hoy), Prueba.ultimoAviso());
    }

    @Test
    public void masTardeAplazaElRetoYSuPiezaAbreSuPropioDialogo() {
        abrir();
        Prueba.pulsar(retos, R.id.TV_elige);
        // Later hides the dialog and marks today's challenge aplazada.
        Prueba.pulsar(retos, R.id.mastarde);
        assertEquals(View.INVISIBLE, dialogo());
        assertEquals("aplazada", estado(0));

        GridView grid = retos.findViewById(R.id.acciones);
        // Tapping piece 1, still pending, opens no dialog; tapping the postponed piece 0 opens it,
        // numbered 1.
        Prueba.tocar(grid, 1);
        assertEquals(View.INVISIBLE, dialogo());
        Prueba.tocar(grid, 0);
        assertEquals(View.VISIBLE, dialogo());
        assertEquals(Prueba.texto(R.string.reto) + "1", texto(R.id.numero));
        Prueba.pulsar(retos, R.id.completar_reto);
        assertEquals("completada", estado(0));
    }

    private static int color(View pieza) {
        return ((GradientDrawable) pieza.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void lasPiezasSePintanSegunSuEstado() {
        // Before opening, 102 is completed and 103 postponed on the server, then the challenges
        // are reloaded; 101 is then completed through the dialog.
        Connection.completar(jugador, "102");
        Connection.aplazar(jugador, "103");
        Connection.acciones("1", jugador);
        abrir();
        Prueba.pulsar(retos, R.id.TV_elige);
        Prueba.pulsar(retos, R.id.completar_reto);

        GridView grid = retos.findViewById(R.id.acciones);
        // The piece completed just now animates, while the one completed earlier is hidden.
        assertNotNull(grid.getChildAt(0).getAnimation());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).getVisibility());
        View aplazada = grid.getChildAt(2);
        assertEquals(R.drawable.pieza_aplazada, shadowOf(aplazada.getBackground()).getCreatedFromResId());
        assertTrue(aplazada.getAnimation() instanceof AlphaAnimation);
        // A pending piece built fresh and the laid-out one must get the same colour.
        View pendiente = grid.getAdapter().getView(3, null, grid);
        assertEquals(Color.parseColor("#FFAB91"), color(pendiente));
        assertEquals(Color.parseColor("#FFAB91"), color(grid.getChildAt(3)));
        assertEquals(Color.parseColor("#80DEEA"), color(grid.getChildAt(4)));
        // Recycling the hidden piece 1 and the animated postponed piece 2 for pending piece 3 must
        // make it visible, drop the animation and repaint it, so no state carries over.
        for (int reciclada = 1; reciclada <= 2; reciclada++) {
            View pieza = grid.getAdapter().getView(3, grid.getChildAt(reciclada), grid);
            assertEquals(View.VISIBLE, pieza.getVisibility());
            assertNull(pieza.getAnimation());
            assertEquals(Color.parseColor("#FFAB91"), color(pieza));
        }
        // Position 0 drawn into the cell of position 4 must take the primary colour rather than
        // keep position 4's.
        View hoy = grid.getAdapter().getView(0, grid.getChildAt(4), grid);
        assertEquals(retos.getResources().getColor(R.color.colorPrimary), color(hoy));
    }

    @Test
    public void unRetoQueElServidorNoGuardaAvisaYSiguePendiente() {
        abrir();
        // With unknown player "0" the server rejects the postponement; its message is shown and
        // the challenge stays pendiente locally.
        Prueba.jugadorId("0");
        Prueba.pulsar(retos, R.id.TV_elige);
        Prueba.pulsar(retos, R.id.mastarde);
        assertEquals("Usuario desconocido", Prueba.ultimoAviso());
        assertEquals("pendiente", estado(0));

        Prueba.jugadorId(jugador);
        // With the real id back but no server, completing fails with the connection error and
        // again leaves the state unchanged.
        Prueba.sinServidor();
        Prueba.pulsar(retos, R.id.TV_elige);
        Prueba.pulsar(retos, R.id.completar_reto);
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
        assertEquals("pendiente", estado(0));
    }
}

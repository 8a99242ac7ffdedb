/*
 * Robolectric tests of the game screens, progress, categories, puzzles and the enlarged picture,
 * run against the server as the demo player, who logs in during setUp. Tapping a puzzle cell
 * branches on whether the puzzle is finished. An unfinished one opens TusRetosActivity with its
 * picture URL and loads its challenges. A finished one downloads the picture into
 * Utilidades.bitmap and imageUri and opens ImagenActivity, but only with storage permission.
 * abreRetosEImagen checks both branches for any grid, holding the progress and puzzles screens to
 * the same behaviour. The failure paths use an unknown player id or send HTTPS to a dead proxy,
 * then read the warning dialog.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Puzzle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Progress, categories, puzzles and the picture, with the demo player: puzzle 1 finished, puzzle 2
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    /**
     * Base URL of the puzzle pictures; each picture is this plus the puzzle id and ".png", e.g.
     * "2.png" for puzzle 2.
     */
    private static final String IMAGEN = "https://api.example/cazalla/imagenes/";

    @Before
    public void setUp() {
        Prueba.preparar();
        // Prueba.preparar clears the bitmap but not imageUri, so it is cleared here; the null and
        // not-null checks then only see this test's own download.
        Utilidades.imageUri = null;
        // Logs in before any screen opens and saves the demo player's credentials and id in the
        // shared preferences the screens read.
        Prueba.entrar(Prueba.DEMO, Prueba.DEMO_CLAVE);
    }

    /** The next screen the activity opened, past its permission requests. */
    private static Intent siguiente(Activity pantalla) {
        Intent intent;
        // Started intents without a component are skipped; a null from the queue ends the loop, so
        // a screen that opened nothing gives null.
        do intent = shadowOf(pantalla).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static int posicion(List<Puzzle> puzles, String id) {
        // Finds the cell by puzzle id so the test does not depend on the list's order; an id that
        // is absent fails the test and names that id.
        for (int i = 0; i < puzles.size(); i++) if (puzles.get(i).getId().equals(id)) return i;
        throw new AssertionError("sin puzle " + id);
    }

    /** An unfinished puzzle opens its challenges; a finished one downloads its picture and shows it. */
    private static void abreRetosEImagen(Activity pantalla, GridView grid, List<Puzzle> puzles) {
        Prueba.tocar(grid, posicion(puzles, "2"));
        Intent retos = siguiente(pantalla);
        assertEquals(TusRetosActivity.class.getName(), retos.getComponent().getClassName());
        assertEquals(IMAGEN + "2.png", retos.getStringExtra("url"));
        // Opening the challenges of puzzle 2 also loads its actions, so action 201 can be looked
        // up afterwards.
        assertNotNull(Utilidades.getAccionById("201"));

        Prueba.tocar(grid, posicion(puzles, "1"));
        Intent imagen = siguiente(pantalla);
        assertEquals(ImagenActivity.class.getName(), imagen.getComponent().getClassName());
        assertEquals(IMAGEN + "1.png", imagen.getStringExtra("ruta_imagen"));
        // After the tap on the finished puzzle, the downloaded bitmap and its saved Uri must both
        // be set.
        assertNotNull(Utilidades.bitmap);
        assertNotNull(Utilidades.imageUri);
    }

    @Test
    public void progresoAbreLosRetosDeUnPuzleSinAcabarYLaImagenDeUnoAcabado() {
        // Grants the storage permissions up front, so tapping the finished puzzle downloads its
        // picture instead of only asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ProgresosActivity progresos = Prueba.abrir(ProgresosActivity.class);
        abreRetosEImagen(progresos, progresos.findViewById(R.id.puzzles), CazallaList.arrayProgreso);
    }

    @Test
    public void sinPermisoUnPuzleAcabadoSoloAvisa() {
        // No permission is granted here, so the tap on finished puzzle 1 must only show a warning
        // that mentions PERMISOS, open no screen and download no bitmap.
        ProgresosActivity progresos = Prueba.abrir(ProgresosActivity.class);
        Prueba.tocar(progresos.findViewById(R.id.puzzles), posicion(CazallaList.arrayProgreso, "1"));
        assertTrue(Prueba.ultimoAviso().contains("PERMISOS"));
        assertNull(siguiente(progresos));
        assertNull(Utilidades.bitmap);
    }

    @Test
    public void progresoAvisaSiElServidorFallaOSiNoResponde() {
        ProgresosActivity progresos = Prueba.abrir(ProgresosActivity.class);
        GridView grid = progresos.findViewById(R.id.puzzles);
        int pos = posicion(CazallaList.arrayProgreso, "2");
        // First taps as player "0" for the server-error warning, then with the server cut for the
        // connection-error warning; neither tap may open a screen.
        Prueba.avisosAlTocar(grid, pos);
        assertNull(siguiente(progresos));
        // Opening the progress screen again with no server fails its own load, which must leave
        // the connection-error warning.
        Prueba.abrir(ProgresosActivity.class);
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
    }

    @Test
    public void categoriasColoreadasAbrenSusPuzlesAvisanSinPuzlesYLlevanAlProgreso() {
        CategoriasActivity categorias = Prueba.abrir(CategoriasActivity.class);
        GridView grid = categorias.findViewById(R.id.categorias);
        // Position 0 is built directly through the adapter, while position 1 is read from the
        // laid-out grid, so both ways of making a tile must colour it: red for the first, blue for
        // the second.
        View salud = grid.getAdapter().getView(0, null, grid).findViewById(R.id.categoria_layout);
        assertEquals(Color.parseColor("#E53935"),
                ((GradientDrawable) salud.getBackground()).getColor().getDefaultColor());
        View cultura = grid.getChildAt(1).findViewById(R.id.categoria_layout);
        assertEquals(Color.parseColor("#1E88E5"),
                ((GradientDrawable) cultura.getBackground()).getColor().getDefaultColor());

        // The category at position 2 has no puzzles, so it warns and opens nothing; position 0
        // loads its two puzzles and opens the puzzle list.
        Prueba.tocar(grid, 2);
        assertEquals(Prueba.texto(R.string.sin_puzzles), Prueba.ultimoAviso());
        assertNull(Prueba.siguiente(categorias));
        Prueba.tocar(grid, 0);
        assertEquals(PuzzlesActivity.class.getName(), Prueba.siguiente(categorias));
        assertEquals(2, CazallaList.arrayPuzzles.size());
        Prueba.pulsar(categorias, R.id.LY_progresos);
        assertEquals(ProgresosActivity.class.getName(), Prueba.siguiente(categorias));

        // Once the server is gone, even the category that just worked must show the connection
        // error.
        Prueba.sinServidor();
        Prueba.tocar(grid, 0);
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
    }

    /** Opens the puzzles of Salud from the categories screen. */
    private static PuzzlesActivity abrirPuzles() {
        CategoriasActivity categorias = Prueba.abrir(CategoriasActivity.class);
        Prueba.tocar(categorias.findViewById(R.id.categorias), 0);
        // Opens PuzzlesActivity with the very intent the categories screen started, so the screen
        // gets the same extras it would in the app.
        return Prueba.abrir(PuzzlesActivity.class, shadowOf(categorias).getNextStartedActivity());
    }

    @Test
    public void puzlesMuestranLaTarjetaSoloAlCienYSeAbrenComoEnElProgreso() {
        PuzzlesActivity puzles = abrirPuzles();
        GridView grid = puzles.findViewById(R.id.GV_puzles);
        // Cells built fresh through the adapter: the finished puzzle shows its card, and the
        // half-done one keeps it INVISIBLE, hidden but still laid out.
        View acabado = grid.getAdapter().getView(posicion(CazallaList.arrayPuzzles, "1"), null, grid);
        View aMedias = grid.getAdapter().getView(posicion(CazallaList.arrayPuzzles, "2"), null, grid);
        assertEquals(View.VISIBLE, acabado.findViewById(R.id.card).getVisibility());
        assertEquals(View.INVISIBLE, aMedias.findViewById(R.id.card).getVisibility());
        // Reusing the unfinished puzzle's cell for the finished one must make the card visible
        // again and leave no background, so a recycled cell carries nothing over.
        View reciclada = grid.getAdapter().getView(posicion(CazallaList.arrayPuzzles, "1"), aMedias, grid);
        assertEquals(View.VISIBLE, reciclada.findViewById(R.id.card).getVisibility());
        assertNull(reciclada.getBackground());
        abreRetosEImagen(puzles, grid, CazallaList.arrayPuzzles);
    }

    @Test
    public void puzlesAvisanSiElServidorFallaOSiNoResponde() {
        PuzzlesActivity puzles = abrirPuzles();
        GridView grid = puzles.findViewById(R.id.GV_puzles);
        int pos = posicion(CazallaList.arrayPuzzles, "2");
        // The puzzles screen must give the same two failure warnings as the progress screen.
        Prueba.avisosAlTocar(grid, pos);
        assertNull(Prueba.siguiente(puzles));
    }

    @Test
    public void laImagenSeGuardaEnLaGaleriaYSeComparte() {
        // ImagenActivity shows whatever is in Utilidades.bitmap, so one is set before opening, and
        // the view must hold that very instance.
        Utilidades.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagenActivity.class)
                .putExtra("ruta_imagen", IMAGEN + "1.png");
        ImagenActivity imagen = Prueba.abrir(ImagenActivity.class, intent);
        ImageView vista = imagen.findViewById(R.id.imagen_ampliada);
        assertSame(Utilidades.bitmap, ((BitmapDrawable) vista.getDrawable()).getBitmap());

        // The first download tap, without permission, only requests write storage and saves
        // nothing; after the grant, a second tap saves the picture, toasts, and sets imageUri.
        Prueba.pulsar(imagen, R.id.download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(imagen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(Utilidades.imageUri);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Prueba.pulsar(imagen, R.id.download);
        assertEquals(Prueba.texto(R.string.imagen_guardada), ShadowToast.getTextOfLatestToast());
        assertNotNull(Utilidades.imageUri);
        // Share wraps an ACTION_SEND intent in a chooser that streams the Uri just saved.
        Prueba.pulsar(imagen, R.id.share);
        Intent elegir = shadowOf(imagen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent enviar = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals(Utilidades.imageUri, enviar.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

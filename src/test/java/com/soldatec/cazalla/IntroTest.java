/*
 * Robolectric tests of the intro activity's four slides, each test starting from reset shared
 * state and a freshly opened intro. The tests drive it with synthetic touch flings or with a tap
 * on the skip view. enDiapositiva judges each step twice: by the visible title and by which of the
 * four dots shows the accent colour.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four intro slides. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Created anew in setUp, after Prueba.preparar has reset static state, so no test sees
     * another's slide position.
     */
    private IntroActivity intro;

    @Before
    public void setUp() {
        Prueba.preparar();
        intro = Prueba.abrir(IntroActivity.class);
    }

    /** A quick horizontal fling across the slide, to the left for a negative distance. */
    private void deslizar(float distancia) {
        View slide = intro.findViewById(R.id.RL);
        long t = SystemClock.uptimeMillis();
        // Centres the gesture on x = 540. For distancia -400 the finger goes down at 740, moves to
        // 540 and lifts at 340, all at y 800, within 40 ms.
        float x = 540 - distancia / 2;
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 800, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + distancia / 2, 800, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + distancia, 800, 0));
    }

    private void enDiapositiva(int n, int titulo) {
        assertEquals(Prueba.texto(titulo), ((TextView) intro.findViewById(R.id.TV_titulo)).getText().toString());
        LinearLayout puntos = intro.findViewById(R.id.LY);
        assertEquals(4, puntos.getChildCount());
        int activo = intro.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < 4; i++) {
            // For each of the four dots, its colour equals the accent colour exactly when its
            // index is the current slide, so one and only one dot may be lit.
            assertEquals(i == n, ((TextView) puntos.getChildAt(i)).getCurrentTextColor() == activo);
        }
    }

    @Test
    public void deslizarRecorreLasCuatroDiapositivasYLaUltimaCierra() {
        int[] titulos = {R.string.titulo1, R.string.titulo2, R.string.titulo3, R.string.titulo4};
        enDiapositiva(0, titulos[0]);
        // A rightward fling on the first slide must leave it in place, since there is no earlier
        // slide to go to.
        deslizar(400);
        enDiapositiva(0, titulos[0]);
        for (int i = 1; i < 4; i++) {
            deslizar(-400);
            enDiapositiva(i, titulos[i]);
        }
        // Walks back from the last slide to the first, checking title and dot at each step.
        for (int i = 2; i >= 0; i--) {
            deslizar(400);
            enDiapositiva(i, titulos[i]);
        }
        // From the first slide, three left flings reach the last slide without finishing; only a
        // fourth left fling, made on the last slide, finishes the activity.
        for (int i = 0; i < 3; i++) deslizar(-400);
        assertFalse(intro.isFinishing());
        deslizar(-400);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void unToqueCortoNoCambiaDeDiapositiva() {
        // A 20-pixel movement must count as a tap rather than a swipe, so the first slide stays.
        deslizar(-20);
        enDiapositiva(0, R.string.titulo1);
    }

    @Test
    public void omitirCierraLaIntroduccion() {
        Prueba.pulsar(intro, R.id.TV_omitir);
        assertTrue(intro.isFinishing());
    }
}

/*
 * Robolectric tests of the app's start: which screen the splash opens after its delay, and the
 * welcome screen's buttons and language flags. Each test begins with Prueba.preparar. Tests that
 * need a saved player sign in with the demo account before the splash screen opens.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.Utilidades;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher and the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Before
    public void setUp() {
        Prueba.preparar();
    }

    /**
     * The splash must start nothing at once. Advancing the main looper's clock by three seconds
     * runs its delayed step, and the class name of the activity it started is returned.
     */
    private String trasTresSegundos() {
        SplashScreenActivity splash = Prueba.abrir(SplashScreenActivity.class);
        assertEquals(null, Prueba.siguiente(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Prueba.siguiente(splash);
    }

    @Test
    public void sinUsuarioGuardadoAbreLaBienvenidaTrasTresSegundos() {
        assertEquals(MainActivity.class.getName(), trasTresSegundos());
    }

    @Test
    public void conUsuarioGuardadoEntraYAbreElInicio() {
        Prueba.entrar(Prueba.DEMO, Prueba.DEMO_CLAVE);
        assertEquals(InicioActivity.class.getName(), trasTresSegundos());
    }

    @Test
    public void conUnaClaveGuardadaQueYaNoValeVuelveALaBienvenida() {
        Prueba.entrar(Prueba.DEMO, Prueba.DEMO_CLAVE);
        // Overwrites the saved password after the demo login, so the splash's login on start is
        // refused and it falls back to the welcome screen.
        Utilidades.guardaPreferenciasUsuario(Prueba.DEMO, "caducada1", Prueba.abrir(PruebaActivity.class));
        assertEquals(MainActivity.class.getName(), trasTresSegundos());
    }

    @Test
    public void laBienvenidaAbreElLoginYLaIntroduccion() {
        MainActivity main = Prueba.abrir(MainActivity.class);
        Prueba.pulsar(main, R.id.entrar);
        assertEquals(TabActivity.class.getName(), Prueba.siguiente(main));
        Prueba.pulsar(main, R.id.funciona);
        assertEquals(IntroActivity.class.getName(), Prueba.siguiente(main));
    }

    @Test
    public void cadaBanderaGuardaSuIdiomaYReabreLaPantallaEnEl() {
        MainActivity main = Prueba.abrir(MainActivity.class);
        // Spanish is the default language, so its flag is the fully opaque one at first.
        assertEquals(1.0f, main.findViewById(R.id.espanol).getAlpha(), 0);
        String entrarEnEspanol = ((TextView) main.findViewById(R.id.TV_entrar)).getText().toString();

        // Spanish comes last, so the loop also checks switching back from another language. Each
        // pass reopens the screen from the intent that the finishing one started.
        int[] banderas = {R.id.ingles, R.id.bulgaro, R.id.polaco, R.id.espanol};
        String[] idiomas = {"en", "bg", "pl", "es"};
        for (int i = 0; i < banderas.length; i++) {
            Prueba.pulsar(main, banderas[i]);
            assertTrue(main.isFinishing());
            main = Prueba.abrir(MainActivity.class, shadowOf(main).getNextStartedActivity());
            assertEquals(idiomas[i], Utilidades.lenguaje_def);
            for (int bandera : banderas) {
                // The chosen flag must be at alpha 1.0 and every other flag at 0.3, compared
                // exactly with a delta of 0.
                assertEquals(bandera == banderas[i] ? 1.0f : 0.3f, main.findViewById(bandera).getAlpha(), 0);
            }
            String entrar = ((TextView) main.findViewById(R.id.TV_entrar)).getText().toString();
            // The button text must differ from the Spanish text in every other language and match
            // it again once Spanish is back.
            assertEquals(idiomas[i].equals("es"), entrar.equals(entrarEnEspanol));
        }
    }

    @Test
    public void laBanderaDelIdiomaActualNoReabreNada() {
        MainActivity main = Prueba.abrir(MainActivity.class);
        Prueba.pulsar(main, R.id.espanol);
        // Tapping the flag that is already selected neither finishes the screen nor starts
        // another.
        assertEquals(false, main.isFinishing());
        assertEquals(null, Prueba.siguiente(main));
    }
}

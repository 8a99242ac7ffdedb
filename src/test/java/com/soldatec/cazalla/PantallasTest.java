/*
 * Robolectric tests of screens reached through an extra or only through the manifest: the two web
 * pages, the about screen's partner logos, the onboarding slides, and two screens that are checked
 * only to open. pagina opens a web screen with a "nombre" extra and returns the URL its WebView
 * last loaded, which is null when nothing was loaded.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info and help pages, and the screens only the manifest opens. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Before
    public void setUp() {
        Prueba.preparar();
    }

    private String pagina(Class<? extends android.app.Activity> pantalla, String nombre) {
        android.app.Activity web = Prueba.abrir(pantalla, new Intent().putExtra("nombre", nombre));
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void infoYAyudaMuestranLaPaginaQueDaElServidor() {
        // Each page name becomes a page under the server's paginas path, and each of the two web
        // screens loads its own.
        assertEquals("https://api.example/cazalla/paginas/info.html", pagina(WebActivity.class, "info"));
        assertEquals("https://api.example/cazalla/paginas/ayuda.html", pagina(WebActivity2.class, "ayuda"));
    }

    @Test
    public void sinServidorAvisaDelErrorDeConexion() {
        Prueba.sinServidor();
        // With no server, no page is loaded at all and the connection-error dialog is shown
        // instead.
        assertEquals(null, pagina(WebActivity.class, "info"));
        assertEquals(Prueba.texto(R.string.str_error_conexion), Prueba.ultimoAviso());
    }

    @Test
    public void acercaDeAbreLaWebDeCadaSocio() {
        AcercadeActivity acercade = Prueba.abrir(AcercadeActivity.class);
        int[] logos = {R.id.Im_cazalla, R.id.Im_pro, R.id.Im_szansa};
        String[] webs = {"http://partner-one.example/", "https://partner-two.example/",
                "https://partner-three.example/english/"};
        // Each logo click must start an ACTION_VIEW for the partner site at the same index in the
        // webs array.
        for (int i = 0; i < logos.length; i++) {
            Prueba.pulsar(acercade, logos[i]);
            Intent intent = shadowOf(acercade).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(webs[i], intent.getDataString());
        }
    }

    @Test
    public void lasDiapositivasTerminanEnElInicio() {
        BoardingActivity hecho = Prueba.abrir(BoardingActivity.class);
        // Done and skip must both lead to InicioActivity; done must also finish the slides.
        hecho.onDonePressed(null);
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(hecho));
        assertTrue(hecho.isFinishing());

        BoardingActivity omitido = Prueba.abrir(BoardingActivity.class);
        omitido.onSkipPressed(null);
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(omitido));
    }

    @Test
    public void pruebaYCompletadoSeAbren() {
        // These two screens are checked only to start, plus, for CompletadoActivity, to have its
        // image view.
        assertNotNull(Prueba.abrir(PruebaActivity.class));
        assertNotNull(Prueba.abrir(CompletadoActivity.class).findViewById(R.id.IV_imagen));
    }
}

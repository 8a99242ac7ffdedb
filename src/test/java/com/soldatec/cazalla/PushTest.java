/*
 * Robolectric tests of push notifications, driven through the OneSignal library calls. They cover
 * the push id the application saves, the screen that opening a notification starts, and how the
 * back key on the progress screen depends on the way it was opened. They also check the
 * notification extender's answer for an arriving notification.
 */
package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.servicio.NotificationExtender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push set up by the application, and a notification opened. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        Prueba.preparar();
    }

    @Test
    public void laAplicacionGuardaElIdDePushQueElLoginEnvia() {
        // The application stores its push id in the "usuario" preferences at start; it must be
        // non-empty and be the same id Utilidades hands to login.
        String id = RuntimeEnvironment.getApplication().getSharedPreferences("usuario", 0).getString("id_onesignal", "");
        assertFalse(id.isEmpty());
        assertEquals(id, Utilidades.getIdOneSignal());
    }

    @Test
    public void abrirUnaNotificacionAbreLosProgresosYAtrasLlevaAlInicio() {
        Application app = RuntimeEnvironment.getApplication();
        // The opened-notification path reads the player id from these preferences and passes it on
        // as the id_usuario extra.
        app.getSharedPreferences("PreferenciasId_Usuario", 0).edit().putString("id_usuario", "1").commit();
        OneSignal.handleNotification(new OSNotification("Cazalla", "Tu reto de hoy"), true);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgresosActivity.class.getName(), intent.getComponent().getClassName());
        // The "inicio" extra marks a progress screen opened from a notification; with it, back
        // opens InicioActivity and finishes the progress screen.
        assertEquals("inicio", intent.getStringExtra("inicio"));
        assertEquals("1", intent.getStringExtra("id_usuario"));

        ProgresosActivity progresos = Prueba.abrir(ProgresosActivity.class, intent);
        progresos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(progresos));
        assertTrue(progresos.isFinishing());
    }

    @Test
    public void atrasEnProgresosAbiertosDesdeLaAppNoLlevaAlInicio() {
        ProgresosActivity progresos = Prueba.abrir(ProgresosActivity.class);
        progresos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without that extra, back must not open any other screen.
        assertEquals(null, Prueba.siguiente(progresos));
    }

    @Test
    public void elExtensorDejaVerLasNotificaciones() {
        // The extender must answer true for a plain title-and-body notification.
        assertTrue(OneSignal.notificationArrived(new NotificationExtender(), new OSNotification("Cazalla", "Hola")));
    }
}

/*
 * On startup this Application subclass shares the application context with Connection and
 * configures OneSignal with open and receive handlers. It then saves the OneSignal user id in the
 * private "usuario" preferences once the SDK reports it.
 */
package com.soldatec.cazalla.servicio;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.soldatec.cazalla.network.Connection;
import com.onesignal.OneSignal;

public class OneSignalPushApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Utilidades.getIdOneSignal reads the stored push id through this context.
        Connection.contexto = getApplicationContext();

        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()))
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .autoPromptLocation(true)
                .init();


        // The callback may run after onCreate has returned. Each call overwrites the stored id
        // with the latest value.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String pushToken) {
                registrarIdOneSignal(userId);
            }
        });
    }
    public void registrarIdOneSignal(String id_onesignal) {
        SharedPreferences preferencias = getApplicationContext().getSharedPreferences("usuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("id_onesignal",id_onesignal);
        // commit writes synchronously, so the id is readable from preferences as soon as this
        // method returns.
        editor.commit();
    }

}

package com.soldatec.cazalla.servicio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldatec.cazalla.ProgresosActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class OneSignalPushApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(getApplicationContext()))
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .autoPromptLocation(true)
                .init();


        // Only the OneSignal user id is stored here; the push token is ignored.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String pushToken) {
                registrarIdOneSignal(userId);
            }
        });
    }
    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        private Context context;

        public ExampleNotificationOpenedHandler(Context context) {
            this.context = context;
        }

        @Override
        // Este método de controlador se activa cuando el usuario abre la notificación
        public void notificationOpened(OSNotificationOpenResult result) {

            // Reads from a different preferences file than the one registrarIdOneSignal writes. If
            // no id was saved, an empty string is still passed on.
            SharedPreferences prefs =  context.getSharedPreferences(
                    "PreferenciasId_Usuario" , Context.MODE_PRIVATE);
            String id_usuario = prefs.getString("id_usuario","");

            Log.d("id_onesignal1",id_usuario);

            Intent i = new Intent(context, ProgresosActivity.class);
            // Starting an activity from the application context requires NEW_TASK.
            // REORDER_TO_FRONT brings an existing ProgresosActivity forward rather than stacking
            // another.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("id_usuario",id_usuario);
            i.putExtra("inicio","inicio");
            startActivity(i);

        }
    }

    public void registrarIdOneSignal(String id_onesignal) {
        SharedPreferences preferencias = getApplicationContext().getSharedPreferences("usuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("id_onesignal",id_onesignal);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

}

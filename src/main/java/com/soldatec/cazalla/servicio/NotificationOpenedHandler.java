/*
 * Handles a tap on a push notification by opening ProgresosActivity for the saved player, reading
 * the id from the file Utilidades.guardaPreferenciasId_Usuario writes and passing it on with an
 * "inicio" extra.
 */
package com.soldatec.cazalla.servicio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldatec.cazalla.ProgresosActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Opens the player's progress when a push notification is opened.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    // Este método de controlador se activa cuando el usuario abre la notificación
    public void notificationOpened(OSNotificationOpenResult result) {

        SharedPreferences prefs =  context.getSharedPreferences(
                "PreferenciasId_Usuario" , Context.MODE_PRIVATE);
        // Before any login has saved an id this is "", and the screen still opens with it.
        String id_usuario = prefs.getString("id_usuario","");

        Log.d("id_onesignal1",id_usuario);

        Intent i = new Intent(context, ProgresosActivity.class);
        // NEW_TASK lets the start work from a context that is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("id_usuario",id_usuario);
        i.putExtra("inicio","inicio");
        context.startActivity(i);

    }
}

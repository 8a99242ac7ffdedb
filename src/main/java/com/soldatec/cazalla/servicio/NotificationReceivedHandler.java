/*
 * Receives each push notification through the OneSignal callback and only writes it to the debug
 * log under the tag "notificacion".
 */
package com.soldatec.cazalla.servicio;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Logs each push notification that arrives.
 */
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d("notificacion", "recibida: " + notification);
    }
}

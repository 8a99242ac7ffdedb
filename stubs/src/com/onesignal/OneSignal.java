// Stand-in for the OneSignal SDK: no push service here. The handlers that the last init() registered
// get the notifications handed to handleNotification / notificationArrived; the user id is a random
// UUID kept in this stand-in's own preferences ("onesignal_stand_in", "user_id").
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context context;
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;

    public static Builder startInit(Context c) {
        Context app = c.getApplicationContext();
        context = app != null ? app : c;
        return new Builder();
    }

    /** Hands this install's user id (made once, then kept) and a null registration id to the handler. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("onesignal_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        handler.idsAvailable(id, null);
    }

    /** The push service's entry: an arriving notification goes to the received handler, an opened one to the opened handler. */
    public static void handleNotification(OSNotification notification, boolean opened) {
        if (opened) {
            if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
        } else if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
    }

    /** An arriving notification: shows (goes to the received handler) unless the extender handles it. Returns whether it shows. */
    public static boolean notificationArrived(NotificationExtenderService extender, OSNotification notification) {
        boolean shows = extender == null || !extender.onNotificationProcessing(new OSNotificationReceivedResult(notification));
        if (shows) handleNotification(notification, false);
        return shows;
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder autoPromptLocation(boolean prompt) {
            return this;
        }

        public void init() {
            openedHandler = opened;
            receivedHandler = received;
        }
    }
}

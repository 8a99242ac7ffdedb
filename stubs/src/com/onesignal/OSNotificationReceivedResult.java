// Stand-in for the OneSignal SDK: a notification that arrived.
package com.onesignal;

public class OSNotificationReceivedResult {
    public final OSNotification notification;

    public OSNotificationReceivedResult(OSNotification notification) {
        this.notification = notification;
    }
}

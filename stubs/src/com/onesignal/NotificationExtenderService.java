// Stand-in for the OneSignal SDK: decides whether an arriving notification shows (see OneSignal.notificationArrived).
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
    /** Returns true when it handled the notification itself, false to let it show as usual. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

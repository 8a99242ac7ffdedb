/*
 * Hooks into OneSignal notification processing and returns false, leaving the SDK to display
 * notifications normally.
 */
package com.soldatec.cazalla.servicio;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        return false;
    }
}

// Stand-in for the OneSignal SDK: a push notification's title and body.
package com.onesignal;

public class OSNotification {
    public final String title, body;

    public OSNotification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return title + ": " + body;
    }
}

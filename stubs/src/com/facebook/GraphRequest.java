// Stand-in for the Facebook SDK: the "me" request answers the token's id, name and email.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The requested fields are ignored: the answer always holds id, name and email. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (token != null) {
                try {
                    me = new JSONObject().put("id", token.id).put("name", token.name).put("email", token.email);
                } catch (JSONException e) {
                    // not thrown for string values
                }
            }
            callback.onCompleted(me, new GraphResponse());
        });
    }
}

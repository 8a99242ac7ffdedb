// Stand-in for the Facebook SDK: turns the login page's result into the registered callback's call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    /** Set by LoginManager.registerCallback. */
    public FacebookCallback<LoginResult> loginCallback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) return false;
        // This stub takes the account from plain extras, where the SDK reads its own login result.
        String id = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ID);
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && id != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(id,
                    data.getStringExtra(LoginManager.EXTRA_NAME), data.getStringExtra(LoginManager.EXTRA_EMAIL))));
        } else {
            loginCallback.onError(new FacebookException("No account was signed in"));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

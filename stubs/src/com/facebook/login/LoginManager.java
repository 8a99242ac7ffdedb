// Stand-in for the Facebook SDK: LoginButton starts the login page (ACTION_LOGIN) for result REQUEST_CODE;
// the page answers RESULT_OK with the account in EXTRA_ID, EXTRA_NAME and EXTRA_EMAIL, or RESULT_CANCELED.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in keeps no session, so there is nothing to forget. */
    public void logOut() {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }
}

// Stand-in for Google Sign-In (GoogleSignInOptions and GoogleSignInAccount are the real ones from
// play-services-base). The sign-in page (ACTION_SIGN_IN) hands back an Intent with the account in
// EXTRA_ID, EXTRA_EMAIL, EXTRA_NAME and EXTRA_ID_TOKEN; resultIntent builds one. The id token is
// Base64 (NO_WRAP) of the UTF-8 text "id\nemail\nname", which the FirebaseAuth stand-in decodes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID_TOKEN = "id_token";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The sign-in page's answer for this account. */
    public static Intent resultIntent(String id, String email, String name) {
        byte[] token = (id + "\n" + email + "\n" + name).getBytes(StandardCharsets.UTF_8);
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ID_TOKEN, Base64.encodeToString(token, Base64.NO_WRAP));
    }

    /** The account the Intent carries, or a failure (status 12501, cancelled) when it carries none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (id == null && idToken == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(new GoogleSignInAccount(3, id, idToken, data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME), null, null, 0L, id, new ArrayList<>(), null, null));
    }
}

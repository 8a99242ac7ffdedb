// Stand-in for Firebase Auth: signs in the account that the Google stand-in's id token names
// (Base64 of the UTF-8 text "id\nemail\nname", see GoogleSignIn); any other token fails.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] fields = {};
        try {
            fields = new String(Base64.decode(credential.idToken, Base64.DEFAULT), StandardCharsets.UTF_8).split("\n", -1);
        } catch (RuntimeException e) {
            // null or undecodable: names no account
        }
        if (fields.length != 3 || fields[0].isEmpty()) {
            return Tasks.forException(new FirebaseException("The id token names no account"));
        }
        currentUser = new FirebaseUser(fields[0], fields[1], fields[2]);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}

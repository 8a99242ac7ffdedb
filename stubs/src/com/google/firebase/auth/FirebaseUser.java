// Stand-in for Firebase Auth: the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid, email, displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}

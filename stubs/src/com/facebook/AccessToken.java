// Stand-in for the Facebook SDK: the signed-in account.
package com.facebook;

public class AccessToken {
    final String id, name, email;

    AccessToken(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }
}

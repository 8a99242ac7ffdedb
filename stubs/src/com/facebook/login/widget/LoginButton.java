// Stand-in for the Facebook SDK: a button that starts the login page for its fragment's result.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    private Fragment fragment;
    private String[] permissions;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Without a fragment this stub starts nothing; the SDK's button then logs in from its
        // activity.
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(LoginManager.ACTION_LOGIN)
                    .putExtra(LoginManager.EXTRA_PERMISSIONS, permissions), LoginManager.REQUEST_CODE);
        }
        return true;
    }
}

// Stand-in for the Facebook SDK's LoginButton (facebook-login): a plain button; a tap finds no
// Facebook app or web login here, so the login is cancelled and nothing changes.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public List<String> getPermissions() {
        return permissions;
    }
}

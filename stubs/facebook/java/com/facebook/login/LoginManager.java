// Stand-in for the Facebook SDK's LoginManager (facebook-login), a sign-in service.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

// Stand-in for the Facebook SDK's AccessToken (facebook-core), a sign-in service: there is no
// current token until a test's own call to setCurrentAccessToken sets one.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AccessToken {
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();
    private static AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String applicationId, String userId, Date expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Tells every tracking AccessTokenTracker on the main looper, as the SDK's broadcast does. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        List<AccessTokenTracker> trackers;
        synchronized (TRACKERS) {
            trackers = new ArrayList<>(TRACKERS);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (AccessTokenTracker t : trackers) main.post(() -> t.onCurrentAccessTokenChanged(old, token));
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}

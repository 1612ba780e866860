// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), a sign-in service.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** An intent for the sign-in screen; nothing answers it here, so its result comes from a test. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName()).putExtra("config", options);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}

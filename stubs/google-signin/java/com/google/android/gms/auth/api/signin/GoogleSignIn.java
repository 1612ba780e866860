// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), a sign-in service. The sign-in
// screen is not there: the result intent carries the account only when a test builds it with
// signInResult; otherwise the sign-in reads as cancelled. GoogleSignInAccount and
// GoogleSignInOptions are the real classes of play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        return Tasks.forResult(account);
    }

    /** Test hook: the result intent a successful sign-in as this account returns. */
    public static Intent signInResult(String id, String email) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, null, null, null, null, 4102444800L, id, new java.util.HashSet<>());
        return new Intent().putExtra(EXTRA_ACCOUNT, account);
    }
}

// Stand-in for Firebase Authentication (firebase-auth), a sign-in service: no user until
// signInWithCustomToken is given a custom token (a JWT whose payload names the "uid", as the app's
// server issues); a token that is not such a JWT fails the task.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        try {
            String[] parts = token.split("\\.");
            String uid = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8")).getString("uid");
            FirebaseUser user = new FirebaseUser(uid);
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect.", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}

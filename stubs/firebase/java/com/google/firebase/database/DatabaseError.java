// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database).
package com.google.firebase.database;

/**
 * Unlike the library's class, it has no toException or getDetails.
 */
public final class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

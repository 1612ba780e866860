/*
 * Creates a new SessionStore from the context on each call; nothing is cached here.
 */
package appmodule;

import android.content.Context;
import app.request.SessionStore;

public final class SessionStoreFactory {
    public static SessionStore provide(Context context) {
        return new SessionStore(context);
    }
}

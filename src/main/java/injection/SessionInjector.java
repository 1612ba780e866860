/*
 * Writes the given SessionStore into the session field of a ToastUtils instance, so the field is
 * injected by hand.
 */
package injection;

import app.request.SessionStore;
import app.viewmodel.ToastUtils;

public final class SessionInjector {
    public static void injectSessionStore(ToastUtils instance, SessionStore sessionStore) {
        instance.session = sessionStore;
    }
}

package injection;

import app.request.SessionStore;
import app.viewmodel.ToastUtils;

/** Sets the injected SessionStore of the payment screens (their ToastUtils base). */
public final class SessionInjector {
    private SessionInjector() {
    }

    public static void injectSessionStore(ToastUtils instance, SessionStore sessionStore) {
        instance.appCache = sessionStore;
    }
}

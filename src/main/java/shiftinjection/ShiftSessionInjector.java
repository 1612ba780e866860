/*
 * Writes a SessionStore straight into a ShiftHomeComposeActivity's appCache field.
 */
package shiftinjection;

import app.request.SessionStore;
import com.zalranix.shift.ui.activity.ShiftHomeComposeActivity;

/** Sets ShiftHomeComposeActivity's injected fields (Hilt's members injector). */
public final class ShiftSessionInjector {
    private ShiftSessionInjector() { }

    public static void injectSessionStore(ShiftHomeComposeActivity instance, SessionStore appCache) {
        // This direct assignment needs appCache to be accessible from this class.
        instance.appCache = appCache;
    }
}

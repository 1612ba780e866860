package app.utils2;

import android.content.Context;

import timber.log.Timber;

/** Start-up work the splash screen runs once per process: the log tree AppLogger writes through. */
public class AppInitializer {
    public static synchronized void init(Context context) {
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }
}

/*
 * Lifecycle contract with start, stop and destroy. CallbacksDefaults supplies empty static bodies
 * that implementations can delegate to.
 */
package app.maps;

/**
 * Callbacks lifecycle.
 *
 */
public interface Callbacks {
    void onStart();

    void onStop();

    void onDestroy();

    abstract class CallbacksDefaults {
        public static void onStart(Callbacks callbacks) {
        }

        public static void onStop(Callbacks callbacks) {
        }

        public static void onDestroy(Callbacks callbacks) {
        }
    }
}

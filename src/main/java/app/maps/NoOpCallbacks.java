/*
 * Package-private singleton whose methods each forward to an empty CallbacksDefaults body, so
 * every lifecycle call does nothing. The private constructor leaves INSTANCE as the single shared
 * object.
 */
package app.maps;

/**
 * NoOp callbacks singleton.
 *
 */
 final class NoOpCallbacks implements Callbacks {
    public static final NoOpCallbacks INSTANCE = new NoOpCallbacks();

    private NoOpCallbacks() {
    }

    @Override
    public void onStart() {
        CallbacksDefaults.onStop(this);
    }

    @Override
    public void onStop() {
        CallbacksDefaults.onStart(this);
    }

    @Override
    public void onDestroy() {
        CallbacksDefaults.onDestroy(this);
    }
}

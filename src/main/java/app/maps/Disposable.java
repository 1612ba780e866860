/*
 * A Closeable that adds dispose. DisposableHelper.release only forwards to dispose, so it needs a
 * non-null argument.
 */
package app.maps;

import java.io.Closeable;

/**
 * Disposable.
 *
 */
public interface Disposable extends Closeable {
    void dispose();

    abstract class DisposableHelper {
        public static void release(Disposable disposable) {
            disposable.dispose();
        }
    }
}

package app.utils2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shrinks a picked image for upload off the main thread: the file is scaled down to at most
 * MAX_SIDE pixels on its longer side and saved as a JPEG in the cache folder. The callback gets the
 * new path on the main thread, or the original path when it cannot be read or written.
 */
public class ImagePathTask {
    static final int MAX_SIDE = 1280;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Callers implement one of the two names; both are called with the same path. */
    public interface PathCallback {
        default void onPathReady(String path) {}
        default void onPathResolved(String path) {}
    }

    private final Context context;
    private PathCallback callback;

    public ImagePathTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public ImagePathTask setCallback(PathCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(String... paths) {
        String path = paths.length > 0 ? paths[0] : null;
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            String result = shrink(path);
            main.post(() -> {
                if (callback != null) {
                    callback.onPathReady(result);
                    callback.onPathResolved(result);
                }
            });
        });
    }

    private String shrink(String path) {
        if (path == null) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            Logger.logException("ImagePathTask", e);
            return path;
        }
    }
}

package app.utils2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image files for the camera and for uploads: new capture files, and a local file for any picked URI. */
public class ImageFileHelper {
    private final Context context;

    public ImageFileHelper(Context context) {
        this.context = context;
    }

    /** A new empty JPEG file in the app's pictures folder for the camera to write to. */
    public File createImageFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public File getCameraFile() { return createImageFile(); }
    public File getCaptureFile() { return createImageFile(); }

    public String getPathFromUri(Uri uri) {
        return getFileFromUri(context, context.getContentResolver(), uri).getPath();
    }

    /**
     * A file:// URI is its own file; any other URI (a gallery or crop content URI) is copied into
     * the cache folder, so the upload always has a readable file. A copy that fails is logged and
     * leaves an empty file.
     */
    public static File getFileFromUri(Context context, ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new File(uri.getPath());
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException | SecurityException e) {
            Logger.logException("ImageFileHelper", e);
        }
        return file;
    }
}

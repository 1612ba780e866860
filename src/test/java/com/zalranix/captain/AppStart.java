/*
 * Boots the app in Robolectric as a launcher would and records the screen it settles on. The local
 * server starts and a device id is set. The package manager is then asked for the app's own
 * launcher activity, which is built through its lifecycle, and each screen opened by explicit
 * component is built in turn. The last activity's decor view is walked for visible text and drawn
 * to an image.
 */
package com.zalranix.captain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalranix.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * README's start command: starts the app in Robolectric from its manifest's launcher activity and
 * writes what is on screen under target/start/ (screen.txt with the visible views' text, screen.png).
 * Not a test of its own (the name keeps it out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so requests the screens send while
        // starting have something to answer them.
        Server.start();
        // A device has an Android id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        File out = new File("target/start");
        out.mkdirs();
        // The writer is closed on every exit, so screen.txt is written on the early returns too;
        // those returns leave no screen.png.
        try (PrintWriter text = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            // Restricting the query to the app's own package keeps other installed packages'
            // launcher activities out of the result.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                text.println("The manifest names no launcher activity in the build yet; the host started: "
                        + RuntimeEnvironment.getApplication().getString(R.string.app_name));
                return;
            }
            // When several activities match, only the first resolved one is started.
            String name = found.get(0).activityInfo.name;
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                text.println("The launcher " + name + " is not in the build yet; the host started: "
                        + RuntimeEnvironment.getApplication().getString(R.string.app_name));
                return;
            }
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            // Runs main-looper work posted up to three seconds ahead, such as a splash delay,
            // before looking for the next screen.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Follows the screens the app opens on its own (the splash opens the next one).
            for (Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as system requests, are only logged; no
                // activity is built for them.
                if (next.getComponent() == null) { text.println("Asked the system for: " + next); continue; }
                text.println("Opened: " + next.getComponent().getClassName());
                // Each opened screen is built with the intent that opened it, so its extras reach
                // it, and it becomes the activity whose started intents the loop reads next.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            }
            text.println("Activity: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            dump(root, text);
            // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid
            // out still yields a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static void dump(View view, PrintWriter text) {
        // Only the view's own visibility is checked; a hidden or gone view is skipped with all its
        // children, so their text never reaches the file.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views, buttons and edit fields included, write their text one per line in
        // depth-first order; empty ones add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), text);
        }
    }
}

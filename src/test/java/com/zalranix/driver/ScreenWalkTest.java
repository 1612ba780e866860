/*
 * Walks from the splash screen to the settings screen by dispatched touches only, on a 360 by 740
 * dp screen with native graphics so that layout and drawing really run. open builds whichever
 * activity the previous one started. reachAll walks a window's visible views and calls reach on
 * each control, which asserts that the control is shown, has a size, lies on the screen once
 * scrolled to, and is where a touch at its centre lands according to hit. tap dispatches its touch
 * at the centre reach found, so each step is checked before it is taken.
 */
package com.zalranix.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zalranix.captain.R;
import com.zalranix.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The screens within a few touches of the start, on a phone of 360 by 740 dp, reached by touch only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() { Server.start(); }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        // Clears server state left by other test classes before anything is loaded.
        com.zalranix.server.Store.reset();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With empty preferences the splash routes to the start screen that holds the sign-in and
        // language controls.
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit().clear().commit();
        Activity main = open(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        reachAll(main.getWindow().getDecorView());
        tap(main.findViewById(R.id.tvChangeLanguage));
        android.app.Dialog language = ShadowDialog.getLatestDialog();
        assertTrue(language.isShowing());
        reachAll(language.getWindow().getDecorView());
        language.dismiss();
        tap(main.findViewById(R.id.tvSingIn));
        Activity signIn = open(main);
        reachAll(signIn.getWindow().getDecorView());
        // Tapping the field first checks that it is reachable before its text is set directly.
        tap(signIn.findViewById(R.id.etSignInEmail));
        ((EditText) signIn.findViewById(R.id.etSignInEmail)).setText("driver@example.com");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("123456");
        tap(signIn.findViewById(R.id.btnSignIn));
        Activity home = open(signIn);
        assertEquals(MainDrawerActivity.class, home.getClass());
        // Waits for the drawer's admin message to load; this wait does not fail on its own.
        StartJobsTest.waitFor(() -> ((TextView) home.findViewById(R.id.tvAdminMessage)).length() > 0);
        for (int id : new int[]{R.id.icon_drawer, R.id.btnAction}) reach(home.findViewById(id));
        tap(home.findViewById(R.id.icon_drawer));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Up to 40 rounds of one drawn frame and 20 ms of main clock, 800 ms at most, each frame
        // drawn into a bitmap canvas of the drawer's size.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(android.view.Gravity.START); i++) { // frames drive the slide
            drawer.getRootView().draw(frame);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
        ViewGroup rows = home.findViewById(R.id.rvDrawer);
        View settings = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() != View.VISIBLE) continue; // rows the account lacks
            reach(rows.getChildAt(i));
            TextView label = rows.getChildAt(i).findViewById(R.id.nav_item);
            // contentEquals compares the String with the row's CharSequence label; the row titled
            // ninth_drawer_item is the one expected to open the settings screen.
            if (app.getString(R.string.ninth_drawer_item).contentEquals(label.getText())) settings = rows.getChildAt(i);
        }
        reach(home.findViewById(R.id.logout));
        assertNotNull(settings);
        tap(settings);
        Activity setting = open(home);
        assertEquals(SettingActivity.class, setting.getClass());
        reachAll(setting.getWindow().getDecorView());
    }

    /** Builds the screen the activity opened (system requests skipped). */
    static Activity open(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent; each poll consumes one, so intents
        // without a component, such as permission requests, are passed over.
        Intent[] next = new Intent[1];
        StartJobsTest.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next[0]);
        // The class is loaded from the intent's component and built with that intent, so its
        // extras reach the new screen.
        Activity a = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        settle();
        return a;
    }

    /** Every control shown in the window: a size, on the screen (scrolled to), first under a touch. */
    static void reachAll(View v) {
        // A hidden view ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners() || v instanceof EditText || v instanceof android.widget.CompoundButton) reach(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) reachAll(((ViewGroup) v).getChildAt(i));
    }

    static int[] reach(View v) {
        // The resource entry name for messages, or the view's toString when it has no id.
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        // Asks scrolling ancestors to bring the whole view on screen; the re-measure and layout at
        // the root's current size then carry the scroll into positions.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        assertTrue(name + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        // Walking up from the hit view must reach v; a hit outside v's subtree, or no hit at all,
        // ends at null and fails as covered.
        View hit = hit(root, x, y);
        for (View p = hit; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            assertNotNull(name + " is covered by " + hit, p);
        }
        return new int[]{x, y};
    }

    /** The view a touch at x, y (window) goes to: the last drawn clickable view under it. */
    static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            // Children are tried last to first, since later children draw on top; a non-clickable
            // child returns null, so the search goes on to earlier siblings. For example, a
            // FrameLayout holding a button and then a non-clickable image over it sends the touch
            // to the button.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        return v.isClickable() ? v : null;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Ten steps of 50 ms of clock and 50 ms of real time, so animations and other threads
            // can finish.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // animations run
            Thread.sleep(50);
        }
    }

    static void tap(View v) throws Exception {
        int[] c = reach(v);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp at the centre reach returned and go to the root, so
        // normal dispatch picks the target.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, c[0], c[1], 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }
}

/*
 * Checks start-up, sign-in and session behaviour under Robolectric against the in-process server,
 * whose Store seeds data and also records calls, resets, OTPs and locations for assertions. device
 * resets device-wide state before each test, and signedIn writes a session into the server record
 * and into freshly cleared preferences. Tests act on newly built activities and read where each
 * one goes with next, which waits through waitFor; drain empties pending starts so that next only
 * sees what follows. waitFor is static and also used by ScreenWalkTest.
 */
package com.zalranix.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.broadcast.AfterBootStartLocationUpdateReceiver;
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity;
import app.utils2.SocketManager;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void device() throws Exception {
        // A fixed ANDROID_ID so that each run reports the same device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // the static progress dialog may still hold a window of the previous test's (gone) activity
        java.lang.reflect.Field dialog = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    SharedPreferences prefs() { return app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE); }

    /** The seeded provider signed in: the session the app stores after login. */
    void signedIn(int providerType) {
        // Clearing first drops keys other tests left; providerType is stored as provider_type, and
        // j03 shows that 0 and 2 give drawers of 9 and 10 entries.
        Store.provider("1001").put("token", "tok1001");
        prefs().edit().clear().putString("provider_id", "1001").putString("session_token", "tok1001")
                .putInt("is_document_uploaded", 1).putInt("is_referral", 1).putInt("provider_type", providerType).commit();
    }

    /**
     * Up to 100 rounds of main-looper idling and 50 ms sleeps, about 5 s; it returns silently if
     * done never holds, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The next screen the activity opens (system requests such as permissions skipped). */
    static String next(Activity a) throws InterruptedException {
        // Each poll consumes one started intent, so one without a component, such as a permission
        // request, is passed over.
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null && out[0].getComponent() != null);
        return out[0] == null ? null : out[0].getComponent().getClassName();
    }

    /**
     * Consumes every pending start so that the next call to next sees only screens opened
     * afterwards.
     */
    static void drain(Activity a) { while (shadowOf(a).getNextStartedActivity() != null) { } }

    @Test
    public void j01SplashRoutesByAccountState() throws Exception {
        // Three fresh splashes: no session goes to MainActivity, a session goes to the drawer, and
        // is_document_uploaded 0 goes to DocumentActivity.
        prefs().edit().clear().commit();
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
        signedIn(0);
        assertEquals(MainDrawerActivity.class.getName(), next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
        prefs().edit().putInt("is_document_uploaded", 0).commit();
        assertEquals(DocumentActivity.class.getName(), next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
    }

    @Test
    public void j02SignInWithEmailLandsOnDrawer() throws Exception {
        prefs().edit().clear().commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sign in", ((android.widget.TextView) main.findViewById(R.id.tvSingIn)).getText().toString());
        main.findViewById(R.id.tvSingIn).performClick();
        assertEquals(SignInActivity.class.getName(), next(main));
        // The sign-in screen is built directly rather than from the started intent.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.etSignInEmail)).setText("driver@example.com");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("bad-pass");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The server's answer to the wrong password shows up as a toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("123456");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertEquals(MainDrawerActivity.class.getName(), next(signIn));
        assertEquals("1001", prefs().getString("provider_id", null));
        // The stored session token must equal the one the server put on the record.
        assertEquals(Store.provider("1001").get("token"), prefs().getString("session_token", null));
    }

    @Test
    public void j03DrawerItemsOpenTheirScreensAndLogout() throws Exception {
        Class<?>[][] menus = {
                {PaymentActivity.class, EarningActivity.class, com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity.class, TripHistoryActivity.class,
                        ShowReferralActivity.class, DocumentActivity.class, ProfileActivity.class, SettingActivity.class, ContactUsActivity.class},
                {PaymentActivity.class, EarningActivity.class, com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity.class, TripHistoryActivity.class,
                        ScheduledRidesActivity.class, ShowReferralActivity.class, DocumentActivity.class, ProfileActivity.class, SettingActivity.class, ContactUsActivity.class}};
        MainDrawerActivity drawer = null;
        // signedIn(type * 2) sets provider_type 0, then 2; the second menu adds
        // ScheduledRidesActivity as its fifth entry.
        for (int type = 0; type < 2; type++) {
            signedIn(type * 2);
            drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
            RecyclerView list = drawer.findViewById(R.id.rvDrawer);
            // Laying the list out at 1000 by 8000 px gives every row a view holder.
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 8000);
            // There is one more item than menu entries: position 0 is not in the menu, so entry i
            // is clicked at position i + 1.
            assertEquals(menus[type].length + 1, list.getAdapter().getItemCount());
            drain(drawer);
            for (int i = 0; i < menus[type].length; i++) {
                list.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
                assertEquals(menus[type][i].getName(), next(drawer));
            }
        }
        // Logout runs on the last drawer built and needs the confirmation dialog's yes button.
        drawer.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(MainActivity.class.getName(), next(drawer));
        // Both the stored session and the server's token must be gone.
        assertNull(prefs().getString("session_token", null));
        assertNull(Store.provider("1001").get("token"));
    }

    /** J04: the sign-in's access token, once expired, is refreshed once for the funds screen's three calls; a refused refresh ends the session at the splash. */
    @Test
    public void j04SessionExpiryReturnsToSplash() throws Exception {
        Map<String, Object> me = Store.provider("1001");
        // Tokens issued from now on last 1 second, so the sign-in's token has expired before the
        // funds screen makes its calls.
        Store.STATE.put("access_token_seconds", 1);
        Intent[] splash = new Intent[1];
        try {
            prefs().edit().clear().commit();
            Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            ((EditText) signIn.findViewById(R.id.etSignInEmail)).setText("driver@example.com");
            ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("123456");
            signIn.findViewById(R.id.btnSignIn).performClick();
            assertEquals(MainDrawerActivity.class.getName(), next(signIn));
            String first = prefs().getString("access_token", null);
            assertEquals(me.get("access_token"), first);
            // The refresh token and the first expiry are kept to show later that the refresh
            // changed the expiry but not the refresh token.
            String refresh = (String) me.get("refresh_token"), firstExpiry = prefs().getString("token_expire_time", null);
            Store.STATE.put("access_token_seconds", 3); // the refreshed token outlives the three calls
            MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
            // Sleeping past one second makes the first access token expire.
            Thread.sleep(1100);
            drain(drawer);
            // mark indexes the call log so that only calls made from here on are counted.
            int mark = Store.calls().size();
            AccountJobsTest.row(drawer.findViewById(R.id.rvDrawer), 3).performClick(); // Withdraw
            Intent funds = shadowOf(drawer).getNextStartedActivity();
            assertEquals(RequestFundsTransferActivity.class.getName(), funds.getComponent().getClassName());
            Robolectric.buildActivity(RequestFundsTransferActivity.class, funds).setup(); // its three calls carry the expired token
            // Waits until the stored token has changed and all three of the screen's calls have
            // reached the server after mark.
            waitFor(() -> !first.equals(prefs().getString("access_token", first))
                    && Store.calls().subList(mark, Store.calls().size()).containsAll(java.util.List.of("wallet_and_cards", "pending_payout_request", "provider_bank_detail")));
            // Extra time lets any second refresh show up before the count.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            // Exactly one refresh-token call for three expired calls: the requests share a single
            // refresh.
            assertEquals(1, java.util.Collections.frequency(Store.calls().subList(mark, Store.calls().size()), "refresh-token"));
            assertEquals(me.get("access_token"), prefs().getString("access_token", null)); // the one refresh's token, expiring later
            // Expiry values are compared as strings; the refreshed one must sort after the first.
            assertTrue(prefs().getString("token_expire_time", "").compareTo(firstExpiry) > 0);
            assertEquals(refresh, prefs().getString("refresh_token", null));
            assertEquals(me.get("token"), prefs().getString("session_token", null));
            // Drains the application's starts; none may be the splash while the refresh is still
            // accepted.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) { // no bank yet: the bank-details form, no splash
                assertNotEquals(SplashScreenActivity.class.getName(), i.getComponent().getClassName());
            }
            me.put("refresh_expires", 0L); // the server refreshes no more
            // Sleeping past 3 s lets the refreshed token expire, so the rebuilt screen must ask
            // for a refresh that the server refuses.
            Thread.sleep(3100);
            Robolectric.buildActivity(RequestFundsTransferActivity.class, funds).setup();
            waitFor(() -> { // the splash, after the bank-details form this screen opens
                // Scans the application's starts until the splash appears; the bank-details form
                // may come first.
                for (Intent i; splash[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (SplashScreenActivity.class.getName().equals(i.getComponent().getClassName())) splash[0] = i;
                }
                return splash[0] != null;
            });
        } finally {
            // Removed in finally so later tests get the server's default token lifetime.
            Store.STATE.remove("access_token_seconds");
        }
        assertNotNull(splash[0]);
        assertEquals(app.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("session_token", null));
        // A splash built from that intent, with the session gone, routes to MainActivity.
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(SplashScreenActivity.class, splash[0]).setup().get()));
    }

    @Test
    public void j05ServiceStartsAfterBootAndSendsLocations() throws Exception {
        signedIn(0);
        // The receiver runs with an active, signed-in account and location permission granted.
        prefs().edit().putInt("is_active", 1).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The receiver is called directly with a boot intent; the service it starts is read from
        // the shadow application.
        new AfterBootStartLocationUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EberUpdateService.class.getName(), start.getComponent().getClassName());
        // Builds the service from that intent and delivers one start command (flags 0, start id
        // 1).
        Robolectric.buildService(EberUpdateService.class, start).create().startCommand(0, 1);
        waitFor(() -> SocketManager.getInstance("1001").isConnected());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Counting before the fix makes the wait below pass only on a new location upload.
        int before = Store.locations().size();
        fix(lm, 2.0469, 45.3182, 0);
        waitFor(() -> Store.locations().size() > before);
        Map<String, Object> sent = Store.locations().get(Store.locations().size() - 1);
        assertEquals("1001", sent.get("provider_id"));
        assertEquals("trip", sent.get("transport_mode"));
        // on a trip (accepted on the trip screen): TripMoreJobsTest
    }

    static void fix(LocationManager lm, double lat, double lng, int second) throws InterruptedException {
        // A GPS fix with 5 m accuracy; second shifts both wall time and elapsed time, so later
        // calls can give newer fixes.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis() + second * 1000L);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + second * 1_000_000_000L);
        shadowOf(lm).simulateLocation(l);
        // waitFor on a condition that never holds is a fixed wait of about 5 s for the fix to be
        // sent.
        waitFor(() -> false);
    }

    @Test
    public void j06NewTripRequestFromSocket() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The newTrip channel must have high importance and a sound whose URI ends in a resource
        // id of type raw.
        NotificationChannel channel = nm.getNotificationChannel("newTrip");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.getSound().toString().endsWith("/2131886097"));
        assertEquals("raw", app.getResources().getResourceTypeName(2131886097));
        signedIn(0);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        waitFor(() -> SocketManager.getInstance("1001").isConnected());
        drain(drawer);
        // A new request with 25 s to respond, pushed through the socket once it is connected.
        Store.emitNewRequest("1001", Store.map("trip_id", "T9", "time_left_to_responds_trip", 25));
        waitFor(() -> "T9".equals(prefs().getString("trip_id", null)));
        assertEquals(25, com.zalranix.driver.models.singleton.CurrentTrip.getInstance().getTimeLeft());
        // After the request, the drawer starts MainDrawerActivity again.
        assertEquals(MainDrawerActivity.class.getName(), next(drawer));
    }
    @Test
    public void signInByPhoneOtpAndForgotPassword() throws Exception {
        prefs().edit().clear().commit();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Waits for the country code to show +1 before the phone sign-in is used.
        waitFor(() -> "+1".equals(((android.widget.TextView) signIn.findViewById(R.id.tvCountryCode)).getText().toString()));
        signIn.findViewById(R.id.tvForgotPassword).performClick();
        // The forgot-password dialog reuses the etCurrentPassword and btnEnablePassword ids, here
        // for an email.
        android.app.Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.etCurrentPassword)).setText("nobody@example.com");
        forgot.findViewById(R.id.btnEnablePassword).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.etCurrentPassword)).setText("driver@example.com");
        forgot.findViewById(R.id.btnEnablePassword).performClick();
        waitFor(() -> !forgot.isShowing());
        // A known email closes the dialog and records a reset on the server.
        assertTrue(Store.resets().containsKey("driver@example.com"));
        signIn.findViewById(R.id.tvLoginUsingPhoneNumber).performClick();
        ((EditText) signIn.findViewById(R.id.etContactNumber)).setText("5550100");
        signIn.findViewById(R.id.btnSignInByOtp).performClick();
        // Waits for both the code the server issued and the OTP dialog; the typed code is read
        // back from the server.
        waitFor(() -> Store.otp("+1", "5550100") != null && ShadowDialog.getLatestDialog().findViewById(R.id.phone_otp_view) != null);
        android.app.Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.phone_otp_view)).setText(Store.otp("+1", "5550100"));
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(MainDrawerActivity.class.getName(), next(signIn));
        assertEquals("1001", prefs().getString("provider_id", null));
    }

    @Test
    public void registerCreatesAccountThenAsksForDocuments() throws Exception {
        prefs().edit().clear().commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), next(main));
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[] ids = {R.id.etRegisterFirstName, R.id.etRegisterLastName, R.id.etRegisterEmail, R.id.etRegisterPassword, R.id.etRegisterPhone};
        String[] values = {"Ada", "Lovelace", "ada@example.com", "secret1", "5550177"};
        for (int i = 0; i < ids.length; i++) ((EditText) reg.findViewById(ids[i])).setText(values[i]);
        EditText code = reg.findViewById(R.id.etRegisterCountryCode);
        // An empty country code must show the field's error.
        code.setText("");
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals(app.getString(R.string.message_enter_country_phonecode), code.getError().toString());
        code.setText("+252");
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals(DocumentActivity.class.getName(), next(reg));
        // The new provider's id on the server must be the one saved in the preferences.
        assertEquals(Store.findProvider("email", "ada@example.com").get("_id"), prefs().getString("provider_id", null));
        assertEquals("+252", Store.findProvider("email", "ada@example.com").get("country_phone_code"));
    }
    @Test
    public void splashOffersNewerVersionAndPendingReferralComesFirst() throws Exception {
        signedIn(0);
        prefs().edit().putInt("is_referral", 0).commit();
        // With referral required and is_referral 0, the splash must open the referral screen
        // first.
        Store.settings().put("is_referral_required", true);
        try {
            assertEquals(RefferralApplyActivity.class.getName(), next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
            // A latest supported version of 2.0 makes the splash show its update header, and skip
            // continues to the drawer.
            Store.settings().put("android_provider_app_latest_supported_version_code", "2.0");
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            waitFor(() -> splash.findViewById(R.id.updateHeader).getVisibility() == android.view.View.VISIBLE);
            assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.updateHeader).getVisibility());
            splash.findViewById(R.id.btn_skip).performClick();
            assertEquals(MainDrawerActivity.class.getName(), next(splash));
        } finally {
            // Restored in finally so that later splashes see no referral demand and no update.
            Store.settings().put("is_referral_required", false);
            Store.settings().put("android_provider_app_latest_supported_version_code", "1.0");
        }
    }

    @Test
    public void parcelModeListensForParcelRequests() throws Exception {
        signedIn(0);
        // reconnectSocket makes the app reconnect with parcel mode in effect.
        prefs().edit().putString("current_mode", "parcel").commit();
        ((ZalranixDriverApplication) app).reconnectSocket();
        waitFor(() -> SocketManager.getInstance("1001").isConnected());
        Store.emitNewRequest("1001", Store.map("trip_id", "T7"));
        // Both request kinds are emitted; only the parcel's order_id is stored, and trip_id stays
        // unset.
        Store.emitParcelRequest("1001", Store.map("order_id", "O7"));
        waitFor(() -> "O7".equals(prefs().getString("order_id", null)));
        assertEquals("O7", prefs().getString("order_id", null));
        assertNull(prefs().getString("trip_id", null));
    }
}

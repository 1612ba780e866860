/*
 * Drives the driver app's account screens end to end under Robolectric against the local server:
 * contact, referral, settings, cards, wallet, earnings, trip history, profile, documents, vehicles
 * and bank details. The server starts once per class. Before each test the seeded provider 1001
 * gets a token, which is written with its id, referral code and the admin email into the app's
 * preferences so every screen starts signed in. Tests build screens with start, tap views, then
 * poll with waitFor or next until the server's records or the views change. Store is not reset
 * here, so tests that change shared settings or the provider put them back.
 */
package com.zalranix.driver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.utils2.AppPreferences;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.zalranix.captain.R;
import com.zalranix.server.*;
import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The seeded provider's live record in the server store; the server updates this same map, so
     * tests read their results from it.
     */
    static Map<String, Object> me;

    @BeforeClass
    public static void server() { Server.start(); }

    /** Signed in as the seeded provider, with the admin settings the splash stores. */
    @Before
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Secure settings start without an ANDROID_ID, and the request headers are built from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        me = Store.provider("1001");
        // The same token goes into the preferences below, so the app's requests carry a token the
        // server accepts.
        me.put("token", "t1001");
        // commit writes synchronously, so the values are in place before a test builds its first
        // screen.
        prefs().putString("provider_id", "1001").putString("session_token", "t1001")
                .putString("referral_code", (String) me.get("referral_code"))
                .putString("admin_email", (String) Store.settings().get("admin_email")).commit();
    }

    /**
     * Dismisses any progress dialog a test leaves showing, so it is not carried into a later test.
     */
    @After
    public void closeDialogs() { app.utils2.AppUtils.hideProgressDialog(); }

    static android.content.SharedPreferences.Editor prefs() {
        // The preferences file the app reads its session from; tests write keys into it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup takes the activity through create, start, post-create, resume and post-resume and
        // makes it visible; idling the looper then runs work posted during those steps.
        T a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds; the
        // sleep gives background work such as HTTP calls real time, and the idle delivers their
        // results.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        // On timeout the failure message lists Store.calls(), the API methods the server received,
        // showing how far the flow got.
        assertTrue(String.valueOf(Store.calls()), done.getAsBoolean());
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The next screen the activity opens (system requests such as permissions skipped). */
    static Intent next(Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // getNextStartedActivity removes the intent it returns, so intents without a component
            // are dropped for good.
            Intent out = shadowOf(a).getNextStartedActivity();
            if (out != null && out.getComponent() != null) return out;
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("no next screen " + Store.calls());
    }

    @Test // J44
    public void contactUsMailsTheAdmin() {
        ContactUsActivity a = start(ContactUsActivity.class, null);
        // Shows the admin email that signIn copied from the server settings into the preferences.
        assertEquals("support@example.com", text(a, R.id.etAdminEmail));
        a.findViewById(R.id.etAdminEmail).performClick();
        // Tapping the address starts a mailto intent for that same address.
        assertEquals("mailto:support@example.com", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test // J43: opened from the drawer, whose map loads the provider with its wallet currency
    public void showReferralShowsCreditAndShares() throws Exception {
        // Credit and currency are set on the server records before any screen loads them.
        me.put("total_referral_credit", 7.5);
        Store.settings().put("currency_code", "OMR");
        ShowReferralActivity a;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.android.controller.ActivityController<MainDrawerActivity> screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        try {
            MainDrawerActivity drawer = screen.get();
            // The drawer's map loads the provider in the background; OMR reaching CurrentTrip
            // shows that load has finished.
            waitFor(() -> "OMR".equals(com.zalranix.driver.models.singleton.CurrentTrip.getInstance().getWalletCurrencyCode()));
            // Drains every intent the drawer started while loading, so next below returns the one
            // the referral row opens.
            while (shadowOf(drawer).getNextStartedActivity() != null) { }
            row(drawer.findViewById(R.id.rvDrawer), 5).performClick(); // Referral
            a = start(ShowReferralActivity.class, next(drawer));
        } finally {
            // Store is shared by every test in the class, so the currency goes back to USD and the
            // drawer is torn down even if a step above fails.
            Store.settings().put("currency_code", "USD");
            screen.pause().stop().destroy();
        }
        assertEquals(me.get("referral_code"), text(a, R.id.tvUserReferralCode));
        // The credit 7.5 and the currency code are joined with a space.
        waitFor(() -> text(a, R.id.tvUserReferralCradit).equals("7.5 OMR"));
        a.findViewById(R.id.btnShareReferralCode).performClick();
        // The share button starts a chooser; the intent actually shared sits in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains((String) me.get("referral_code")));
    }

    @Test // J42
    public void applyReferralCreditsTheReferrer() throws Exception {
        // A second account, whose referral code the signed-in provider applies.
        Map<String, Object> friend = Accounts.create(Store.map("email", "friend@example.com"));
        RefferralApplyActivity a = start(RefferralApplyActivity.class, null);
        ((TextView) a.findViewById(R.id.etReferralCode)).setText((String) friend.get("referral_code"));
        a.findViewById(R.id.btnReferralSubmit).performClick();
        // Applying links the provider to the friend through referred_by, and the friend's credit
        // becomes 5.0.
        waitFor(() -> friend.get("_id").equals(me.get("referred_by")));
        assertEquals(5.0, ((Number) friend.get("total_referral_credit")).doubleValue(), 0);
    }

    @Test // J41
    public void settingsSwitchesWriteTheSession() throws Exception {
        prefs().putInt("is_document_uploaded", 1).commit();
        SettingActivity a = start(SettingActivity.class, null);
        CompoundButton traffic = a.findViewById(R.id.switchTraffic);
        boolean was = traffic.isChecked();
        traffic.performClick();
        // A tap flips the switch, and the new state is in the preferences at once.
        assertEquals(!was, AppPreferences.getInstance(a).isTraffic());
        String[] codes = a.getResources().getStringArray(R.array.language_code);
        // Picks index 1 when the current language is codes[0] and index 0 otherwise, so the pick
        // differs from the current language.
        int pick = codes[0].equals(AppPreferences.getInstance(a).getLanguage()) ? 1 : 0;
        a.findViewById(R.id.llLanguage).performClick();
        // The language dialog's list is the first child of its content view; performItemClick
        // selects entry pick.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, pick, pick);
        assertEquals(codes[pick], AppPreferences.getInstance(a).getLanguage());
        // Choosing a language finishes the screen and restarts the app from the splash.
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted splash sends the settings request and routes onward; its route intent is
        // reused to build the drawer.
        Intent route = next(start(SplashScreenActivity.class, restart)); // the restarted app, in the chosen language
        assertEquals(codes[pick], me.get("language")); // sent with the settings request
        org.robolectric.android.controller.ActivityController<MainDrawerActivity> screen = Robolectric.buildActivity(MainDrawerActivity.class, route).setup();
        MainDrawerActivity drawer = screen.get();
        assertEquals(codes[pick], drawer.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Row 1's label and the traffic switch are compared with Arabic strings, so this check
        // holds only when the picked code is the one whose resources supply them.
        assertEquals("المحفظة", ((TextView) row(drawer.findViewById(R.id.rvDrawer), 1).findViewById(R.id.nav_item)).getText().toString());
        screen.pause().stop().destroy();
        assertEquals("حركة المرور", text(start(SettingActivity.class, null), R.id.switchTraffic));
    }

    static View row(RecyclerView rv, int pos) {
        // Measuring and laying out at a fixed 1080 x 4000 px makes the list create holders for the
        // rows that fit; a position beyond that area has no holder, and
        // findViewHolderForAdapterPosition returns null.
        int x = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, x), View.MeasureSpec.makeMeasureSpec(4000, x));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * -1 while no adapter is set, so checks such as count(rv) == 2 stay false until the list is
     * filled.
     */
    static int count(RecyclerView rv) { return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount(); }

    @Test // J34
    public void cardsListSelectAndDelete() throws Exception {
        // A mutable list, since the server deletes a card by removing it from this list.
        List<Map<String, Object>> cards = new ArrayList<>(List.of(
                Store.map("_id", "c1", "card_type", "visa", "last_four", "4242", "is_default", 1),
                Store.map("_id", "c2", "card_type", "visa", "last_four", "1111", "is_default", 0)));
        me.put("cards", cards);
        PaymentActivity a = start(PaymentActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.card_recycler_view);
        waitFor(() -> count(rv) == 2);
        row(rv, 1).findViewById(R.id.llCreditCard).performClick();
        // Tapping the second card makes it the default on the server, which writes is_default 1
        // into its map.
        waitFor(() -> Integer.valueOf(1).equals(cards.get(1).get("is_default")));
        row(rv, 1).findViewById(R.id.ivDelete).performClick(); // the default card: refused
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        String refused = a.getString(R.string.error_code_624);
        // Deleting the default card is refused with the error_code_624 message as a toast, and
        // both rows stay.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(rv));
        row(rv, 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The first card, no longer the default, is removed from the server list and from the
        // screen.
        waitFor(() -> cards.size() == 1 && count(rv) == 1);
    }

    @Test // J36
    public void walletTransferToAnotherDriver() throws Exception {
        // The recipient is looked up by country code and phone, so the friend is created with
        // both.
        Map<String, Object> friend = Accounts.create(Store.map("first_name", "Sam", "country_phone_code", "+1", "phone", "5550177"));
        me.put("wallet", 20.0);
        PaymentActivity a = start(PaymentActivity.class, null);
        a.findViewById(R.id.tvTransferFunds).performClick();
        ShadowLooper.idleMainLooper();
        // The transfer sheet is a fragment of the payment screen; its view holds the phone, amount
        // and confirm controls.
        View sheet = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zalranix.driver.components.ProviderTransferSheet).findFirst().get().getView();
        sheet.findViewById(R.id.ccp).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10); // +1
        ((TextView) sheet.findViewById(R.id.etPhone)).setText("5550177");
        sheet.findViewById(R.id.btnConfirm).performClick();
        // The first confirm looks up the phone; the recipient's name must appear before the amount
        // can be sent.
        waitFor(() -> ((TextView) sheet.findViewById(R.id.recipientName)).getText().toString().contains("Sam"));
        ((TextView) sheet.findViewById(R.id.etAmount)).setText("5");
        sheet.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> ((Number) friend.get("wallet")).doubleValue() == 5.0);
        // Worked numbers: 20 - 5 leaves 15 in the sender's wallet and 5 in the recipient's.
        assertEquals(15.0, ((Number) me.get("wallet")).doubleValue(), 0);
    }

    @Test // J37
    public void walletHistoryRowOpensDetail() throws Exception {
        // One history entry with unique id 9 and an added amount of 12.
        me.put("wallet_history", new ArrayList<>(List.of(Store.map("unique_id", 9, "created_at", "2026-01-05T10:00:00.000Z",
                "wallet_status", 1, "wallet_description", "Top up", "added_wallet", 12.0, "total_wallet_amount", 12.0,
                "current_rate", 1, "from_currency_code", "USD", "to_currency_code", "USD"))));
        WalletHistoryActivity a = start(WalletHistoryActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rcvWalletData);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).performClick();
        // Tapping the row starts the detail screen, which is then built with that intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        WalletDetailActivity d = start(WalletDetailActivity.class, next);
        assertTrue(text(d, R.id.tvWithdrawalID).endsWith("9"));
        assertTrue(text(d, R.id.tvAmount).contains("12"));
    }

    static Map<String, Object> trip(String id) {
        // A completed trip dated now, with total 12.5 and provider_service_fees 10.0, for provider
        // 1001.
        Map<String, Object> t = Store.map("_id", id, "unique_id", 77, "provider_id", "1001", "is_trip_completed", 1,
                "is_trip_cancelled", 0, "is_user_rated", 0, "created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .format(new Date()), "total", 12.5, "provider_service_fees", 10.0, "unit", 1,
                "source_address", "A street", "destination_address", "B street", "sourceLocation", List.of(2.0, 45.0),
                "destinationLocation", List.of(2.1, 45.1), "user", Store.map("first_name", "Rider", "last_name", "One"));
        t.put("user_create_time", t.get("created_at"));
        // Removes the provider's other trips, so each earnings or history test sees only this one.
        Trips.trips().values().removeIf(x -> "1001".equals(x.get("provider_id")));
        Trips.trips().put(id, t);
        return t;
    }

    @Test // J38
    public void dailyEarningSumsTodaysTrips() throws Exception {
        trip("e1");
        EarningActivity a = start(EarningActivity.class, null);
        // The day total is expected to read 10.000, the trip's provider_service_fees with three
        // decimals, not its total of 12.5.
        waitFor(() -> a.dayFragment.totalView != null && a.dayFragment.totalView.getText().toString().contains("10.000"));
        String day = ((TextView) a.dayFragment.getView().findViewById(R.id.tvTripDate)).getText().toString();
        // The date is the day number with its ordinal suffix, then the current month and year in
        // English.
        assertTrue(day, day.matches("\\d{1,2}(st|nd|rd|th) " + new java.text.SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new Date())));
    }

    @Test // J40
    public void tripHistoryRowOpensTheTripDetail() throws Exception {
        trip("h1");
        TripHistoryActivity a = start(TripHistoryActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.history_recycler_view);
        // Row 0 is the date separator and row 1 the trip, so at least two rows are expected.
        waitFor(() -> count(rv) >= 2);
        row(rv, 1).findViewById(R.id.llHistory).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("h1", next.getStringExtra("trip_id"));
        TripHistoryDetailActivity d = start(TripHistoryDetailActivity.class, next);
        waitFor(() -> text(d, R.id.tvFareDest).equals("B street"));
        // A trip from today gets the today label as its separator.
        assertEquals(a.getString(R.string.text_today), ((TextView) row(rv, 0).findViewById(R.id.tvDateSeparator)).getText().toString());
    }

    @Test // J30
    public void profileEditConfirmedWithPasswordReachesServerAndSession() throws Exception {
        prefs().putString("login_by", "manual").putString("first_name", "Demo").putString("last_name", "Driver").putString("phone", "5550100")
                .putString("country_code", "+1").commit();
        next(start(SplashScreenActivity.class, null)); // the splash stores the server's settings (SMS verification on)
        ProfileActivity a = start(ProfileActivity.class, null);
        a.findViewById(R.id.btn_save).performClick(); // edit
        ((TextView) a.findViewById(R.id.etProfileFirstName)).setText("Dana");
        ((TextView) a.findViewById(R.id.etProfileContactNumber)).setText("5550123");
        a.findViewById(R.id.btn_save).performClick(); // save: a new phone asks for the SMS code
        // The code is issued for the new number, and the OTP dialog is showing once its verify
        // button can be found.
        waitFor(() -> Store.otp("+1", "5550123") != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnVerify) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.phone_otp_view)).setText(Store.otp("+1", "5550123"));
        otp.findViewById(R.id.btnVerify).performClick(); // then the password
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etCurrentPassword)).setText("123456");
        // 123456 is the password accepted for this provider, as the bank details deletion also
        // shows.
        d.findViewById(R.id.btnEnablePassword).performClick();
        waitFor(() -> "Dana".equals(me.get("first_name")) && "5550123".equals(me.get("phone")));
        waitFor(() -> "Dana".equals(AppPreferences.getInstance(a).getFirstName()));
        // Puts the seeded name and phone back on the shared record, which later tests in this
        // class still read.
        me.putAll(Store.map("first_name", "Demo", "phone", "5550100"));
    }

    @Test // J31
    public void documentUploadWithCodeExpiryAndPicture() throws Exception {
        // Camera and image-read permissions are granted up front, so picking a picture asks
        // nothing of the system.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        DocumentActivity a = start(DocumentActivity.class, new Intent().putExtra("is_click_inside_drawer", true));
        RecyclerView rv = a.findViewById(R.id.rcvDocumentList);
        waitFor(() -> count(rv) == 2);
        View r = row(rv, 0);
        long t = android.os.SystemClock.uptimeMillis();
        // A real down and up pair, 5 px inside the first row's top-left corner, is dispatched
        // through the list to open the row's document dialog.
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, act, r.getLeft() + 5, r.getTop() + 5, 0));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etDocumentNumber)).setText("DL-42");
        d.findViewById(R.id.etExpireDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January and the date is 15 January 2031,
        // stored as 2031-01-15.
        picker.getDatePicker().updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.findViewById(R.id.ivDocumentImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisable).performClick(); // gallery
        File pic = new File(a.getCacheDir(), "pick.jpg");
        java.nio.file.Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // Answers the gallery request with a three-byte file in the cache dir, returned as a file
        // Uri.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pic)));
        // About 300 ms of looper and real time for the picked image to be handled before
        // submitting.
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(30); }
        d.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        // The document map is taken before waiting; the server updates this same map, so the wait
        // sees its fields change.
        Map<String, Object> doc = ((List<Map<String, Object>>) me.get("documents")).get(0);
        waitFor(() -> Integer.valueOf(1).equals(doc.get("is_uploaded")));
        assertEquals("DL-42", doc.get("unique_code"));
        assertTrue(String.valueOf(doc.get("expired_date")).startsWith("2031-01-15"));
        // The uploaded picture is stored under an /uploads/ path on the server.
        assertTrue(String.valueOf(doc.get("document_picture")).contains("/uploads/"));
    }

    @Test // J35
    public void walletTopUpByStripeCreditsOnlyAPaidIntent() throws Exception {
        // One default card whose card_id is pm_9.
        me.put("cards", new ArrayList<>(List.of(Store.map("_id", "c9", "card_id", "pm_9", "card_type", "visa", "last_four", "4242", "is_default", 1))));
        me.put("wallet", 0.0);
        prefs().putString("stripe_publishable_key", "pk_test_1").commit();
        PaymentActivity a = start(PaymentActivity.class, null);
        waitFor(() -> count(a.findViewById(R.id.card_recycler_view)) == 1);
        int credits = java.util.Collections.frequency(Store.calls(), "addWalletAmount"); // other classes' top-ups
        try {
            // The first round leaves the confirmation outcome as it was and checks that nothing
            // was credited; the second sets Succeeded and expects the credit.
            for (boolean paid : new boolean[]{false, true}) {
                if (paid) Stripe.setConfirmationOutcome(StripeIntent.Status.Succeeded);
                a.findViewById(R.id.tvSubmitWalletAmount).performClick();
                // The amount 25 goes into the dialog's etCurrentPassword field, the id the amount
                // dialog uses.
                Dialog d = ShadowDialog.getLatestDialog();
                ((TextView) d.findViewById(R.id.etCurrentPassword)).setText("25");
                d.findViewById(R.id.btnEnablePassword).performClick();
                waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
                // Returns RESULT_OK from the confirmation screen; whether the wallet is credited
                // depends on the intent status set above.
                shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
                if (!paid) {
                    // Gives the app about 300 ms to react, then checks the unpaid intent added no
                    // addWalletAmount call.
                    for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(30); }
                    assertEquals(credits, java.util.Collections.frequency(Store.calls(), "addWalletAmount"));
                }
            }
            // Worked numbers: the wallet goes from 0 to 25, so exactly one of the two rounds
            // credited it.
            waitFor(() -> ((Number) me.get("wallet")).doubleValue() == 25.0);
        } finally {
            // Resets the static outcome, so later tests don't start with a paid confirmation.
            Stripe.setConfirmationOutcome(StripeIntent.Status.RequiresPaymentMethod);
        }
    }

    @Test // J39
    public void weeklyEarningFillsTotalAndBarChart() throws Exception {
        trip("w1");
        EarningActivity a = start(EarningActivity.class, null);
        View week = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ui.EarningWeekFragment).findFirst().get().getView();
        com.github.mikephil.charting.charts.BarChart chart = week.findViewById(R.id.barChartState);
        // Seven bar entries, one per day of the shown week.
        waitFor(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 7);
        assertTrue(((TextView) week.findViewById(R.id.tvTripTotal)).getText().toString().contains("10"));
        String day = "\\d{2} [A-Z][a-z]{2} \\d{4}"; // e.g. 13 Dec 2026
        assertTrue(((TextView) week.findViewById(R.id.tvTripDate)).getText().toString().matches(day + " - " + day));
        week.findViewById(R.id.tvTripDate).performClick(); // week picker, a year back
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ivPreviousYear).performClick();
        assertTrue(count(d.findViewById(R.id.rcvDialogWeeks)) >= 52);
        assertTrue(((TextView) row(d.findViewById(R.id.rcvDialogWeeks), 0).findViewById(R.id.tvWeekStartDate)).getText().toString().matches(day));
    }

    @Test // J32
    public void addVehicleThenEditIt() throws Exception {
        AddVehicleDetailActivity a = start(AddVehicleDetailActivity.class, new Intent().putExtra("is_add_vehicle", true));
        int[] ids = {R.id.edtVehicleName, R.id.edtVehicleModel, R.id.edtVehiclePlateNo, R.id.edtVehicleColor, R.id.edtPassingYear};
        String[] values = {"Corolla", "2019", "AB-123", "White", "2019"};
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.btn_save).performClick();
        RecyclerView docs = a.findViewById(R.id.rcvVehicleDocument);
        // After saving, the vehicle's two document rows appear, showing that the add finished.
        waitFor(() -> count(docs) == 2);
        List<Map<String, Object>> vehicles = (List<Map<String, Object>>) me.get("vehicles");
        int count = vehicles.size();
        Map<String, Object> v = vehicles.get(count - 1); // the one just added
        assertEquals("AB-123", v.get("plate_no"));
        // If the saved form is read-only, this save click switches it back to editing.
        if (!a.findViewById(R.id.edtVehicleColor).isEnabled()) a.findViewById(R.id.btn_save).performClick();
        ((TextView) a.findViewById(R.id.edtVehicleColor)).setText("Blue");
        a.findViewById(R.id.btn_save).performClick();
        // The server edits the same vehicle map that v points to, so its color changes in place.
        waitFor(() -> "Blue".equals(v.get("color")));
        assertEquals(count, ((List<?>) me.get("vehicles")).size()); // edited, not added again
    }

    @Test // J33
    public void savedBankDetailsShownAndDeletedWithPassword() throws Exception {
        me.put("bankdetails", Store.map("account_holder_name", "Demo Driver", "account_number", "000987654321", "routing_number", "110000000"));
        BankDetailActivity a = start(BankDetailActivity.class, null);
        waitFor(() -> text(a, R.id.etAccountHolderName).equals("Demo Driver"));
        // Worked numbers: the 12-digit account number shows its last four digits after eight
        // stars, one per hidden digit.
        assertEquals("********4321", text(a, R.id.etAccountNumber));
        a.findViewById(R.id.ivToolbarIcon).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etCurrentPassword)).setText("wrong1");
        d.findViewById(R.id.btnEnablePassword).performClick();
        // A wrong password is refused with a toast, and the details stay.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the toolbar takes one click a second
        a.findViewById(R.id.ivToolbarIcon).performClick();
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etCurrentPassword)).setText("123456");
        d.findViewById(R.id.btnEnablePassword).performClick();
        // The right password removes the bank details key from the provider record.
        waitFor(() -> !me.containsKey("bankdetails"));
    }

    @Test // J34, a card through the Paystack page
    public void paystackCardAddedWhenTheGatewayReportsSuccess() throws Exception {
        // Gateway type 11 routes adding a card to the Paystack page; the finally block puts back
        // 10.
        Store.settings().put("payment_gateway_type", 11);
        me.put("cards", new ArrayList<>());
        try {
            PaymentActivity a = start(PaymentActivity.class, null);
            // The wallet label shows USD once the payment screen has loaded from the server.
            waitFor(() -> text(a, R.id.tvWalletAmount).contains("USD"));
            a.findViewById(R.id.btnAddCard).performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
            Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
            String url = pay.getStringExtra("authorization_url");
            PaystackPaymentActivity page = start(PaystackPaymentActivity.class, pay);
            // Builds the success URL from the reference in the authorization URL; "reference=" is
            // 10 characters, so the substring starts right after it.
            String done = Server.BASE_URL + "payment/success?reference=" + url.substring(url.indexOf("reference=") + 10);
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(done).openConnection()).getResponseCode()); // the gateway
            WebView web = page.findViewById(R.id.wvPayment);
            // Tells the page's web client that a load of the success URL started, which finishes
            // the page.
            shadowOf(web).getWebViewClient().onPageStarted(web, done, null);
            assertTrue(page.isFinishing());
            // Hands the page's result code back to the payment screen, which then adds the card.
            shadowOf(a).receiveResult(pay, shadowOf(page).getResultCode(), null);
            waitFor(() -> count(a.findViewById(R.id.card_recycler_view)) == 1);
        } finally {
            Store.settings().put("payment_gateway_type", 10);
        }
    }
}

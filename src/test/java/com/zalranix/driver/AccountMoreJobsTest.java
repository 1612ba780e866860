/*
 * Drives account screens end to end under Robolectric against an in-process server that
 * Server.start launches once per class, with the test and the server sharing the Store records.
 * Before each test signIn marks provider 1001 as signed in, both on its server record and in the
 * app preferences. Each test then starts a screen, acts through its views and dialogs, and waits
 * for the server's result to appear in a record the test holds. type, tap, pickPicture and
 * password wrap touch steps that several tests repeat.
 */
package com.zalranix.driver;

import static com.zalranix.driver.AccountJobsTest.waitFor;
import static com.zalranix.driver.AccountJobsTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.net.Uri;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.utils2.SocketManager;
import com.zalranix.captain.R;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;
import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsActivity;
import com.zalranix.server.*;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Jobs AccountJobsTest and StartJobsTest leave out. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreJobsTest {
    /**
     * Provider 1001's server record, reloaded before every test; tests seed it and then wait for
     * the server's writes to show up in this same map.
     */
    static Map<String, Object> me;
    final Application ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // The token goes on the server record and into the preferences as session_token, so the
        // app's requests carry the seeded account's token.
        me = Store.provider("1001");
        me.put("token", "t1001");
        // Nothing is cleared first, so keys set by earlier tests stay; the two flags at 1 keep
        // start-up routing off the document and referral screens.
        prefs().edit().putString("provider_id", "1001").putString("session_token", "t1001")
                .putInt("is_document_uploaded", 1).putInt("is_referral", 1).commit();
    }

    /**
     * The progress dialog lives in static app state, so it is hidden before the next test's
     * activity starts.
     */
    @After
    public void closeDialogs() { app.utils2.AppUtils.hideProgressDialog(); }

    SharedPreferences prefs() { return ctx.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE); }

    /**
     * About 300 ms of main-looper idling with real pauses, so work finishing on other threads can
     * post back and run.
     */
    static void settle() throws InterruptedException { for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(30); } }

    /**
     * screen must be a Dialog or an Activity, and id must name a TextView, or the cast throws.
     */
    static void type(Object screen, int id, String s) {
        ((TextView) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id))).setText(s);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText() + ""; }

    /** Confirms the password dialog with the seeded password. */
    static void password() {
        // Acts on whichever dialog was shown last, so it must run right after the click that
        // raises the password prompt.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.etCurrentPassword, "123456");
        d.findViewById(R.id.btnEnablePassword).performClick();
    }

    @Test // J06: a scheduled-trip notice on the socket
    public void scheduledTripNoticeFromTheSocketIsNotified() throws Exception {
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Leaves no stored trip assigned to 1001 when the drawer starts.
        Trips.trips().values().forEach(t -> t.put("provider_id", "")); // earlier tests' trips
        MainDrawerActivity d = start(MainDrawerActivity.class, null);
        // The event is emitted only after the socket is connected; sent earlier, nothing would be
        // listening for it.
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("MapFragmentDriver") != null && SocketManager.getInstance("1001").isConnected());
        Store.emit("provider_notification", Store.map("message", "3 scheduled trips near you"));
        ShadowNotificationManager nm = shadowOf(d.getSystemService(NotificationManager.class));
        waitFor(() -> nm.getNotification(2688) != null);
        Notification n = nm.getNotification(2688);
        assertEquals("3 scheduled trips near you", n.extras.getString(Notification.EXTRA_TEXT));
        // The last saved intent is the screen left on top when the notice is opened.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(ScheduledRidesActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    /**
     * -1 without an adapter, so a wait for a count of 1 keeps going until the list is bound rather
     * than stopping on an empty one.
     */
    static int count(RecyclerView rv) { return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount(); }

    /** Taps the row (RecyclerTouchListener); returns the dialog it opens. */
    static Dialog tap(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the list is laid out at
        // 1080 by 4000 px; a row beyond that has no holder and throws.
        int x = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, x), View.MeasureSpec.makeMeasureSpec(4000, x));
        rv.layout(0, 0, 1080, 4000);
        View r = rv.findViewHolderForAdapterPosition(pos).itemView;
        // DOWN and UP at one timestamp, 5 px inside the row, reach the RecyclerView's touch
        // listener as a tap, which performClick on the row would bypass.
        long t = android.os.SystemClock.uptimeMillis();
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, act, r.getLeft() + 5, r.getTop() + 5, 0));
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a new picture from the gallery by image; returns what the screen opens next. */
    Intent pickPicture(Activity a, View image) throws Exception {
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        image.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisable).performClick(); // gallery
        // A three-byte file in the activity's cache is what the gallery answers with; the screen
        // only receives its file Uri.
        File pic = File.createTempFile("pick", ".jpg", a.getCacheDir());
        java.nio.file.Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // The gallery request is the next started activity; answering it with RESULT_OK delivers
        // the pick to the screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        settle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // J32: a vehicle's document uploaded with its code and picture
    public void vehicleDocumentUploadedWithCodeAndPicture() throws Exception {
        // nanoTime keeps this vehicle apart from those that earlier tests added to the same server
        // record.
        String id = "v" + System.nanoTime();
        // A concurrent map because the server updates it while the test polls; the test then
        // enters a unique code and a picture but no expiry date.
        Map<String, Object> doc = new ConcurrentHashMap<>(Store.map("_id", id + "d", "name", "Registration", "is_uploaded", 0,
                "is_expired_date", false, "is_unique_code", true, "document_picture", ""));
        ((List<Object>) me.computeIfAbsent("vehicles", k -> new CopyOnWriteArrayList<>())).add(Store.map("_id", id, "name", "Corolla",
                "plate_no", "AB-1", "passing_year", "2019", "document_list", new CopyOnWriteArrayList<>(List.of(doc))));
        AddVehicleDetailActivity a = start(AddVehicleDetailActivity.class, new Intent().putExtra("is_add_vehicle", false).putExtra("vehicle_id", id));
        RecyclerView rv = a.findViewById(R.id.rcvVehicleDocument);
        waitFor(() -> count(rv) == 1);
        Dialog d = tap(rv, 0);
        type(d, R.id.etDocumentNumber, "REG-9");
        pickPicture(a, d.findViewById(R.id.ivDocumentImage));
        d.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        // Integer.valueOf(1).equals reads a missing key as not yet uploaded instead of throwing.
        waitFor(() -> Integer.valueOf(1).equals(doc.get("is_uploaded")));
        assertEquals("REG-9", doc.get("unique_code"));
        assertTrue(String.valueOf(doc.get("document_picture")).contains("/uploads/"));
    }

    @Test // J33: bank details added with the three documents
    public void bankDetailsAddedWithTheirDocuments() throws Exception {
        // With no old record, the non-null wait below can only pass on what this save writes.
        me.remove("bankdetails");
        BankDetailActivity a = start(BankDetailActivity.class, null);
        // The form is filled only after the screen's getBankDetail call has reached the server.
        waitFor(() -> Store.calls().contains("getBankDetail"));
        int[] ids = {R.id.etAccountHolderName, R.id.etAccountNumber, R.id.etRoutingNumber, R.id.etPersonalIdNumber, R.id.etAddress, R.id.etStateCode, R.id.etPostalCode};
        String[] values = {"Demo Driver", "000123456789", "110000000", "1234", "1 Main St", "CA", "90001"};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
        a.findViewById(R.id.tvDob).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The front, back and extra rows are submitted in turn, matching the front, back and
        // additional keys checked below.
        for (int doc : new int[]{R.id.tvFrontDoc, R.id.tvBackDoc, R.id.tvExtraDoc}) {
            a.findViewById(doc).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            pickPicture(a, d.findViewById(R.id.ivDocumentImage));
            d.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        }
        a.findViewById(R.id.ivToolbarIcon).performClick();
        password();
        waitFor(() -> me.get("bankdetails") != null);
        Map<?, ?> bank = (Map<?, ?>) me.get("bankdetails");
        assertEquals("000123456789", bank.get("account_number"));
        for (String part : new String[]{"front", "back", "additional"}) assertTrue(bank.get(part).toString().contains("/uploads/"));
        waitFor(a::isFinishing);
    }

    @Test // J30: a gallery picture, through the cropper, saved as the profile photo
    public void profilePhotoPickedCroppedAndSaved() throws Exception {
        prefs().edit().putString("login_by", "manual").putString("first_name", "Demo").putString("last_name", "Driver")
                .putString("phone", "5550100").putString("country_code", "+1").commit();
        // Emptied so the /uploads/ path checked at the end can only come from this save.
        me.put("picture", "");
        ProfileActivity a = start(ProfileActivity.class, null);
        a.findViewById(R.id.btn_save).performClick(); // edit
        Intent crop = pickPicture(a, a.findViewById(R.id.ivProfileImage));
        // The cropper runs as its own activity; its result code and intent are handed back to the
        // profile screen as the answer to that request.
        Activity cropper = start(CropImageActivity.class, crop);
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        a.findViewById(R.id.btn_save).performClick();
        password();
        // Passes once the server record and the profile_pic preference hold the same uploaded
        // path.
        waitFor(() -> me.get("picture").toString().contains("/uploads/") && me.get("picture").equals(prefs().getString("profile_pic", null)));
    }

    @Test // J40: the trip detail's invoice, then the rider's rating
    public void tripDetailInvoiceAndRating() throws Exception {
        String id = "r" + System.nanoTime(), now = "2026-01-05T10:00:00.000Z";
        // A concurrent map because the server writes the rating into it while the test polls.
        Map<String, Object> t = new ConcurrentHashMap<>(Store.map("_id", id, "provider_id", "1001", "is_trip_completed", 1, "is_trip_cancelled", 0,
                "is_user_rated", 0, "created_at", now, "user_create_time", now, "total", 12.5, "invoice_number", "INV-78", "destination_address", "B",
                "sourceLocation", List.of(2.0, 45.0), "destinationLocation", List.of(2.1, 45.1), "user", Store.map(), "trip_service", Store.map()));
        Trips.trips().put(id, t);
        TripHistoryDetailActivity a = start(TripHistoryDetailActivity.class, new Intent().putExtra("trip_id", id).putExtra("unit", 1).putExtra("currency", "USD"));
        waitFor(() -> "B".equals(text(a, R.id.tvFareDest)));
        a.findViewById(R.id.btn_invoice).performClick();
        Dialog inv = ShadowDialog.getLatestDialog();
        assertEquals("INV-78", ((TextView) inv.findViewById(R.id.tvInvoiceNumber)).getText().toString());
        // count gives -1 without an adapter, so this needs a bound invoice list with at least one
        // row.
        assertTrue(count(inv.findViewById(R.id.rcvInvoice)) > 0);
        a.findViewById(R.id.llHistoryRate).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        ((RatingBar) f.findViewById(R.id.feedbackDialogRatingBar)).setRating(4);
        f.findViewById(R.id.btnDialogSubmitFeedback).performClick();
        waitFor(() -> Integer.valueOf(1).equals(t.get("is_user_rated")));
        assertEquals(4.0, ((Number) t.get("rating")).doubleValue(), 0);
    }

    @Test // J34: a Stripe card saved only once its setup is confirmed
    public void stripeCardAddedOnlyWhenTheSetupIsConfirmed() throws Exception {
        prefs().edit().putString("stripe_publishable_key", "pk_test_1").commit();
        // Placed on the record before the screen starts, so the card the server adds is counted
        // here.
        List<Object> cards = new CopyOnWriteArrayList<>();
        me.put("cards", cards);
        AddCardActivity a = start(AddCardActivity.class, null);
        type(a, R.id.etCardHolderName, "Demo Driver");
        CardMultilineWidget card = a.findViewById(R.id.stripeCard);
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2031);
        card.setCvcCode("123");
        try {
            // The first pass keeps the default outcome and must save nothing; the second sets
            // Succeeded and must save exactly one card.
            for (boolean paid : new boolean[]{false, true}) {
                if (paid) Stripe.setConfirmationOutcome(StripeIntent.Status.Succeeded);
                // Moving the clock 2 s ahead keeps each tap more than a second after the previous
                // one.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // one tap a second
                a.findViewById(R.id.ivToolbarIcon).performClick();
                // The confirmation is started for a result; RESULT_OK hands control back, and only
                // a Succeeded outcome may add the card.
                waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
                shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
                settle();
                assertEquals(paid ? 1 : 0, cards.size());
            }
            assertEquals("pm_card_4242", ((Map<?, ?>) cards.get(0)).get("card_id"));
            waitFor(a::isFinishing);
        } finally {
            // Reset in finally so a failure here does not leave later tests confirming every
            // setup.
            Stripe.setConfirmationOutcome(StripeIntent.Status.RequiresPaymentMethod);
        }
    }
}

/*
 * Runs the parcel delivery screens and the wallet, card and bank screens for driver 1001 under
 * Robolectric, starting most of them as the app does: from an intent recorded on a caller
 * activity, or from the mode saved in preferences. Each test then checks the outcome in Store's
 * state and call log. Before each test, signIn gives the driver token tok1001 in both Store and
 * the app's preferences and grants camera and location permissions. The helpers are: await polls
 * the main looper, slide fires a slider's completion directly, showing finds an open dialog by one
 * of its views, and type sets a field's text. Tests that change Store's shared settings restore
 * them in finally.
 */
package com.zalranix.driver.parceleem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.PaymentActivity;
import com.zalranix.driver.parceleem.ui.ParceleemOrderDetailActivity;
import com.zalranix.driver.parceleem.ui.ParceleemVM;
import com.zalranix.driver.parceleem.ui.QrScannerActivity;
import com.zalranix.driver.parceleem.ui.RoutePlannerActivity;
import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsActivity;
import com.zalranix.refactor.driver.ui.ompay.OmpayCardActivity;
import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpActivity;
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity;
import com.zalranix.server.Parcels;
import com.zalranix.server.Payments;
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

import app.utils2.SocketManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J50–J56 driven through their screens as the app starts them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ParcelScreenJobsTest {
    /**
     * The Robolectric application, set in signIn before each test and used for its preferences and
     * permissions.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        Server.start();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // The record's token and the session_token preference must match for the app's requests to
        // count as driver 1001.
        Store.providers().get("1001").put("token", "tok1001");
        prefs().putString("provider_id", "1001").putString("session_token", "tok1001").commit();
        // The permissions are granted up front, so the scanner and map screens start without a
        // permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns a new editor each time; callers must commit for the values to reach the preferences.
     */
    private android.content.SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each time (about 5 s), then
     * idles once more. It never fails by itself, so every caller checks the result with its own
     * assertion afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A screen of the app that starts another (the trip screen does for these). */
    private static Activity caller() {
        // A bare activity whose only use is that Robolectric records the intents the screen's
        // launch helpers start from it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T started(Activity caller, Class<T> cls) {
        // Takes the latest recorded intent, checks that it targets the expected class, and builds
        // that activity from it, so the screen gets exactly the extras its launcher put in.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void slide(View root, int id) {
        SlideToActView slider = root.findViewById(id);
        // Calls the slider's completion listener directly instead of performing the drag gesture.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
    }

    /** The open dialog holding the view id (a loader may open over it). */
    private static Dialog showing(int id) {
        // Returns the first shown dialog that is still open and contains the view, or null.
        // Filtering by the view skips a loading dialog that may sit on top.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().orElse(null);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** J50: the order offered to the driver is accepted, started, completed with its PIN (a wrong one is refused) and rated. */
    @Test
    public void parcelTripRunsFromOfferToRating() throws Exception {
        // A new order for driver 1001; the PIN loop below shows that 4321 is the PIN that
        // completes it.
        Map<String, Object> order = Parcels.create("1001", "4321", "P50", "C50");
        Fragment f = openTrip(order);
        // The view model is scoped to the fragment, so this is the same instance the screen uses.
        ParceleemVM vm = new ViewModelProvider(f).get(ParceleemVM.class);
        View root = f.requireView();
        View offer = (View) root.findViewById(R.id.btnAcceptOrder).getParent(); // the offer sheet: number, receiver, addresses
        TextView number = offer.findViewById(R.id.tvKm), receiver = offer.findViewById(R.id.statusText), addresses = offer.findViewById(R.id.phoneText);
        // The addresses text is filled only once the order has loaded, so the checks below read
        // final values.
        await(() -> addresses.length() > 0);
        // Zero-pads unique_id to six digits; for example 42 gives "#000042".
        assertEquals(String.format("#%06d", order.get("unique_id")), number.getText().toString());
        assertEquals("Receiver of P50", receiver.getText().toString());
        assertEquals("1 Station Road \u2192 20 Market Street", addresses.getText().toString());
        slide(root, R.id.btnAcceptOrder);
        await(() -> "accepted".equals(order.get("status")));
        slide(root, R.id.btnStartDelivery);
        await(() -> "with_captain".equals(vm.getSelectedItem().getValue()));
        for (String pin : new String[]{"1111", "4321"}) { // a wrong PIN is refused, the right one completes
            // Counts the delivery-completed calls on a snapshot copy of the log, so the wait below
            // can tell when this attempt's call has arrived.
            int calls = java.util.Collections.frequency(new java.util.ArrayList<>(Store.calls()), "delivery-completed");
            slide(root, R.id.btnCompleteDelivery);
            Dialog pinDialog = showing(R.id.tvPin);
            type(pinDialog.getWindow().getDecorView(), R.id.tvPin, pin);
            pinDialog.findViewById(R.id.btnConfirm).performClick();
            // Also waits for loading to end, so the screen has handled the reply before the status
            // is read.
            await(() -> java.util.Collections.frequency(new java.util.ArrayList<>(Store.calls()), "delivery-completed") > calls && vm.getLoadingState().getValue() == Boolean.FALSE);
            // The wrong PIN 1111 leaves the order with_captain, and only 4321 moves it to
            // delivered.
            assertEquals(pin.equals("4321") ? "delivered" : "with_captain", order.get("status"));
        }
        await(() -> showing(R.id.ratingBar) != null);
        Dialog rating = showing(R.id.ratingBar);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        type(rating.getWindow().getDecorView(), R.id.edtComment, "Kind receiver");
        rating.findViewById(R.id.btnConfirm).performClick();
        // The rating is stored, and the saved order_id is cleared to empty once the trip ends.
        await(() -> order.get("rating") != null && "".equals(app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", 0).getString("order_id", "")));
        assertEquals("4", order.get("rating"));
        assertEquals("", app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", 0).getString("order_id", "x"));
    }

    /** The parcel-mode driver's app, started with the order the socket offered it, shows the pending offer. */
    private Fragment openTrip(Map<String, Object> order) throws InterruptedException {
        // Parcel mode and a saved order_id make MainDrawerActivity open the parcel fragment with
        // that order.
        prefs().putString("current_mode", "parcel").putString("order_id", (String) order.get("_id")).commit();
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        await(() -> a.getSupportFragmentManager().findFragmentByTag("parceleem_fragment") != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("parceleem_fragment");
        ParceleemVM vm = new ViewModelProvider(f).get(ParceleemVM.class);
        // The offer sheet is ready once the view model's selected status reads pending.
        await(() -> "pending".equals(vm.getSelectedItem().getValue()));
        return f;
    }

    /** J50, the other answer to the offer: rejecting it tells the server and leaves the order. */
    @Test
    public void rejectedOfferLeavesTheOrder() throws Exception {
        Map<String, Object> order = Parcels.create("1001", "4321", "P50R", "C50R");
        Fragment f = openTrip(order);
        // The secondary button of the offer sheet rejects the order.
        f.requireView().findViewById(R.id.secondaryButton).performClick();
        await(() -> "rejected".equals(order.get("status")) && app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", 0).getString("order_id", "x").isEmpty());
        assertEquals("rejected", order.get("status"));
        assertEquals("", app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", 0).getString("order_id", "x"));
    }

    /** J51: the owner's detail screen hears another driver's shift request over the socket and accepts it. */
    @Test
    public void orderDetailAcceptsTheShiftRequestItHears() throws Exception {
        Map<String, Object> order = Parcels.create("1001", "4321", "P51S", "C51S");
        Activity c = caller();
        // Starts the detail screen with both optional arguments null.
        ParceleemOrderDetailActivity.Companion.startFromOrder(c, null, null);
        Activity a = started(c, ParceleemOrderDetailActivity.class);
        await(() -> SocketManager.getInstance("1001").isConnected()); // a push before that is replayed malformed by the client
        // Driver 2002 posts the order's shift code to the server, which pushes the shift request
        // to driver 1001's socket.
        new OkHttpClient().newCall(new Request.Builder().url(Server.BASE_URL + "parcel/parcels/P51S/shift-parcel")
                .post(RequestBody.create("{\"shift_parcel_code\":\"C51S\",\"driver_id\":\"2002\"}", MediaType.get("application/json")))
                .build()).execute().close();
        // Retries up to five times: the screen answers the slide only after the push has arrived,
        // so each round waits 300 ms, idles, slides Yes and waits for the screen to close.
        for (int i = 0; i < 5 && !a.isFinishing(); i++) { // until the socket push has reached the screen
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            slide(a.getWindow().getDecorView(), R.id.btnYes);
            await(a::isFinishing);
        }
        assertEquals("2002", order.get("driver_id"));
        assertTrue(a.isFinishing());
    }

    /** J52: the scanner screen sends a scanned parcel code to the server as a shift request, then closes. */
    @Test
    public void scannedParcelCodeRequestsTheShift() throws Exception {
        // This order belongs to driver 2002, so the scan by signed-in driver 1001 is a request to
        // take it over.
        Map<String, Object> order = Parcels.create("2002", "4321", "P52", "C52");
        Activity c = caller();
        QrScannerActivity.launch(c);
        Activity a = started(c, QrScannerActivity.class);
        // the screen in front (its preview started on resume, the camera allowed) decodes the code
        assertEquals(1, CodeScanner.present("{\"shiftParcelCode\":\"C52\",\"parcelId\":\"P52\"}"));
        await(() -> order.get("shift_request") != null && a.isFinishing());
        assertEquals("1001", ((Map<?, ?>) order.get("shift_request")).get("driver_id"));
        assertTrue(a.isFinishing());
    }

    /** J53: the route planner opens its map on the given point; the optimize slider closes it after its progress. */
    @Test
    public void routePlannerShowsThePointAndClosesAfterOptimizing() throws Exception {
        Activity c = caller();
        // The screen is launched with 23.5880 as latitude and 58.3829 as longitude; the camera
        // check below reads the latitude back.
        RoutePlannerActivity.Companion.launch(c, 23.5880, 58.3829);
        RoutePlannerActivity a = started(c, RoutePlannerActivity.class);
        ShadowLooper.idleMainLooper();
        // A one-element array so the map callback's lambda can store the camera target.
        double[] target = new double[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapView))
                .getMapAsync(map -> target[0] = map.getCameraPosition().target.latitude);
        ShadowLooper.idleMainLooper();
        assertEquals(23.5880, target[0], 1e-6);
        slide(a.getWindow().getDecorView(), R.id.btnOptimize);
        // The screen is still open 1000 ms after the slide but closed after another 300 ms, so it
        // closes between 1000 and 1300 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(!a.isFinishing());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }

    /** J54: from the payment screen on the OmPay gateway a card is tokenised, saved, verified through the OTP page's redirect, its CVV checked, and listed. */
    @Test
    public void ompayCardIsAddedThroughVerificationAndCvv() throws Exception {
        Map<String, Object> me = Store.providers().get("1001");
        // An empty card list, so the single card listed at the end must be the one added here.
        me.put("cards", new CopyOnWriteArrayList<>());
        // Changes the shared setting to 12 for this test only; the finally block sets it back to
        // 10.
        Store.settings().put("payment_gateway_type", 12);
        try {
            PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
            // The wallet text shows USD only after the screen has loaded, so the add-card button
            // is tapped on a loaded screen.
            await(() -> ((TextView) pay.findViewById(R.id.tvWalletAmount)).getText().toString().contains("USD"));
            pay.findViewById(R.id.btnAddCard).performClick();
            Intent add = shadowOf(pay).getNextStartedActivity();
            Activity card = Robolectric.buildActivity(OmpayCardActivity.class, add).setup().get();
            await(() -> Store.calls().contains("client_token"));
            View root = card.getWindow().getDecorView();
            type(root, R.id.cardNumberField, "4111111111111111");
            type(root, R.id.cardholderNameField, "Test Driver");
            type(root, R.id.cardExpirationDateField, "12/30");
            type(root, R.id.cardCvvField, "123");
            root.findViewById(R.id.cardSaveButton).performClick();
            Intent[] otp = new Intent[1];
            // Assigns inside the condition, so the wait ends as soon as the card screen has
            // started the verification page.
            await(() -> (otp[0] = shadowOf(card).getNextStartedActivity()) != null);
            String url = otp[0].getStringExtra("ompay_verification_url_key");
            // The verification URL names the card by its card_id query parameter, which links the
            // page, the webhook and the saved card.
            String cardId = Uri.parse(url).getQueryParameter("card_id");
            Payments.passVerification(cardId); // the gateway page: the driver passes its check
            Activity page = Robolectric.buildActivity(OmpayVerificationOtpActivity.class, otp[0]).setup().get();
            WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.contentWebView);
            // Sends the page to the webhook address for this card, which makes the page finish
            // with RESULT_OK.
            redirect(web, Uri.parse("https://driver-portal.example/ompay/webhook?card_id=" + cardId));
            await(page::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            // Robolectric does not pass results between activities built on their own, so each
            // result is handed back to the screen that started it.
            shadowOf(card).receiveResult(otp[0], Activity.RESULT_OK, shadowOf(page).getResultIntent());
            await(card::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
            shadowOf(pay).receiveResult(add, Activity.RESULT_OK, shadowOf(card).getResultIntent());
            RecyclerView cards = pay.findViewById(R.id.card_recycler_view);
            await(() -> cards.getAdapter().getItemCount() == 1);
            assertEquals(1, cards.getAdapter().getItemCount());
            assertEquals(cardId, ((Map<?, ?>) ((List<?>) me.get("cards")).get(0)).get("_id"));
            // The saved card is marked cvv_checked only after the CVV step that follows
            // verification.
            assertEquals(true, ((Map<?, ?>) ((List<?>) me.get("cards")).get(0)).get("cvv_checked"));
        } finally {
            Store.settings().put("payment_gateway_type", 10);
        }
    }

    /** The gateway page's web view sent on to the given address, as the page's own redirect would. */
    public static void redirect(WebView web, Uri to) {
        // Builds a GET main-frame redirect without a user gesture and passes it to the web view's
        // own client; the client's return value is ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return to; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
    }

    /** J55: with bank details on file, a decimal payout is refused on the screen, a whole one is requested, the wallet drops, and the reopened screen shows the request. */
    @Test
    @SuppressWarnings("unchecked")
    public void fundsTransferIsRequestedFromTheWallet() throws Exception {
        Map<String, Object> provider = Store.providers().get("1001");
        // Starts the wallet at 200, so the 120 payout below leaves 80.
        provider.put("wallet", 200.0);
        Map<String, Object> banks = (Map<String, Object>) Store.STATE.computeIfAbsent("payments_bank_details", k -> new ConcurrentHashMap<>());
        banks.put("1001", Store.map("_id", "bd55", "bank_id", "b1", "bank_name", "First Bank", "bank_account_number", "5500123", "bank_account_holder_name", "Test Driver"));
        ((Map<String, Object>) Store.STATE.computeIfAbsent("payments_payouts", k -> new ConcurrentHashMap<>())).remove("1001");
        Activity a = Robolectric.buildActivity(RequestFundsTransferActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The button is enabled and the bank details have been fetched before any amount is
        // entered.
        await(() -> root.findViewById(R.id.detailsActionButton).isEnabled() && Store.calls().contains("provider_bank_detail"));
        // The decimal 120.75 is refused on the screen with amount_field_required_error, and no
        // payout is requested.
        type(root, R.id.detailsInputField, "120.75");
        root.findViewById(R.id.detailsActionButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.amount_field_required_error), String.valueOf(((TextInputLayout) root.findViewById(R.id.detailsInputLayout)).getError()));
        type(root, R.id.detailsInputField, "120");
        root.findViewById(R.id.detailsActionButton).performClick();
        Map<String, Object> payouts = (Map<String, Object>) Store.STATE.get("payments_payouts");
        await(() -> payouts.containsKey("1001"));
        assertEquals("bd55", ((Map<?, ?>) payouts.get("1001")).get("bank_detail_id"));
        // 200 minus the whole amount 120 gives 80.
        assertEquals(80.0, (Double) provider.get("wallet"), 1e-9);
        // Toasts are cleared, so the null check at the end covers only the reopened screen.
        ShadowToast.reset();
        View again = Robolectric.buildActivity(RequestFundsTransferActivity.class).setup().get().getWindow().getDecorView();
        TextView wallet = again.findViewById(R.id.detailsValueLabel6);
        // The second step icon shows ic_step_done while a payout request is pending.
        ImageView pending = again.findViewById(R.id.detailsSecondIcon); // marked done for the pending request
        await(() -> shadowOf(pending.getDrawable()).getCreatedFromResId() == R.drawable.ic_step_done && wallet.getText().toString().contains("80.00"));
        assertEquals(R.drawable.ic_step_done, shadowOf(pending.getDrawable()).getCreatedFromResId());
        assertTrue(wallet.getText().toString(), wallet.getText().toString().contains("80.00"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** J56: the bank list fills the spinner; the chosen bank and account are saved as the payout details. */
    @Test
    public void bankDetailsAreSavedFromTheForm() throws Exception {
        Activity a = Robolectric.buildActivity(EditBankDetailsActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Spinner banks = root.findViewById(R.id.formCategorySpinner);
        // Two entries in the spinner means the bank list has loaded.
        await(() -> banks.getCount() == 2);
        // The second entry is the bank with id b2, which the saved details must carry.
        banks.setSelection(1);
        type(root, R.id.formFirstInputField, "7700456");
        type(root, R.id.formSecondInputField, "Test Driver");
        root.findViewById(R.id.formSubmitButton).performClick();
        // Saving finishes the screen with RESULT_OK, and the details are then stored under driver
        // 1001.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) Store.STATE.get("payments_bank_details")).get("1001");
        assertEquals("b2", saved.get("bank_id"));
        assertEquals("7700456", saved.get("bank_account_number"));
    }
}

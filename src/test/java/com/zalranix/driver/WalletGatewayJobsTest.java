/*
 * Robolectric tests that drive the wallet payment screen against a local test server started once
 * per class. Each test picks a gateway type in the server's settings and opens PaymentActivity. It
 * then submits a top-up or adds a card, and catches the activity the screen starts for a result.
 * The test acts as the gateway by calling the server's success endpoint and feeding the success
 * URL or webhook to the page's web view. The page's result code is handed back to PaymentActivity,
 * and the test polls both the balance label and the provider record's "wallet" entry. signIn
 * resets the shared record before each test and done restores gateway 10 afterwards, so no gateway
 * or wallet state carries over.
 */
package com.zalranix.driver;

import static com.zalranix.driver.AccountJobsTest.waitFor;
import static com.zalranix.driver.parceleem.ParcelScreenJobsTest.redirect;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalranix.captain.R;
import com.zalranix.driver.components.AddBankCardDialog;
import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpActivity;
import com.zalranix.server.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J35 wallet top-up through each gateway page or saved card, J34 a card through the Muscat page. */
@RunWith(RobolectricTestRunner.class)
public class WalletGatewayJobsTest {
    /**
     * The provider's record held by Store, read and written in place, so wallet() sees exactly
     * what the server credited.
     */
    static Map<String, Object> me;
    final Application ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // Each test starts from a zero balance and no cards; the cards list is copy-on-write
        // because the server and the test thread both touch it.
        me = Store.provider("1001");
        me.put("token", "t1001");
        me.put("wallet", 0.0);
        me.put("cards", new CopyOnWriteArrayList<>());
        // commit() writes synchronously, so the id and the token matching Store's "t1001" are in
        // place before any activity reads them.
        ctx.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", "1001").putString("session_token", "t1001").commit();
    }

    @After
    public void done() {
        // A progress dialog left open by a failed or unfinished flow would otherwise still be
        // showing in the next test.
        app.utils2.AppUtils.hideProgressDialog();
        // open() changes this shared settings map, so the default type is put back after every
        // test.
        Store.settings().put("payment_gateway_type", 10);
    }

    /**
     * The server may store an integer or a double; doubleValue lets the zero-delta asserts compare
     * 30 with 30.0.
     */
    static double wallet() { return ((Number) me.get("wallet")).doubleValue(); }

    /** The payment screen on gateway gw, loaded. */
    PaymentActivity open(int gw) throws InterruptedException {
        // Set before the activity is built so that its first load already sees this gateway.
        Store.settings().put("payment_gateway_type", gw);
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The label shows "USD" only after the wallet has loaded, so the returned screen is ready
        // for clicks.
        waitFor(() -> ((TextView) a.findViewById(R.id.tvWalletAmount)).getText().toString().contains("USD"));
        return a;
    }

    /**
     * Opens the amount dialog, types the amount into the field with id etCurrentPassword and
     * presses its confirm button; the caller then waits for whatever the screen does next.
     */
    static void topUp(PaymentActivity a, String amount) {
        a.findViewById(R.id.tvSubmitWalletAmount).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etCurrentPassword)).setText(amount);
        d.findViewById(R.id.btnEnablePassword).performClick();
    }

    static Intent next(Activity a) throws InterruptedException {
        // Peeking does not consume the intent; the get below does, so a later call returns the
        // following start.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static String find(String regex, String in) {
        Matcher m = Pattern.compile(regex).matcher(in);
        // The searched text is the failure message, so a missing match shows what was actually
        // received.
        assertTrue(in, m.find());
        return m.group(1);
    }

    /** The gateway's own report that the payment by reference went through. */
    static void gatewayPays(String ref) throws Exception {
        // Calls the server the way the gateway would, before the page learns anything; a status
        // other than 200 fails the test at once.
        assertEquals(200, ((HttpURLConnection) new URL(Server.BASE_URL + "payment/success?reference=" + ref).openConnection()).getResponseCode());
    }

    static PaystackPaymentActivity page(Intent pay) throws Exception {
        // The page class comes from the intent, so one helper serves every gateway, but the built
        // activity must be a PaystackPaymentActivity or a subclass or the return fails with
        // ClassCastException.
        return Robolectric.buildActivity((Class<PaystackPaymentActivity>) Class.forName(pay.getComponent().getClassName()), pay).setup().get();
    }

    /** The gateway reports success and the page goes to its success URL. */
    static void payOnPage(PaymentActivity a, Intent pay, PaystackPaymentActivity page, String ref) throws Exception {
        // Guards that the page has not already reported success before the gateway pays.
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        gatewayPays(ref);
        WebView web = page.findViewById(R.id.wvPayment);
        // Feeding the success URL to onPageStarted stands in for the browser navigating there; the
        // page must react by finishing synchronously, as the next assert checks.
        shadowOf(web).getWebViewClient().onPageStarted(web, Server.BASE_URL + "payment/success?reference=" + ref, null);
        assertTrue(page.isFinishing());
        // Returns the page's result code to PaymentActivity as if the page had closed, which is
        // what triggers the wallet refresh awaited by callers.
        shadowOf(a).receiveResult(pay, shadowOf(page).getResultCode(), null);
    }

    /** The Muscat page the screen opens for pay: its reference. */
    static String muscatPage(PaystackPaymentActivity page) throws Exception {
        // Fetches the URL the page loaded from the test server, reads the whole body (the "\A"
        // delimiter), and extracts the reference; for a body with "reference":"R7" it returns R7.
        String url = shadowOf((WebView) page.findViewById(R.id.wvPayment)).getLastLoadedUrl();
        try (Scanner s = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
            return find("\"reference\":\"(\\w+)\"", s.next());
        }
    }

    @Test // J35 gateway 13: the Muscat page credits the wallet only once it reports the payment
    public void muscatTopUpCreditsTheWalletWhenThePageReportsSuccess() throws Exception {
        PaymentActivity a = open(13);
        topUp(a, "30");
        Intent pay = next(a);
        assertEquals(MuscatPaymentActivity.ACTION_ADD_WALLET, pay.getStringExtra("action_type"));
        PaystackPaymentActivity page = page(pay);
        String ref = muscatPage(page);
        // Opening the page alone must not credit anything.
        assertEquals(0.0, wallet(), 0);
        payOnPage(a, pay, page, ref);
        waitFor(() -> ((TextView) a.findViewById(R.id.tvWalletAmount)).getText().toString().startsWith("30"));
        assertEquals(30.0, wallet(), 0);
    }

    @Test // J34 gateway 14: a card through the Muscat page, listed, then the bank card dialog
    public void muscatCardAddedThenBankCardDialog() throws Exception {
        PaymentActivity a = open(14);
        a.findViewById(R.id.btnAddCard).performClick();
        Intent pay = next(a);
        PaystackPaymentActivity page = page(pay);
        String ref = muscatPage(page);
        payOnPage(a, pay, page, ref);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AddBankCardDialog && d.isShowing()));
        RecyclerView rv = a.findViewById(R.id.card_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(ref, ((Map<?, ?>) ((List<?>) me.get("cards")).get(0)).get("card_id"));
    }

    @Test // J35 gateways 11 (Paystack) and 14: the saved card is charged only when the gateway passes it
    public void savedCardTopUpDeclinedUntilTheGatewayPassesIt() throws Exception {
        for (int gw : new int[]{11, 14}) {
            me.put("wallet", 0.0);
            me.put("cards", new CopyOnWriteArrayList<>(List.of(Store.map("_id", "c" + gw, "card_id", "auth_" + gw, "card_type", "visa", "last_four", "4242", "is_default", 1))));
            PaymentActivity a = open(gw);
            ShadowToast.reset();
            topUp(a, "20");
            waitFor(() -> "The card was declined".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0.0, wallet(), 0);
            Payments.passCharge("auth_" + gw);
            topUp(a, "20");
            waitFor(() -> ((TextView) a.findViewById(R.id.tvWalletAmount)).getText().toString().startsWith("20"));
            assertEquals(20.0, wallet(), 0);
        }
    }

    @Test // J35 gateway 12: the OmPay OTP page, then its webhook; credited once the gateway captured it
    public void ompayTopUpThroughTheOtpPage() throws Exception {
        me.put("cards", new CopyOnWriteArrayList<>(List.of(Store.map("_id", "c12", "card_id", "om_12", "card_type", "visa", "last_four", "1111", "is_default", 1))));
        PaymentActivity a = open(12);
        topUp(a, "15");
        Intent otp = next(a);
        String ref = Uri.parse(otp.getStringExtra("ompay_verification_url_key")).getQueryParameter("reference");
        Activity page = Robolectric.buildActivity(OmpayVerificationOtpActivity.class, otp).setup().get();
        assertEquals(0.0, wallet(), 0);
        gatewayPays(ref);
        WebView web = ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.contentWebView);
        redirect(web, Uri.parse("https://driver-portal.example/ompay/wallet_webhook?reference=" + ref));
        waitFor(page::isFinishing);
        shadowOf(a).receiveResult(otp, shadowOf(page).getResultCode(), null);
        waitFor(() -> ((TextView) a.findViewById(R.id.tvWalletAmount)).getText().toString().startsWith("15"));
        assertEquals(15.0, wallet(), 0);
    }

    @Test // J35 gateway 9: PayU's html form in the web view; credited when its page reports success
    public void payuFormShownAndCreditedOnSuccess() throws Exception {
        PaymentActivity a = open(9);
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btnAddCard).getVisibility());
        topUp(a, "40");
        Intent pay = next(a);
        String html = pay.getStringExtra("payu_html");
        assertTrue(html, html.contains("payu/pay"));
        String ref = find("name=\"reference\" value=\"(\\w+)\"", html);
        payOnPage(a, pay, page(pay), ref);
        waitFor(() -> ((TextView) a.findViewById(R.id.tvWalletAmount)).getText().toString().startsWith("40"));
        assertEquals(40.0, wallet(), 0);
    }
}

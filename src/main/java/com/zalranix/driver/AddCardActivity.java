/*
 * Lets the provider save a card through a Stripe SetupIntent. Tapping the toolbar done icon
 * validates the name and card fields. requestSetupIntent then asks the server for a client secret
 * and has Stripe confirm it with the card and with billing details taken from the session. Stripe
 * delivers the outcome to onActivityResult. On Succeeded, addPaymentMethodToServer posts the new
 * payment method id, and a successful reply ends the activity with RESULT_OK. The stripe field is
 * built in onCreate only when the session holds a publishable key, so both entry points check it
 * for null first.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;
import com.zalranix.captain.R;
import com.zalranix.driver.components.NotificationDialog;
import com.zalranix.driver.models.responsemodels.CardsResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;

import java.util.HashMap;
import java.util.Map;

import api2.ApiClient;
import api2.DriverApi;
import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.Logger;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends BaseActivity {
    /**
     * Null until initStripe runs, and stays null when the session has no publishable key.
     */
    private Stripe stripe;
    private EditText cardHolderNameInput;
    private CardMultilineWidget cardWidget;

    /**
     * Last step of the flow: registers the payment method id from a succeeded SetupIntent with the
     * server, together with the session token and provider id. A true success flag finishes with
     * RESULT_OK. A false flag shows the returned error code as a toast, and a network failure is
     * only logged, so the user stays on this screen.
     */
    private void addPaymentMethodToServer(String paymentToken) {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_add_card), false, null);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("type", 11);
            jsonObject.put("payment_method", paymentToken);
            jsonObject.put("token", session.getSessionToken());
            jsonObject.put("user_id", session.getProviderId());
            ApiCall<IsSuccessResponse> call = ApiClient.getClient().create(DriverApi.class).addCard(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            call.enqueue(new ApiCallback() {
                @Override
                public void onFailure(ApiCall apiCall, Throwable e) {
                    AppUtils.hideProgressDialog();
                    Logger.logThrowable(PaymentActivity.class.getSimpleName(), e);
                }

                @Override
                public void onResponse(ApiCall apiCall, ApiResponse response) {
                    AppUtils.hideProgressDialog();
                    // Only a response that apiManager accepts is read any further.
                    if (apiManager.isResponseValid(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), AddCardActivity.this);
                        }
                    }
                }
            });

        } catch (JSONException jsonException) {
            // Hides the dialog shown at the top so that a failed body build does not leave it on
            // screen.
            AppUtils.hideProgressDialog();
            Logger.logException(tag, jsonException);
        }
    }

    /**
     * Must run before any Stripe call. It sets the 3DS2 challenge settings (default UI, timeout
     * 5), registers the session's publishable key with PaymentConfiguration, and builds the client
     * from the key read back from it.
     */
    private void initStripe() {
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization =
                new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                        .build();

        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build())
                .build());

        PaymentConfiguration.init(this, session.getStripePublishableKey());
         stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());

    }

    // Fetches a SetupIntent client secret, then confirms it with the entered card.
    private void requestSetupIntent() {

        // Shown here and hidden in both callbacks before Stripe takes over;
        // addPaymentMethodToServer shows its own dialog later.
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_add_card), false, null);
        Map<String, String> header = DeviceInfo.INSTANCE.buildHeaders(getBaseContext());
        // The provider's credentials, so the server knows whose card the SetupIntent is for.
        HashMap<String, Object> body = new HashMap<>();
        body.put("type", 11);
        body.put("user_id", session.getProviderId());
        body.put("token", session.getSessionToken());
        // Unlike addPaymentMethodToServer, this call sends the map directly as the body instead of
        // a converted JSON object.
        ApiCall<CardsResponse> callIntent = ApiClient.getClient().create(DriverApi.class).getStripeAddCardIntent(header, body);
        callIntent.enqueue(new ApiCallback() {
            @Override
            public void onFailure(ApiCall apiCall, Throwable e) {
                AppUtils.hideProgressDialog();
                Logger.logThrowable(PaymentActivity.class.getSimpleName(), e);
            }

            @Override
            public void onResponse(ApiCall apiCall, ApiResponse response) {

                AppUtils.hideProgressDialog();
                // Both the HTTP status and the body's success flag must hold; otherwise the card
                // is never sent to Stripe and no message is shown.
                if (response.isSuccessful() && ((CardsResponse) response.body()).isSuccess()) {

                    // Billing name and phone come from the session. The name is first and last
                    // name joined by one space, and the phone is the country code followed
                    // directly by the number, so "+1" and "5550100" give "+15550100".
                    final PaymentMethodCreateParams params =
                            PaymentMethodCreateParams.create(cardWidget.getPaymentMethodCard(),
                                    new PaymentMethod.BillingDetails
                                            .Builder().
                                            setName(session.getFirstName() + " " + session.getLastName())
                                            .setEmail(session.getEmail())
                                            .setPhone(session.getCountryPhoneCode() + session.getPhone())
                                            .build());

                    // Stripe runs any needed authentication from this activity and reports back
                    // through onActivityResult, not through a callback here.
                    stripe.confirmSetupIntent(
                            AddCardActivity.this,
                            ConfirmSetupIntentParams.create(params, ((CardsResponse) response.body()).getClientSecret())
                    );

                }

            }
        });

    }

    /**
     * A true flag dismisses the no-internet dialog and false shows it.
     */
    @Override
    public void onOnlineStatusChanged(boolean loading) {

        if (loading) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }

    }

    /**
     * Same pattern for the GPS dialog, keyed on the visible flag.
     */
    @Override
    public void onAvailabilityChanged(boolean visible) {

        if (visible) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }

    }

    /**
     * Empty, because the done icon uses its own listener set in onCreate.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }


    /**
     * Views are looked up before the done listener is attached, and initStripe runs last only when
     * the key is non-empty. With an empty key, stripe stays null and tapping done shows the error
     * dialog instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_cards));
        cardHolderNameInput = findViewById(R.id.etCardHolderName);
        cardWidget = findViewById(R.id.stripeCard);
        setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateInputs()) {

                    if (stripe != null) {
                        requestSetupIntent();
                    } else {
                        // Closing this dialog calls finishAffinity, which finishes this activity
                        // and the ones below it in the same task.
                        new NotificationDialog(AddCardActivity.this, AddCardActivity.this.getString(R.string.msg_error_stripe)) {
                            @Override
                            public void onCloseClicked() {
                                finishAffinity();
                            }
                        }.show();
                    }


                }
            }
        });

        if (!TextUtils.isEmpty(session.getStripePublishableKey())) {
            initStripe();
        }

    }

    /**
     * Checks the name first and the card widget only when a name is present, so only one message
     * is shown. For example, an empty name with a bad card reports the name and moves focus there.
     * Returns true only when both checks pass.
     */
    protected boolean validateInputs() {

        String errorMessage = null;

        if (cardHolderNameInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_please_enter_valid_name);
            cardHolderNameInput.requestFocus();
        } else if (!cardWidget.validateAllFields()) {
            errorMessage = getString(R.string.msg_card_invalid);
        }

        if (errorMessage != null) {
            AppUtils.showToast(errorMessage, this);
            return false;
        }
        return true;

    }

    /**
     * Every result is handed to stripe.onSetupResult, which picks out Stripe's own setup result by
     * request code. Without a Stripe client, nothing is done beyond the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (stripe != null) {
            stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
                @Override
                public void onSuccess(SetupIntentResult result) {
                    SetupIntent stripeIntent = result.getIntent();
                    StripeIntent.Status status = stripeIntent.getStatus();

                    // Only these four statuses are handled; any other status, such as one still
                    // needing action, leaves the screen with no message.
                    if (status == StripeIntent.Status.Succeeded) {
                        // The id goes on to the server, and that call shows its own progress
                        // dialog.
                        addPaymentMethodToServer(stripeIntent.getPaymentMethodId());

                    } else if (status == StripeIntent.Status.Canceled) {
                        AppUtils.hideProgressDialog();
                        AppUtils.showToast(AddCardActivity.this.getString(R.string.error_payment_cancel), AddCardActivity.this);
                    } else if (status == StripeIntent.Status.Processing) {
                        AppUtils.hideProgressDialog();
                        AppUtils.showToast(AddCardActivity.this.getString(R.string.error_payment_processing), AddCardActivity.this);
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        AppUtils.hideProgressDialog();
                        AppUtils.showToast(AddCardActivity.this.getString(R.string.error_payment_auth), AddCardActivity.this);
                    }

                }

                @Override
                public void onError(Exception error) {
                    // The exception's own message becomes the toast text.
                    AppUtils.hideProgressDialog();
                    AppUtils.showToast(error.getMessage(), AddCardActivity.this);
                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so the provider and service-state callbacks above
        // reach this screen while it is in front.
        setProviderEventListener(this);
        setServiceStateListener(this);
    }

}

/*
 * Runs the driver's wallet screen. It loads the saved cards, the payment gateways and the wallet
 * balance from the server, and from there the user can choose a default card, delete cards, add
 * cards, top up the wallet or send funds to another provider. Every server call enqueues a request
 * and shows a progress dialog until its callback runs, and most calls carry the session's provider
 * id and token. Many successful calls end by refreshing the screen through loadCardsRequest. The
 * first gateway in the list decides which top-up path runs, while adding a card uses the first
 * gateway with a recognized id. External screens are launched for a result and report back through
 * onActivityResult by request code. The cards and gateway lists are shared with their adapters and
 * refilled in place, and selectedCard and selectedCardIndex track the default card across list
 * callbacks and server replies.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.zalranix.captain.R;
import com.zalranix.driver.components.AddBankCardDialog;
import com.zalranix.driver.components.AmountDialog;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.NotificationDialog;
import com.zalranix.driver.components.ProviderTransferSheet;
import com.zalranix.driver.components.YesNoDialog;
import com.zalranix.driver.models.datamodels.Card;
import com.zalranix.driver.models.datamodels.PaymentGateway;
import com.zalranix.driver.models.responsemodels.AddWalletResponse;
import com.zalranix.driver.models.responsemodels.CardsResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.wallet.GetProviderModel;
import com.zalranix.driver.models.wallet.ProviderTransferAmountModel;
import com.zalranix.refactor.driver.ui.ompay.OmpayCardActivity;
import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpActivity;

import adapters.CardAdapter;
import adapters.PaymentGatewayAdapter;
import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;
import app.utils2.DeviceInfo;
import app.utils2.DialogUtils;
import app.utils2.Logger;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarType;
import ui.FeedbackFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * شاشة إدارة البطاقات والرصيد (Wallet) في تطبيق الكابتن.
 * العلاقات:
 * - يستخدم: ConfirmDialog, YesNoDialog, AmountDialog, ProviderTransferSheet
 * - يرتبط بـ: WalletHistoryActivity (سجل الرصيد)، PaystackPaymentActivity، AddCardActivity، MuscatPaymentActivity
 * التقنيات:
 * - يستخدم مربعات الحوار، RecyclerView، و Stripe SDK لإدارة البطاقات والمعاملات المالية.
 */
public class PaymentActivity extends BaseActivity implements ProviderTransferSheet.OnConfirmListener {
    /**
     * Adapter over the same cards list instance; its delete and select callbacks lead to
     * confirmDeleteCard and setDefaultCard.
     */
    private CardAdapter cardAdapter;
    /**
     * Created once in onCreate and handed to CardAdapter, so loadCardsRequest and
     * deleteCardRequest change it in place instead of reassigning it, which keeps the adapter
     * pointing at the live list.
     */
    private ArrayList<Card> cards;
    private PaymentGatewayAdapter gatewayAdapter;
    /**
     * Filled from the cards response and empty until the first load succeeds. Top-up, default-card
     * and delete requests read only its first entry, while the add-card button scans it in order.
     */
    private ArrayList<PaymentGateway> paymentGateways;
    /**
     * The card currently flagged as default, set by applySelectedCard and cleared when the default
     * card is deleted; null sends the amount dialog down its no-card branch.
     */
    private Card selectedCard;
    /**
     * Stays null unless the session holds a non-empty publishable key, which is why the id 10
     * top-up path and onActivityResult check it before use.
     */
    private Stripe stripe;
    private RecyclerView cardRecyclerView;
    /**
     * Position that setDefaultCard's success handler marks as default; it must be set before
     * setDefaultCard is called because the reply handler reads this field, not the card id that
     * was sent.
     */
    private int selectedCardIndex = 0;
    private AppCompatTextView walletAmountText, walletSubmitText;
    private AppCompatButton addCardButton;
    private LinearLayout noItemLayout;
    private AppCompatTextView creditCardText;
    /**
     * Recreated by each showAmountDialog call; dismissAmountDialogNow sets it back to null after
     * dismissing a visible dialog.
     */
    private AmountDialog amountDialog;
    /**
     * One sheet reused for both transfer steps, recipient lookup and then amount entry, switched
     * between them by lookupProvider and transferFunds.
     */
    private ProviderTransferSheet transferDialog;
    /**
     * Recipient id found by lookupProvider and sent by transferFunds as to_provider_id, so the
     * lookup step has to succeed before an amount can be transferred.
     */
    private String transferProviderId;
    private final boolean isEnabled=false;

    /**
     * A false flag shows the no-internet dialog and a true flag dismisses it.
     */
    @Override
    public void onOnlineStatusChanged(boolean isLoading) {
        if (!isLoading) showInternetDialog();
        else dismissInternetDialog();
    }

    /**
     * Called by the transfer sheet. An empty amount means the sheet is still on the recipient
     * step, so the phone number is looked up; any other amount is transferred to the provider
     * found earlier. amount must not be null, because isEmpty is called on it directly.
     */
    @Override
    public void onPaymentRequest(String countryCode, String number,  String amount) {
        if(amount.isEmpty()) lookupProvider(countryCode,number);
        else transferFunds(amount);

    }
    /**
     * A trip update takes the driver offline and opens the drawer through the base activity.
     */
    @Override
    public void onTripUpdated(){
        goOfflineAndOpenDrawer();
    }
    /**
     * Keeps the GPS dialog in step with availability: it is shown while availability is false and
     * dismissed once it turns true.
     */
    @Override
    public void onAvailabilityChanged(boolean visible){
        if(visible) dismissGpsDialog();
        else showGpsDialog();
    }
    /**
     * A data refresh puts the driver online and opens the drawer through the base activity.
     */
    @Override
    public void onDataRefresh(){
        goOnlineAndOpenDrawer();
    }
    /**
     * Navigation clicks go through onBackPressed, so the slide-out transition applies to them as
     * well.
     */
    @Override
    public void onNavigationClicked(){
        this.onBackPressed();
    }

    /**
     * The order of setup matters. The cards list must exist before setupCardList gives it to the
     * adapter, and setupGateways must create the gateway list before loadCardsRequest's reply
     * fills it. The reply arrives asynchronously, after onCreate has finished wiring the transfer
     * sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        noItemLayout = findViewById(R.id.tvNoItem);
        addCardButton = findViewById(R.id.btnAddCard);
        creditCardText = findViewById(R.id.tvCreditCard);
        addCardButton.setOnClickListener(this);
        walletAmountText = findViewById(R.id.tvWalletAmount);
        walletSubmitText = findViewById(R.id.tvSubmitWalletAmount);
        walletSubmitText.setOnClickListener(this);
        AppCompatImageView walletHistoryButton = findViewById(R.id.img_wallet_history);
        AppCompatTextView transferFundsText = findViewById(R.id.tvTransferFunds);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(v -> onBackClicked(v));
        walletHistoryButton.setOnClickListener(this);
        // Created before setupCardList, which passes this exact list instance to CardAdapter.
        cards = new ArrayList<>();
        setupCardList();
        setupGateways();
        // Asynchronous: the cards, the gateways and the balance appear only when the reply
        // arrives.
        loadCardsRequest();
        // Without a key, stripe stays null and the id 10 top-up shows an error dialog instead of
        // starting a payment.
        if (!TextUtils.isEmpty(session.getStripePublishableKey())) {
            initStripe();
        }
        // The sheet starts on the recipient-number step; lookupProvider later switches it into
        // amount mode.
        transferDialog = new ProviderTransferSheet();
        transferDialog.setOnConfirmListener(this);
        transferDialog.setHeading(getString(R.string.enter_recipient_number));
        transferFundsText.setOnClickListener(v -> showTransferDialog(v));
    }

    /**
     * Listeners are registered again on every resume, so service-state and provider events reach
     * this screen whenever it returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setServiceStateListener(this);
        setProviderEventListener(this);
    }

    /**
     * Back arrow handler. It delegates to onNavigationClicked, so the arrow and navigation events
     * share the same animated back.
     */
    private void onBackClicked(View view) {
        onNavigationClicked();
    }

    /**
     * Shows the single shared sheet, which may already hold a looked-up recipient from an earlier
     * lookup.
     */
    private void showTransferDialog(View view) {
        transferDialog.show(getSupportFragmentManager(), transferDialog.getTag());
    }

    /**
     * Request code 33 covers card additions from AddCardActivity, OmpayCardActivity,
     * PaystackPaymentActivity and the Muscat add-card flow for gateway 13. Code 38 is the gateway
     * 14 add-card flow. Codes 334, 335 and 336 are the top-ups started for gateway 9, by
     * payWithMuscatAmount and by topUpWallet12's OTP step. After these branches, every result is
     * also handed to the Stripe client when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // العودة من شاشة إضافة البطاقة، قم بتحديث قائمة البطاقات والرصيد.
            loadCardsRequest();
        } else if (requestCode == 38 && resultCode == RESULT_OK) {

            // Only gateway 14 card additions open AddBankCardDialog before the list is reloaded.
            new AddBankCardDialog(this).show();
            loadCardsRequest();
        }
        else if(requestCode == 334 || requestCode == 335 || requestCode == 336){
            if(resultCode!= RESULT_OK)
                DialogUtils.showErrorToast(getString(R.string.error_payment_cancel), this);
            else {
                DialogUtils.showErrorToast(getString(R.string.message_code_91), this);
                applySubmitMode(false);
                loadCardsRequest();
            }
        }

        // Runs for every request code, after the branches above; the Stripe SDK checks the request
        // code itself before calling back. A status not listed below leaves the screen unchanged.
        if (stripe != null)
            stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                @Override
                public void onSuccess(@NonNull PaymentIntentResult result) {
                    PaymentIntent paymentIntent = result.getIntent();
                    StripeIntent.Status status = paymentIntent.getStatus();
                    // Only a succeeded intent credits the wallet, through confirmStripePayment
                    // posting the intent id. Cancelled, processing and payment-method failures
                    // just close the progress dialog and show an error.
                    if (status == StripeIntent.Status.Succeeded)
                        confirmStripePayment(paymentIntent.getId());
                    else if (status == StripeIntent.Status.Canceled) {
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.showErrorToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
                    } else if (status == StripeIntent.Status.Processing) {
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.showErrorToast(getString(R.string.error_payment_processing), PaymentActivity.this);
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.showErrorToast(getString(R.string.error_payment_auth), PaymentActivity.this);
                    }
                }

                @Override
                public void onError(@NonNull Exception e) {
                    DialogUtils.dismissProgressDialog();
                    DialogUtils.showErrorToast(e.getMessage(), PaymentActivity.this);
                }
            });

    }

    /**
     * يعود إلى الشاشة السابقة مع حركة انتقال.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after super.onBackPressed so the closing screen uses the left-to-right slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * يعالج الضغط على أزرار إضافة بطاقة، سجل المحفظة، وإضافة الرصيد.
     * عند إضافة بطاقة يتم فتح الشاشة المناسبة حسب بوابة الدفع.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmitWalletAmount:
                showAmountDialog();
                break;
            case R.id.btnAddCard:

                // Scans the gateways in server order and acts on the first one whose id is 10, 11,
                // 12, 13 or 14, skipping any others. An empty list makes the button do nothing.
                // Example: gateways [9, 13] skip 9 and start the Muscat add-card flow with request
                // code 33.
                if (!paymentGateways.isEmpty()) {
                    for (PaymentGateway paymentGateway : paymentGateways) {

                        if (paymentGateway.getId() == 10) {
                            Intent intent = new Intent(this, AddCardActivity.class);
                            startActivityForResult(intent, 33);
                            break;
                        } else if (paymentGateway.getId() == 11) {
                            startPaystackCard();
                            break;
                        } else if ((paymentGateway.getId() == 13) || paymentGateway.getId() == 14) {
                            // Gateway 13 returns under request code 33 and gateway 14 under 38,
                            // which is how onActivityResult shows AddBankCardDialog only for 14.
                            startMuscatPayment(paymentGateway.getId() == 13 ? 33 : 38);
                            break;
                        } else if (paymentGateway.getId() == 12) {
                            Intent intent = new Intent(this, OmpayCardActivity.class);
                            startActivityForResult(intent, 33);
                            break;

                        }
                    }
                }
                break;
            case R.id.img_wallet_history:
                openWalletHistory();
                break;
        }
    }

    /**
     * Opens the history screen with a forward slide; nothing is reloaded when the user returns
     * from it.
     */
    private void openWalletHistory() {
        Intent intent = new Intent(this, WalletHistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * First transfer step. It sends the country code and phone number to the server to find a
     * provider. On success it switches the shared sheet to amount mode, fills in the recipient's
     * name and number, and keeps the provider id for transferFunds. Unlike most calls here, it
     * sends no session token or provider id. A network failure is only logged after the progress
     * dialog closes.
     */
    private void lookupProvider(String countryCode, String number) {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.checking_details), false, null);
        JSONObject job = new JSONObject();
        try {
            job.put("country_phone_code", countryCode);
            job.put("phone", number);
            ApiCall<GetProviderModel> api = ApiClient.getClient().create(DriverApi.class)
                    .getProviderByPhone(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(job));
            api.enqueue(new ApiCallback<GetProviderModel>() {
                @Override
                public void onFailure(ApiCall<GetProviderModel> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<GetProviderModel> apiCall, ApiResponse<GetProviderModel> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    // An invalid response leaves the sheet as it was; only the progress dialog is
                    // closed.
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().getSuccess()) {
                            transferDialog.setAmountMode(true);
                            transferDialog.setHeading(getString(R.string.enter_funds_amount_to_transfer));
                            transferDialog.setRecipientName(getString(R.string.full_name, apiResponse.body().getProvider().getFirst_name(), apiResponse.body().getProvider().getLast_name()));
                            // Reuses the full_name format string to join the country code and the
                            // number, in the same way it joins the first and last name.
                            transferDialog.setRecipientNumber(getString(R.string.full_name, countryCode, number));
                            transferProviderId = apiResponse.body().getProvider().get_id();
                        } else {
                            // A valid reply with success false means no provider has that phone
                            // number, so the sheet stays on the recipient step.
                            SnackbarBuilder.Companion.show(PaymentActivity.this,
                                    getResources().getString(R.string.warning),
                                    getResources().getString(R.string.provider_not_exist),
                                    SnackbarType.WARNING, Gravity.BOTTOM, 5000L, ResourcesCompat.getFont(PaymentActivity.this, R.font.helvetica_regular));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Second transfer step. It sends the amount string unchanged, together with the stored
     * recipient id and the sender's session. Error code "1111" shows a low-balance warning and
     * leaves the sheet open so the amount can be changed; any other failure closes the sheet.
     */
    private void transferFunds(String amount) {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.checking_details), false, null);
        JSONObject job = new JSONObject();
        try {
            job.put("amount", amount);
            job.put("to_provider_id", transferProviderId);
            job.put("token", session.getSessionToken());
            job.put("provider_id", session.getProviderId());
            ApiCall<ProviderTransferAmountModel> api = ApiClient.getClient().create(DriverApi.class)
                    .transferAmountToProvider(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(job));
            api.enqueue(new ApiCallback<ProviderTransferAmountModel>() {
                @Override
                public void onFailure(ApiCall<ProviderTransferAmountModel> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<ProviderTransferAmountModel> apiCall, ApiResponse<ProviderTransferAmountModel> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().getSuccess()) {
                            SnackbarBuilder.Companion.show(PaymentActivity.this,
                                    getResources().getString(R.string.success),
                                    getResources().getString(R.string.funds_transferred),
                                    SnackbarType.SUCCESS, Gravity.BOTTOM, 5000L, ResourcesCompat.getFont(PaymentActivity.this, R.font.helvetica_regular));
                            // The sheet is closed and its heading restored to the recipient
                            // prompt; the balance is then reloaded to show the debit.
                            transferDialog.dismiss();
                            transferDialog.setHeading(getString(R.string.enter_recipient_number));
                            loadCardsRequest();
                        } else {
                            if (apiResponse.body().getErrorCode().equals("1111")) {
                                SnackbarBuilder.Companion.show(PaymentActivity.this,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.not_enough_balance),
                                        SnackbarType.WARNING, Gravity.BOTTOM, 5000L, ResourcesCompat.getFont(PaymentActivity.this, R.font.helvetica_regular));
                            } else {
                                SnackbarBuilder.Companion.show(PaymentActivity.this,
                                        getResources().getString(R.string.failed),
                                        getResources().getString(R.string.failed_transfer),
                                        SnackbarType.ERROR, Gravity.BOTTOM, 5000L, ResourcesCompat.getFont(PaymentActivity.this, R.font.helvetica_regular));
                                transferDialog.dismiss();
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * يقوم بإعداد RecyclerView الذي يعرض قائمة البطاقات.
     */
    private void setupCardList() {
        // The list uses a vertical LinearLayoutManager over the shared cards list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        cardRecyclerView.setHasFixedSize(true);
        cardRecyclerView.setLayoutManager(layoutManager);

        cardAdapter = new CardAdapter(this, cards) {
            @Override
            public void onDeleteCard(int position) {
                confirmDeleteCard(position);
            }

            @Override
            public void onCardSelected(int position) {
                // Recorded before setDefaultCard because the success handler marks
                // cards[selectedCardIndex], not the id passed in.
                selectedCardIndex = position;
                setDefaultCard(cards.get(position).getId());
            }
        };
        cardRecyclerView.setAdapter(cardAdapter);
    }

    /**
     * يقوم بإعداد مصفوفة بوابات الدفع المتاحة وتمريرها إلى PaymentGatewayAdapter.
     * لا يُربط هذا الأدابتر بأي قائمة في الواجهة.
     */
    private void setupGateways() {
        // These list instances are kept for the activity's lifetime, and loadCardsRequest refills
        // them in place.
        paymentGateways = new ArrayList<>();
        gatewayAdapter = new PaymentGatewayAdapter(this, paymentGateways);
    }

    /**
     * يقوم بإعداد مكتبة Stripe باستخدام مفاتيح التكوين الحالية.
     */
    private void initStripe() {
        // The 3DS2 challenge gets default UI customization and a timeout value of 5. This global
        // auth config is set before PaymentConfiguration and the Stripe client are created.
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                .build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder().setTimeout(5)
                        .setUiCustomization(uiCustomization).build()).build());
        // The key stored in PaymentConfiguration is read back to build the client, so the
        // configuration and the client use the same key.
        PaymentConfiguration.init(this, session.getStripePublishableKey());
        stripe = new Stripe(PaymentActivity.this, PaymentConfiguration.getInstance(PaymentActivity.this).getPublishableKey());
    }

    /**
     * Builds a fresh AmountDialog whose submit callback chooses the top-up path from the first
     * gateway's id. With a selected card, a positive amount goes to: id 10 if a Stripe client
     * exists, id 11 through submitPaymentRequest, id 13 to the Muscat screen, and ids 12 and 14
     * posted as text. Other ids do nothing, and a non-positive amount is rejected. Example: first
     * gateway 12 and amount 5.0 calls topUpWallet12("5.0").
     */
    private void showAmountDialog(){
        amountDialog = new AmountDialog(this) {
            @Override
            public void onAmountSubmitted(double amount) {
                toggleKeyboard();
                // The dialog is closed before any branch runs, so after a rejected amount the user
                // must reopen it through the add button.
                dismissAmountDialogNow();
                try {
                    if (selectedCard != null) {
                        if (amount > 0) {
                            if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 10) {
                                if (stripe != null) {
                                    submitPaymentRequest(amount, 10);
                                } else
                                    new NotificationDialog(PaymentActivity.this, getString(R.string.msg_error_stripe)) {
                                        @Override
                                        public void onCloseClicked() {
                                            dismiss();
                                        }
                                    }.show();
                            } else if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 11) {
                                submitPaymentRequest(amount, 11);
                            } else if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 13) {
                                payWithMuscatAmount(amount);

                            } else if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 12) {
                                topUpWallet12(String.valueOf(amount));
                            } else if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 14) {
                                topUpWallet14(String.valueOf(amount));
                            }
                        } else {
                            DialogUtils.showErrorToast(getResources().getString(R.string.msg_plz_enter_valid), PaymentActivity.this);
                        }
                    } else {
                        // Without a default card, only these two gateway ids can top up; any other
                        // id asks the user to add a card first.
                        if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 13) {
                            payWithMuscatAmount(amount);
                        } else if (!paymentGateways.isEmpty() && paymentGateways.get(0).getId() == 9) {
                            submitPaymentRequest(amount, 9);
                        } else {
                            DialogUtils.showErrorToast(getResources().getString(R.string.msg_plz_add_credit_card), PaymentActivity.this);
                        }
                    }
                }
                catch (NumberFormatException e) {
                    DialogUtils.showErrorToast(getResources().getString(R.string.msg_plz_enter_valid), PaymentActivity.this);
                }
            }
        };
        amountDialog.show();
    }

    /**
     * يعرض نافذة تأكيد عند محاولة حذف بطاقة معيّنة.
     */
    private void confirmDeleteCard(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getResources().getString(R.string.text_delete_card),
                getResources().getString(R.string.msg_are_you_sure),
                getResources().getString(R.string.text_ok),
                getResources().getString(R.string.text_cancel)) {
            @Override
            public void onNoClicked() {
                dismiss();
            }

            @Override
            public void onYesClicked() {
                // The request is only started here; its outcome is handled later in
                // deleteCardRequest's callback.
                deleteCardRequest(position);
                this.dismiss();
            }
        };
        confirmDialog.show();
    }

    /**
     * يعرض نافذة تأكيد في حال وجود دفعة معلقة، مع إتاحة التواصل عبر البريد.
     */
    private void showPaymentPending() {
        // Opened when the delete request fails with error code 464.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getResources().getString(R.string.text_payment_pending),
                getResources().getString(R.string.error_code_464),
                getResources().getString(R.string.text_email),
                getResources().getString(R.string.text_cancel)) {
            @Override
            public void onNoClicked() {
                dismiss();
            }

            @Override
            public void onYesClicked() {
                dismiss();
                // The email button opens a mail app addressed to the session's contact email.
                openMailApp(session.getContactEmail());
            }
        };
        confirmDialog.show();
    }

    /**
     * يفتح نافذة استفسار (Yes/No) لاتخاذ قرار معيّن من المستخدم.
     */
    private void showYesNoDialog(final String title, final String message) {
        // The title is the server's required_param and the message is its reference. On yes, the
        // map the dialog hands back goes to addCardRequest, which adds the session fields and
        // posts it.
        YesNoDialog yesNoDialog = new YesNoDialog(this,
                title,
                message,
                getResources().getString(R.string.text_yes),
                getResources().getString(R.string.text_no)) {
            @Override
            public void onNoClicked() {
                this.dismiss();
            }

            @Override
            public void onYesClicked(final HashMap dataHashMap) {
                this.dismiss();
                // إرسال البيانات بعد تأكيد المستخدم
                addCardRequest(dataHashMap);
            }
        };
        yesNoDialog.show();
    }

    /**
     * Opens the Muscat screen in add-card mode with a fixed amount extra. The caller chooses
     * request code 33 or 38 so the result handler can tell gateway 13 from gateway 14.
     */
    private void startMuscatPayment(int requestCode) {
        Intent intent = new Intent(this, MuscatPaymentActivity.class);
        intent.putExtra("action_type", MuscatPaymentActivity.ACTION_ADD_CARD);
        intent.putExtra("amount", 0.15);
        startActivityForResult(intent, requestCode);
    }

    /**
     * يفتح شاشة إدخال بيانات بطاقة PayStack عبر PaystackPaymentActivity.
     */
    private void startPaystackCard() {
        // Asks the server for an authorization URL and opens it in PaystackPaymentActivity under
        // request code 33, so a successful return reloads the cards. A reply that is not
        // HTTP-successful, or that has success false, only closes the progress dialog. The
        // response is checked with isSuccessful rather than apiManager.
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_add_card), false, null);

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", session.getProviderId());
        map.put("token", session.getSessionToken());
        map.put("payment_gateway_type", 11);
        map.put("type", 11);

        ApiCall<CardsResponse> api = ApiClient.getClient().create(DriverApi.class)
                .addPaystackCard(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), map);
        api.enqueue(new ApiCallback<CardsResponse>() {
            @Override
            public void onFailure(ApiCall<CardsResponse> apiCall, Throwable throwable) {
                DialogUtils.dismissProgressDialog();
                Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
            }

            @Override
            public void onResponse(ApiCall<CardsResponse> apiCall, ApiResponse<CardsResponse> apiResponse) {
                DialogUtils.dismissProgressDialog();
                if (apiResponse.isSuccessful()) {
                    if (apiResponse.body().isSuccess()) {
                        Intent intent = new Intent(PaymentActivity.this, PaystackPaymentActivity.class);
                        intent.putExtra("authorization_url", apiResponse.body().getAuthorizationUrl());
                        startActivityForResult(intent, 33);
                    }
                }
            }
        });
    }

    /**
     * يقوم بجعل بطاقة محددة هي الوسيلة الافتراضية للدفع.
     */
    private void setDefaultCard(String cardId) {
        // The gateway type is sent only when gateways are already known. On success, every card's
        // default flag is cleared, the card at selectedCardIndex is flagged and becomes
        // selectedCard, and the list is redrawn. A server error shows its error code as a toast.
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("card_id", cardId);
            jsonObject.put("token", session.getSessionToken());
            if (!paymentGateways.isEmpty()) jsonObject.put("payment_gateway_type", paymentGateways.get(0).getId());

            ApiCall<IsSuccessResponse> api = ApiClient.getClient().create(DriverApi.class)
                    .selectCard(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            api.enqueue(new ApiCallback<IsSuccessResponse>() {
                @Override
                public void onFailure(ApiCall<IsSuccessResponse> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<IsSuccessResponse> apiCall, ApiResponse<IsSuccessResponse> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().isSuccess()) {
                            // Clearing every flag first leaves exactly one card flagged as default
                            // in the local list.
                            for (Card card : cards) {
                                card.setIsDefault(0);
                            }
                            cards.get(selectedCardIndex).setIsDefault(1);
                            applySelectedCard(selectedCardIndex);
                        } else {
                            DialogUtils.showErrorCodeToast(apiResponse.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * يقوم بتعيين البطاقة المحددة وتحديث قائمة البطاقات.
     *
     * @param position فهرس البطاقة في قائمة "cards".
     */
    private void applySelectedCard(int position) {
        // A full notify makes every row rebind with the updated default flags, since the old
        // default row changes too.
        selectedCard = cards.get(position);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * يرسل البيانات الإضافية المطلوبة إلى السيرفر لإكمال عملية الدفع.
     */
    private void addCardRequest(HashMap dataHashMap) {
        // The caller's map is changed in place. The session ids and the fixed type fields are
        // added and overwrite any keys of the same name that came from the dialog.
        dataHashMap.put("user_id", session.getProviderId());
        dataHashMap.put("token", session.getSessionToken());
        dataHashMap.put("type", 11);
        dataHashMap.put("payment_gateway_type", 11);

        DialogUtils.showProgressDialog(PaymentActivity.this, "", false, null);

        ApiCall<CardsResponse> api = ApiClient.getClient().create(DriverApi.class)
                .sendRequiredParam(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), dataHashMap);
        api.enqueue(new ApiCallback<CardsResponse>() {
            @Override
            public void onFailure(ApiCall<CardsResponse> apiCall, Throwable throwable) {
                DialogUtils.dismissProgressDialog();
                Logger.handleThrowable(FeedbackFragment.class.getSimpleName(), throwable);
            }

            @Override
            public void onResponse(ApiCall<CardsResponse> apiCall, ApiResponse<CardsResponse> apiResponse) {
                DialogUtils.dismissProgressDialog();
                // The reply is checked through DateFormats' validity check rather than
                // apiManager's. On success the balance is taken straight from the reply.
                if (DateFormats.getInstance().isValidResponse(apiResponse)) {
                    if (apiResponse.body().isSuccess()) {
                        // تحديث الرصيد وعرض رسالة تأكيد
                        String baltxt = apiManager.amountFormat.format(apiResponse.body().getWallet()) + " " + apiResponse.body().getWalletCurrencyCode();
                        walletAmountText.setText(baltxt);
                        applySubmitMode(false);
                        DialogUtils.showMessageToast(apiResponse.body().getMessage(), PaymentActivity.this);
                    } else {
                        // If the server still asks for a parameter, another YesNoDialog opens, so
                        // the exchange repeats until the server stops asking. Error text falls
                        // back from error, to error_message, to the error code.
                        if (TextUtils.isEmpty(apiResponse.body().getRequiredParam())) {
                            if (!TextUtils.isEmpty(apiResponse.body().getError())) {
                                DialogUtils.showErrorToast(apiResponse.body().getError(), PaymentActivity.this);
                            } else if (!TextUtils.isEmpty(apiResponse.body().getErrorMessage()))
                                DialogUtils.showErrorToast(apiResponse.body().getErrorMessage(), PaymentActivity.this);
                            else DialogUtils.showErrorCodeToast(apiResponse.body().getErrorCode(), PaymentActivity.this);
                        } else {
                            showYesNoDialog(apiResponse.body().getRequiredParam(), apiResponse.body().getReference());
                        }
                    }
                }
            }
        });
    }

    /**
     * يقوم بضبط ظهور عنصر "لا توجد بطاقات" مقابل إخفاء قائمة البطاقات والعكس.
     *
     * @param isVisible إذا كان true تكون القائمة مرئية، وإلا يظهر عنصر "لا توجد بطاقات".
     */
    private void applyCardsVisibility(boolean isVisible) {
        if (isVisible) {
            noItemLayout.setVisibility(View.GONE);
            cardRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemLayout.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * يقوم بتحديث واجهة المستخدم للإشارة إلى وضع إرسال/إضافة المبلغ.
     *
     * @param isSubmitMode إذا كان true يصبح الزر "Submit" وتظهر نافذة إدخال المبلغ.
     */
    private void applySubmitMode(boolean isSubmitMode) {
        if (isSubmitMode) {
            showAmountDialog();
            walletAmountText.setVisibility(View.GONE);
            walletSubmitText.setText(R.string.text_submit);
        } else {
            // Successful top-up paths call this with false, which also closes an amount dialog
            // that is still open and restores the balance text.
            dismissAmountDialogNow();
            walletAmountText.setVisibility(View.VISIBLE);
            walletSubmitText.setText(R.string.text_add);
        }
    }

    /**
     * يقوم بتأكيد الدفع عبر Stripe بعد نجاح الدفع الأولي، وتحديث الرصيد عند نجاح العملية.
     *
     * @param paymentIntentId معرف نية الدفع (PaymentIntent) المستلم من Stripe.
     */
    private void confirmStripePayment(String paymentIntentId) {
        DialogUtils.showProgressDialog(PaymentActivity.this, "", false, null);

        // Last step of the id 10 flow, reached from onActivityResult after Stripe reports
        // Succeeded. It posts to the same addWalletAmount endpoint as the id 12 and 14 top-ups,
        // but sends payment_intent_id instead of an amount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("payment_intent_id", paymentIntentId);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("token", session.getSessionToken());

            ApiCall<AddWalletResponse> api = ApiClient.getClient().create(DriverApi.class)
                    .addWalletAmount(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            api.enqueue(new ApiCallback<AddWalletResponse>() {
                @Override
                public void onFailure(ApiCall<AddWalletResponse> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<AddWalletResponse> apiCall, ApiResponse<AddWalletResponse> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().isSuccess()) {
                            String balText = apiManager.amountFormat.format(apiResponse.body().getWallet())
                                    + " " + apiResponse.body().getWalletCurrencyCode();
                            walletAmountText.setText(balText);
                            applySubmitMode(false);
                            DialogUtils.showMessageToast(apiResponse.body().getMessage(), PaymentActivity.this);
                        } else {
                            DialogUtils.showErrorCodeToast(apiResponse.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Posts the amount text with gateway 14 directly to addWalletAmount. On success it closes the
     * amount UI and reloads cards and balance from the server rather than reading the balance from
     * the reply. An error code of 0 shows the generic cancelled-payment message instead of a code
     * lookup.
     */
    private void topUpWallet14(String amount) {

        DialogUtils.showProgressDialog(PaymentActivity.this, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("amount", amount);
            jsonObject.put("payment_gateway_type", 14);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("token", session.getSessionToken());

            ApiCall<AddWalletResponse> apiCall = ApiClient.getClient().create(DriverApi.class)
                    .addWalletAmount(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            apiCall.enqueue(new ApiCallback<AddWalletResponse>() {
                @Override
                public void onFailure(ApiCall<AddWalletResponse> apiCall, Throwable t) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall<AddWalletResponse> apiCall, ApiResponse<AddWalletResponse> r) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(r)) {
                        if (r.body().isSuccess()) {
                            applySubmitMode(false);
                            loadCardsRequest();
                        } else {
                            if (r.body().getErrorCode() != 0)
                                DialogUtils.showErrorCodeToast(r.body().getErrorCode(), PaymentActivity.this);
                            else
                                DialogUtils.showErrorToast(getString(R.string.error_payment_cancel), PaymentActivity.this);

                        }
                    }

                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Sends the same request as topUpWallet14, but with gateway 12. A reply that carries an OTP
     * redirect URL opens OmpayVerificationOtpActivity under request code 336, and the balance is
     * then reloaded in onActivityResult on RESULT_OK. Without that URL, the top-up counts as
     * complete immediately.
     */
    private void topUpWallet12(String amount) {

        DialogUtils.showProgressDialog(PaymentActivity.this, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("amount", amount);
            jsonObject.put("payment_gateway_type", 12);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("token", session.getSessionToken());

            ApiCall<AddWalletResponse> apiCall = ApiClient.getClient().create(DriverApi.class)
                    .addWalletAmount(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            apiCall.enqueue(new ApiCallback<AddWalletResponse>() {
                @Override
                public void onFailure(ApiCall<AddWalletResponse> apiCall, Throwable t) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall<AddWalletResponse> apiCall, ApiResponse<AddWalletResponse> r) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(r)) {
                        if (r.body().isSuccess()) {
                            if (r.body().getOtpRedirectUrl() != null) {
                                Intent intent = new Intent(PaymentActivity.this, OmpayVerificationOtpActivity.class);
                                intent.putExtra("ompay_verification_url_key", r.body().getOtpRedirectUrl());
                                startActivityForResult(intent, 336);
                            } else {
                                applySubmitMode(false);
                                loadCardsRequest();
                            }
                        } else {
                            if (r.body().getErrorCode() != 0)
                                DialogUtils.showErrorCodeToast(r.body().getErrorCode(), PaymentActivity.this);
                            else
                                DialogUtils.showErrorToast(getString(R.string.error_payment_cancel), PaymentActivity.this);

                        }
                    }

                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden. The field is set to null only
     * after an actual dismiss.
     */
    private void dismissAmountDialogNow() {
        if (amountDialog != null && amountDialog.isShowing()) {
            amountDialog.dismiss();
            amountDialog = null;
        }
    }


    /**
     * Opens the Muscat screen in wallet top-up mode with the entered amount. If the default card
     * has a card id, that id is added as customer_card_id. The outcome arrives under request code
     * 335. Example: with no selected card and first gateway 13, the screen launches with only the
     * amount, and a RESULT_OK return reloads the balance.
     */
    private void payWithMuscatAmount(double amount) {

        Intent intent = new Intent(PaymentActivity.this,
                MuscatPaymentActivity.class);
        intent.putExtra("action_type", MuscatPaymentActivity.ACTION_ADD_WALLET);
        intent.putExtra("amount", amount);
        if(selectedCard!=null && selectedCard.getCardId()!=null){
            intent.putExtra("customer_card_id",selectedCard.getCardId());
        }
        startActivityForResult(intent, 335);

    }

    /**
     * يقوم بإرسال طلب إضافة مبلغ إلى المحفظة بواسطة بوابة الدفع المحددة.
     *
     * @param amount      المبلغ المراد إضافته للمحفظة.
     * @param gatewaytype معرف نوع بوابة الدفع المستخدم (9: PayU, 10: Stripe, 11: PayStack).
     */
    private void submitPaymentRequest(final double amount, final int gatewaytype) {
        DialogUtils.showProgressDialog(PaymentActivity.this, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("amount", amount);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("token", session.getSessionToken());
            jsonObject.put("payment_gateway_type", gatewaytype);

            ApiCall<CardsResponse> apiCall = ApiClient.getClient().create(DriverApi.class)
                    .createWalletPayment(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            apiCall.enqueue(new ApiCallback<CardsResponse>() {
                @Override
                public void onFailure(ApiCall<CardsResponse> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<CardsResponse> apiCall, ApiResponse<CardsResponse> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().isSuccess()) {
                            // For id 10, the reply carries a payment method id and a client
                            // secret. confirmPayment hands control to Stripe, whose result comes
                            // back through onActivityResult and then confirmStripePayment.
                            if (gatewaytype == 10) {
                                // دفع عبر Stripe: تأكيد PaymentIntent الحالي بهذه البطاقة
                                // تكوين ConfirmPaymentIntentParams باستخدام الـ PaymentMethod ID و الـ Client Secret
                                ConfirmPaymentIntentParams params = ConfirmPaymentIntentParams
                                        .createWithPaymentMethodId(apiResponse.body().getPaymentMethod(), apiResponse.body().getClientSecret());
                                stripe.confirmPayment(PaymentActivity.this, params);
                            } else if (gatewaytype == 11) {
                                // دفع عبر PayStack: إضافة الرصيد مباشرة
                                DialogUtils.dismissProgressDialog();
                                // For id 11, the wallet is credited in this same reply, so the new
                                // balance is shown from it directly.
                                String balText = apiManager.amountFormat.format(apiResponse.body().getWallet())
                                        + " " + apiResponse.body().getWalletCurrencyCode();
                                walletAmountText.setText(balText);
                                applySubmitMode(false);
                                DialogUtils.showMessageToast(apiResponse.body().getMessage(), PaymentActivity.this);
                            } else if (gatewaytype == 9) {
                                // For id 9, the returned HTML form opens under request code 334.
                                // An empty form leads to no further action once the progress
                                // dialog has closed.
                                if (!TextUtils.isEmpty(apiResponse.body().getHtmlForm())) {
                                    DialogUtils.dismissProgressDialog();
                                    // دفع عبر PayU: فتح شاشة الدفع
                                    Intent intent = new Intent(PaymentActivity.this, PaystackPaymentActivity.class);
                                    intent.putExtra("payu_html", apiResponse.body().getHtmlForm());
                                    startActivityForResult(intent,
                                            334);
                                }
                            }
                        } else {
                            DialogUtils.dismissProgressDialog();
                            // A failed reply that names a required_param opens the YesNoDialog to
                            // collect it and continue through addCardRequest; otherwise the error
                            // text or error code is shown.
                            if (TextUtils.isEmpty(apiResponse.body().getRequiredParam())) {
                                if (!TextUtils.isEmpty(apiResponse.body().getError())) {
                                    DialogUtils.showErrorToast(apiResponse.body().getError(), PaymentActivity.this);
                                } else DialogUtils.showErrorCodeToast(apiResponse.body().getErrorCode(), PaymentActivity.this);
                            } else {
                                showYesNoDialog(apiResponse.body().getRequiredParam(), apiResponse.body().getReference());
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * يقوم بإرسال طلب حذف بطاقة معيّنة إلى السيرفر.
     * يتعامل مع حالة حذف البطاقة الافتراضية وتعيين بطاقة أخرى كافتراضية.
     */
    private void deleteCardRequest(final int position) {
        DialogUtils.showProgressDialog(PaymentActivity.this, getResources().getString(R.string.msg_waiting_for_delete_card), false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            // The card id is read from the position at request time, and the reply reuses the same
            // position, so the list must not be reordered while the request is in flight.
            jsonObject.put("card_id", cards.get(position).getId());
            jsonObject.put("token", session.getSessionToken());
            jsonObject.put("user_id", session.getProviderId());
            if (!paymentGateways.isEmpty()) jsonObject.put("payment_gateway_type", paymentGateways.get(0).getId());

            ApiCall<IsSuccessResponse> api = ApiClient.getClient().create(DriverApi.class)
                    .deleteCard(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));

            api.enqueue(new ApiCallback<IsSuccessResponse>() {
                @Override
                public void onFailure(ApiCall<IsSuccessResponse> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<IsSuccessResponse> apiCall, ApiResponse<IsSuccessResponse> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        if (apiResponse.body().isSuccess()) {
                            // Example: with cards [A default, B], deleting position 0 clears
                            // selectedCard, leaves [B], and calls setDefaultCard for B with
                            // selectedCardIndex 0. Deleting a card that is not the default leaves
                            // selectedCard unchanged.
                            boolean isDefault = cards.get(position).getIsDefault() == 1;
                            if (isDefault) selectedCard = null;
                            cards.remove(position);
                            cardAdapter.notifyItemRemoved(position);
                            applyCardsVisibility(!cards.isEmpty());

                            // إذا كانت البطاقة المحذوفة هي الافتراضية، عيّن بطاقة جديدة كافتراضية
                            if (isDefault && !cards.isEmpty()) {
                                selectedCardIndex = 0;
                                setDefaultCard(cards.get(selectedCardIndex).getId());
                            }
                        } else {
                            // Error 464 opens the pending-payment dialog with an email option
                            // instead of a plain error toast.
                            if (apiResponse.body().getErrorCode() == 464) {
                                showPaymentPending();
                            } else {
                                DialogUtils.showErrorCodeToast(apiResponse.body().getErrorCode(), PaymentActivity.this);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    /**
     * يقوم بجلب قائمة البطاقات، بوابات الدفع، و رصيد المحفظة من السيرفر، و تحديث الواجهة.
     */
    private void loadCardsRequest() {
        DialogUtils.showProgressDialog(PaymentActivity.this, getResources().getString(R.string.msg_waiting_for_getting_credit_cards), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", session.getProviderId());
            jsonObject.put("token", session.getSessionToken());

            ApiCall<CardsResponse> apiCall = ApiClient.getClient().create(DriverApi.class)
                    .getCards(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            apiCall.enqueue(new ApiCallback<CardsResponse>() {
                @Override
                public void onFailure(ApiCall<CardsResponse> apiCall, Throwable throwable) {
                    DialogUtils.dismissProgressDialog();
                    Logger.handleThrowable(PaymentActivity.class.getSimpleName(), throwable);
                }

                @Override
                public void onResponse(ApiCall<CardsResponse> apiCall, ApiResponse<CardsResponse> apiResponse) {
                    DialogUtils.dismissProgressDialog();
                    if (apiManager.isValidResponse(apiResponse)) {
                        CardsResponse cardsResponse = apiResponse.body();
                        if (cardsResponse.isSuccess()) {
                            // Both lists are cleared and refilled in place, so the card and
                            // gateway adapters keep valid references.
                            cards.clear();
                            cards.addAll(cardsResponse.getCard());

                            paymentGateways.clear();
                            paymentGateways.addAll(cardsResponse.getPaymentGateway());
                            if (gatewayAdapter != null) {
                                gatewayAdapter.notifyDataSetChanged();
                            }

                            // The balance text is the formatted wallet amount, a space, then the
                            // currency code; the other top-up replies build it the same way.
                            String balText = apiManager.amountFormat.format(cardsResponse.getWallet())
                                    + " " + cardsResponse.getWalletCurrencyCode();
                            walletAmountText.setText(balText);

                            // The first card flagged as default becomes selectedCard, which also
                            // triggers the list refresh. If no card is flagged, selectedCard keeps
                            // its previous value.
                            int size = cards.size();
                            if (size > 0) {
                                applyCardsVisibility(true);
                                for (int i = 0; i < size; i++) {
                                    if (1 == cards.get(i).getIsDefault()) {
                                        applySelectedCard(i);
                                        break;
                                    }
                                }
                            } else {
                                applyCardsVisibility(false);
                            }

                            // A server-reported gateway type of 9 hides the add-card button and
                            // the credit card label; nothing in this screen shows them again.
                            if ((cardsResponse.getPaymentGatewayType() == 9)) {
                                addCardButton.setVisibility(View.GONE);
                                creditCardText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            DialogUtils.dismissProgressDialog();
            Logger.handleException(tag, e);
        }
    }
}

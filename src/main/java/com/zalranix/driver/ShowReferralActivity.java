/*
 * Shows the driver's own referral code, fetches the referral credit earned so far, and lets the
 * code be shared through the system share sheet. onCreate fills the code from the session and
 * starts the credit request, whose reply writes the amount followed by the wallet currency. The
 * share button builds a localized message from session values. Back navigation closes the screen
 * with a slide animation.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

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

public class ShowReferralActivity extends BaseActivity {

    private MyFontTextView referralCodeText;
    private MyFontButton shareButton;

    /**
     * Sends token and provider id; on success the credit label shows the total followed by the
     * wallet currency code, so a total of 25 with code USD reads "25 USD". Server errors are shown
     * by error code, while network failures are only logged.
     */
    private void loadReferralCredit() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("token", session.getToken());
            requestObject.put("provider_id", session.getProviderId());
            DriverApi service = ApiClient.getClient().create(DriverApi.class);
            service.getReferralCredit(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createBody(requestObject)).enqueue(new ApiCallback() {
                @Override
                public void onResponse(ApiCall call, ApiResponse response) {
                    if (apiManager.isResponseValid(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            ((TextView) findViewById(R.id.tvUserReferralCradit)).setText(String.format("%s %s",
                                    ((IsSuccessResponse) response.body()).getTotalReferralCredit(),
                                    (CurrentTrip.getInstance().getWalletCurrencyCode())));
                        } else {
                            AppUtils.showError(((IsSuccessResponse) response.body()).getErrorCode(), ShowReferralActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(ApiCall call, Throwable throwable) {
                    Logger.logError(ShowReferralActivity.class.getSimpleName(), throwable);
                }
            });

        } catch (JSONException e) {
            Logger.logException(tag, e);
        }

    }

    /**
     * Target of the back image's lambda; the view argument is not used, and the call goes through
     * onNavigationClicked to onBackPressed.
     */
    private void onBackButtonClick(View view) {
        onNavigationClicked();
    }

    /**
     * Uses the Arabic referral message when the session language equals "ar" in any letter case,
     * otherwise the English one, then appends the code and, on a new line, the referral link.
     * Example: message M and code K give "M : K" followed by the link on the next line.
     * createChooser makes Android ask which app to share with each time.
     */
    private void shareReferralCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String message = session.getLanguage().equalsIgnoreCase("ar")
                ? session.getReferralMessageAr()
                : session.getReferralMessageEn();
        message += " : " + session.getReferralCode() + "\n" + session.getReferralLink();
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.text_referral_share_with_)));
    }

    @Override
    public void onOnlineStatusChanged(boolean isConnected) {
        if (isConnected) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean isEnabled) {
        if (isEnabled) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide animation replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is registered with this listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnShareReferralCode:
                shareReferralCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_referral);

        referralCodeText = findViewById(R.id.tvUserReferralCode);
        shareButton = findViewById(R.id.btnShareReferralCode);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(view -> onBackButtonClick(view));
        shareButton.setOnClickListener(this);

        referralCodeText.setText(session.getReferralCode());

        // The credit arrives asynchronously; until then the label shows its layout text.
        loadReferralCredit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setProviderEventListener(this);
        // Re-registered on each resume so this activity is the current target for provider and
        // service-state events.
        setServiceStateListener(this);
    }
}

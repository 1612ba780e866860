/*
 * Lets a driver enter a referral code or skip that step, then reports the choice to the server.
 * The two buttons route through onClick, which validates typed input and calls submitReferral with
 * a skip flag. A successful reply marks the session's referral status and moves on to the next
 * screen, while a rejected code reveals the invalid-code layout. Back presses open an exit dialog
 * instead of leaving, and the connectivity and GPS callbacks toggle the shared dialogs from
 * BaseActivity.
 */
package com.zalranix.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;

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

public class RefferralApplyActivity extends BaseActivity {

    private MyFontEdittextView referralCodeEdit;
    private MyFontButton skipButton, submitButton;
    private LinearLayout invalidReferralLayout;

    /**
     * Sends provider id, token, the code and the skip flag to the referral endpoint. With is_skip
     * 1 the session's stored referral code is sent in place of the typed text, so skipping needs
     * no input; with 0 the edit field's text is sent. The progress dialog opened first is hidden
     * on each exit path: server reply, network failure, or a JSON error while building the
     * request.
     */
    private void submitReferral(int is_skip) {
        AppUtils.showProgress(RefferralApplyActivity.this, "", false, null);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("provider_id", session.getProviderId());
            requestObject.put("token", session.getToken());
            requestObject.put("referral_code", is_skip == 1 ? session.getReferralCode() : referralCodeEdit.getText().toString());
            requestObject.put("is_skip", is_skip);
            DriverApi service = ApiClient.getClient().create(DriverApi.class);
            service.applyReferralCode(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createBody(requestObject)).enqueue(new ApiCallback() {
                @Override
                public void onResponse(ApiCall call, ApiResponse response) {
                    AppUtils.hideProgress();
                    // When isResponseValid rejects the reply, this callback does nothing more.
                    if (apiManager.isResponseValid(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            // Status 1 is stored before routing so the session records that the
                            // referral step is done.
                            session.setReferralStatus(1);
                            AppUtils.showToast(((IsSuccessResponse) response.body()).getMessage(), RefferralApplyActivity.this);
                            routeToNextScreen();
                        } else {
                            // A reply that parsed but was not a success is treated as a rejected
                            // code.
                            setInvalidReferralVisible(true);
                        }
                    }
                }

                @Override
                public void onFailure(ApiCall call, Throwable throwable) {
                    AppUtils.hideProgress();
                    Logger.logError(RefferralApplyActivity.class.getSimpleName(), throwable);
                }
            });

        } catch (JSONException e) {
            AppUtils.hideProgress();
            Logger.logException(RefferralApplyActivity.class.getSimpleName(), e);
        }


    }

    private void setInvalidReferralVisible(boolean visible) {
        invalidReferralLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns true for any non-empty text, including whitespace only, since TextUtils.isEmpty
     * checks length only; on empty input it focuses the field, shows the error text and returns
     * false.
     */
    protected boolean validateReferralCode() {
        if (!TextUtils.isEmpty(referralCodeEdit.getText().toString())) {
            return true;
        } else {
            referralCodeEdit.requestFocus();
            referralCodeEdit.setError(getString(R.string.error_referral));
            return false;
        }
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
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only opens the exit dialog and never
        // closes this screen directly.
        showExitDialog(RefferralApplyActivity.this);
    }

    @Override
    public void onClick(View v) {

        // -1 marks no action and never reaches submitReferral, because the default case and a
        // failed validation both return first. Example: tapping Submit with an empty field returns
        // in the else branch, while tapping Skip sets 1 and submits.
        int is_skip = -1;

        switch (v.getId()) {
            case R.id.btnReferralSkip:
                is_skip = 1;
                break;
            case R.id.btnReferralSubmit:
                if (validateReferralCode()) {
                    is_skip = 0;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        submitReferral(is_skip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffral_apply);

        invalidReferralLayout = findViewById(R.id.llInvalidReferral);
        referralCodeEdit = findViewById(R.id.etReferralCode);
        skipButton = findViewById(R.id.btnReferralSkip);
        submitButton = findViewById(R.id.btnReferralSubmit);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Starts hidden; it is shown only after the server rejects a code.
        setInvalidReferralVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each resume, making this activity the current target for provider
        // events and service-state changes.
        setProviderEventListener(this);
        setServiceStateListener(this);
    }
}

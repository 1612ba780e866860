/*
 * The register button runs validateFields first, which marks only the first empty or invalid
 * field. It then runs register, which shows a progress dialog, builds a JSON body from the trimmed
 * fields and device data, and enqueues the call. The dialog is hidden on each path: failure,
 * response, or a JSON error. The trip is cleared and the screen moves on only when the response
 * succeeds and apiManager accepts its provider data.
 */
package com.zalranix.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.models.responsemodels.ProviderDataResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;
import com.zalranix.driver.models.validations.Validator;

import api2.ApiClient;
import api2.DriverApi;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.FormValidator;
import app.utils2.Logger;

/**
 * Registers a provider by email and password with name and phone, then routes like sign-in.
 */
public class RegisterActivity extends BaseActivity {

    private MyFontEdittextView firstNameEditText, lastNameEditText, emailEditText, passwordEditText, countryCodeEditText, phoneEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        firstNameEditText = findViewById(R.id.etRegisterFirstName);
        lastNameEditText = findViewById(R.id.etRegisterLastName);
        emailEditText = findViewById(R.id.etRegisterEmail);
        passwordEditText = findViewById(R.id.etRegisterPassword);
        countryCodeEditText = findViewById(R.id.etRegisterCountryCode);
        phoneEditText = findViewById(R.id.etRegisterPhone);
        // Prefills the code from the device's country; the user can change it, and validation only
        // requires it to be non-empty.
        countryCodeEditText.setText(AppUtils.getCountryPhoneCode(AppUtils.getDeviceCountry(this)));
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    /**
     * Trimming makes a field holding only spaces count as empty, and sends values without
     * surrounding spaces.
     */
    private String text(MyFontEdittextView editText) {
        return editText.getText().toString().trim();
    }

    private boolean validateFields() {
        // Both validators are built up front, but the checks run in a fixed order: first name,
        // email, password, country code, phone. Last name is never checked, so it may be sent
        // empty.
        Validator emailValidator = FormValidator.validateEmail(this, text(emailEditText));
        Validator passwordValidator = FormValidator.validatePassword(this, text(passwordEditText));
        if (TextUtils.isEmpty(text(firstNameEditText))) {
            firstNameEditText.setError(getString(R.string.msg_enter_name));
        } else if (!emailValidator.isValid()) {
            emailEditText.setError(emailValidator.getErrorMsg());
        } else if (!passwordValidator.isValid()) {
            passwordEditText.setError(passwordValidator.getErrorMsg());
        } else if (TextUtils.isEmpty(text(countryCodeEditText))) {
            countryCodeEditText.setError(getString(R.string.message_enter_country_phonecode));
        } else if (TextUtils.isEmpty(text(phoneEditText))) {
            phoneEditText.setError(getString(R.string.msg_enter_number));
        } else {
            return true;
        }
        return false;
    }

    private void register() {
        // Shown before the body is built, so each branch below, the JSONException catch included,
        // hides it.
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name", text(firstNameEditText));
            jsonObject.put("last_name", text(lastNameEditText));
            jsonObject.put("email", text(emailEditText));
            jsonObject.put("password", text(passwordEditText));
            jsonObject.put("country_phone_code", text(countryCodeEditText));
            jsonObject.put("phone", text(phoneEditText));
            jsonObject.put("device_type", "android");
            // If getDeviceToken returns null, JSONObject.put drops the key, so device_token is
            // left out of the body.
            jsonObject.put("device_token", session.getDeviceToken());
            jsonObject.put("login_by", "manual");
            jsonObject.put("app_version", getAppVersionName());

            DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
            final ApiCall responseBodyCall = driversApiService.register(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            responseBodyCall.enqueue(new ApiCallback() {
                @Override
                public void onFailure(ApiCall request, Throwable t) {
                    // A network failure is only logged. The form keeps its text, so the button can
                    // be pressed again.
                    AppUtils.hideProgressDialog();
                    Logger.handleThrowable(RegisterActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall request, ApiResponse apiResponse) {
                    AppUtils.hideProgressDialog();
                    // Both checks must pass; a failed response or provider data that
                    // handleProviderData rejects leaves the form open. The body is cast to
                    // ProviderDataResponse here.
                    if (apiManager.isSuccessful(apiResponse) && apiManager.handleProviderData((ProviderDataResponse) apiResponse.body(), true)) {
                        // Cleared before routing, so the next screen does not see a trip from an
                        // earlier session.
                        CurrentTrip.getInstance().clear();
                        routeToNextScreen();
                        // Finishing removes the form from the back stack, so back does not return
                        // to it after registering.
                        finish();
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideProgressDialog();
            Logger.handleException(tag, e);
        }
    }

    @Override
    public void onClick(View view) {
        // Other views are ignored. A failed validation leaves its error on the field and sends
        // nothing.
        if (view.getId() == R.id.btnRegister && validateFields()) {
            register();
        }
    }

    /**
     * Left empty, so the toolbar navigation does nothing on this screen.
     */
    @Override
    public void onNavigationClicked() {
    }
}

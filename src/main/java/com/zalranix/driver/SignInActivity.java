/*
 * Runs the driver sign-in screen, with four ways in: email and password, phone number plus an OTP,
 * Facebook, and Google. Each route builds a JSON body and posts it to the login endpoint. A reply
 * that apiManager accepts is passed to handleProviderData, and when that returns true the current
 * trip is cleared, the next screen is opened and this activity finishes. onCreate starts an async
 * country load whose result feeds the country-code label and selectedCountry, and the phone and
 * OTP route needs that value. Google results come back through onActivityResult under RC_SIGN_IN,
 * while Facebook login is detected by an access-token tracker that fills the shared social id and
 * email fields before signInToServer runs.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.zalranix.captain.R;
import com.zalranix.driver.components.CountryCodeDialog;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextViewMedium;
import com.zalranix.driver.components.OtpVerifyDialog;
import com.zalranix.driver.components.PinView;
import com.zalranix.driver.components.VerifyPasswordDialog;
import com.zalranix.driver.models.datamodels.Country;
import com.zalranix.driver.models.responsemodels.CountriesResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.ProviderDataResponse;
import com.zalranix.driver.models.responsemodels.VerificationResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;
import com.zalranix.driver.models.validations.Validator;

import api2.ApiClient;
import api2.DriverApi;

import app.session.SessionEvent;

import java.util.ArrayList;
import java.util.Arrays;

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
 * Also acts as the editor listener for the password field's Done key and as a Google
 * connection-failure listener, whose callback does nothing.
 */
public class SignInActivity extends BaseActivity implements TextView.OnEditorActionListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    private MyFontButton signInButton, signInByOtpButton;

    private MyAppTitleFontTextView goRegisterView;
    private TextView forgotPasswordView, loginByEmailView, loginByPhoneView;

    private MyFontEdittextView emailEditText, passwordEditText;

    // facebook
    private CallbackManager callbackManager;

    /**
     * Watches Facebook's current access token. It is started in setupFacebookLogin and stopped in
     * onDestroy so it can no longer start a Graph request after the activity is gone.
     */
    private AccessTokenTracker profileTracker;
    public GoogleSignInClient googleSignInClient;
    /**
     * Filled by the Facebook or Google result handler just before signInToServer runs with a
     * social loginBy value, and read only there.
     */
    private String socialUniqueId, socialEmail;
    /**
     * Request code that makes onActivityResult send the result to the Google handler; any other
     * code goes to the Facebook callbackManager.
     */
    private static final int RC_SIGN_IN = 2001;

    private LinearLayout emailLoginLayout, phoneLoginLayout;
    private MyFontTextViewMedium countryCodeView;
    private MyFontEdittextView phoneEditText;
    /**
     * The last phone code applied to the label. When a newly chosen code differs from it, the
     * phone field is cleared. Because it starts empty, the first non-empty selection also clears
     * the field.
     */
    private String previousCountryCode = "";
    private OtpVerifyDialog otpDialog;
    private TextInputLayout passwordLayout;
    private VerifyPasswordDialog forgotPasswordDialog;
    private CountryCodeDialog countryDialog;
    private ConfirmDialog registerTypeDialog;
    /**
     * Stays null until countries load and one is chosen. While it is null, sendOtpToPhone refuses
     * to send and signInWithOtp leaves out country_code.
     */
    private Country selectedCountry;
    /**
     * Created in onCreate before loadCountries so the response callback can append to it. While it
     * is empty, tapping the country code opens the register-type dialog instead of the picker.
     */
    private ArrayList<Country> countries;

    /**
     * Posts the phone number and the selected country's phone code to the OTP endpoint. If the
     * reply's success flag is set, it shows the OTP dialog, or only restarts the resend countdown
     * if that dialog is already open. It is used both by the OTP button and by the dialog's resend
     * action.
     */
    private void sendOtpToPhone() {
        if (selectedCountry == null) {
            AppUtils.showToast(getString(R.string.msg_enter_country), this);
            return;
        }
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phoneEditText.getText());
            jsonObject.put("country_code", selectedCountry.getCountryphonecode());
            DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
            final ApiCall responseBodyCall = driversApiService.sendOtp(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            responseBodyCall.enqueue(new ApiCallback() {
                @Override
                public void onFailure(ApiCall request, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.handleThrowable(ProfileActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall request, ApiResponse apiResponse) {
                    AppUtils.hideProgressDialog();
                    // Only a reply that apiManager accepts is read here. A false success flag
                    // becomes an error toast built from the server's error code.
                    if (apiManager.isSuccessful(apiResponse)) {
                        if (((VerificationResponse) apiResponse.body()).isSuccess()) {
                            SignInActivity.this.showOtpDialog();
                        } else {
                            AppUtils.showErrorToast(((VerificationResponse) apiResponse.body()).getErrorCode(), SignInActivity.this);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            Logger.handleException(tag, e);
        }

    }

    /**
     * Finds the first country whose phone code matches countryCode, ignoring case and surrounding
     * spaces, so "+91 " matches "+91". If nothing matches, it selects index 0; on an empty list
     * selectCountryAt shows a toast instead of indexing.
     */
    private void selectCountryByCode(String countryCode) {

        int size = countries.size();

        for (int i = 0; i < size; i++) {
            if (countries.get(i).getCountryphonecode().toUpperCase().trim().equals(countryCode.toUpperCase().trim())) {
                selectCountryAt(i);
                return;
            }
        }

        selectCountryAt(0);

    }

    /**
     * Sends the entered email with type 0 to the forgot-password endpoint. On success it closes
     * the forgot-password dialog and toasts the server message; a false success flag toasts the
     * error code and leaves the dialog open for another try.
     */
    private void sendPasswordResetEmail(String email) {

        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("type", 0);


            DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
            final ApiCall responseBodyCall = driversApiService.forgotPassword(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));
            responseBodyCall.enqueue(new ApiCallback() {
                @Override
                public void onFailure(ApiCall request, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.handleThrowable(SignInActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall request, ApiResponse apiResponse) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.isSuccessful(apiResponse)) {

                        if (((IsSuccessResponse) apiResponse.body()).isSuccess()) {

                            if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                                forgotPasswordDialog.dismiss();
                            }

                            AppUtils.showMessageToast(((IsSuccessResponse) apiResponse.body()).getMessage(), SignInActivity.this);

                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) apiResponse.body()).getErrorCode(), SignInActivity.this);
                        }
                    }

                }
            });

        } catch (JSONException e) {
            // The request was never queued, so the progress dialog shown above has to be hidden
            // here.
            AppUtils.hideProgressDialog();
            Logger.handleException(tag, e);
        }

    }

    /**
     * Runs a Graph "me" request for the given token. The callback hides the progress dialog and,
     * if a user object came back, copies its id and, when present, its email. Without an email,
     * socialEmail keeps whatever it already held.
     */
    private void handleFacebookLogin(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                AppUtils.hideProgressDialog();
                if (object == null) {
                    return;
                }
                try {
                    if (object.has("email")) {
                        socialEmail = object.getString("email");
                    }
                    // getString throws if "id" is missing; the exception is caught below, so no
                    // server sign-in happens in that case.
                    socialUniqueId = object.getString("id");
                    // Logging out of Facebook clears the current token; the tracker then sees a
                    // null token, which its null check ignores.
                    LoginManager.getInstance().logOut();
                    signInToServer("facebook");

                } catch (JSONException e) {
                    Logger.handleException(tag, e);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Loads the country list with an empty progress message. On success it appends the countries
     * and selects the one whose phone code matches the device's country, or the first country when
     * none matches.
     */
    private void loadCountries() {

        AppUtils.showProgressDialog(this, "", false, null);
        DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
        final ApiCall responseBodyCall = driversApiService.getCountries(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()));
        responseBodyCall.enqueue(new ApiCallback() {

            @Override
            public void onFailure(ApiCall request, Throwable t) {
                AppUtils.hideProgressDialog();
                Logger.handleThrowable(ProfileActivity.class.getSimpleName(), t);
            }

            @Override
            public void onResponse(ApiCall request, ApiResponse apiResponse) {

                AppUtils.hideProgressDialog();
                if (apiManager.isSuccessful(apiResponse)) {

                    SignInActivity.this.countries.addAll(((CountriesResponse) apiResponse.body()).getCountry());
                    selectCountryByCode(AppUtils.getCountryPhoneCode(AppUtils.getDeviceCountry(SignInActivity.this)));
                }
            }
        });
    }


    /**
     * Signs out of Google first so the cached account is cleared. The sign-in intent is then
     * launched from the completion listener, whatever the sign-out result.
     */
    private void googleSignOutAndSignIn() {
        googleSignInClient.signOut().addOnCompleteListener(task -> onGoogleSignOutComplete(task));
    }

    /**
     * Reads the Google account from the result intent. A failed task, including a cancelled
     * chooser, produces a toast; a successful one stores the account id and email and signs in
     * with "google".
     */
    private void handleGoogleSignInResult(Intent data) {

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            try {
                GoogleSignInAccount account = task.getResult();
                socialUniqueId = account.getId();
                socialEmail = account.getEmail();
                signInToServer("google");
            } catch (Exception e) {
                Logger.handleException(tag, e);
            }
        } else {
            AppUtils.showToast(getString(R.string.message_can_not_signin_google), this);
        }

    }

    //--------------------------Setup Login ----------------------------------

    private void setupFacebookLogin() {

        // Must exist before any non-Google activity result arrives, because onActivityResult
        // forwards those results here.
        callbackManager = CallbackManager.Factory.create();

        LoginButton loginButton = findViewById(R.id.btnFbLogin);
        loginButton.setPermissions(Arrays.asList("email", "public_profile"));

        // The login button updates Facebook's current token. This tracker reacts only to a
        // non-null, unexpired token and then runs the Graph lookup.
        profileTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                if (currentAccessToken != null) {
                    if (!currentAccessToken.isExpired()) {
                        handleFacebookLogin(AccessToken.getCurrentAccessToken());
                    }
                }

            }
        };

        profileTracker.startTracking();
    }

    private void setupGoogleLogin() {

        SignInButton googleLoginButton = findViewById(R.id.btnGoogleLogin);
        googleLoginButton.setSize(SignInButton.SIZE_WIDE);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap signs out before signing in again.
                googleSignOutAndSignIn();
            }
        });
    }

    /**
     * The sign-out task's outcome is not checked; the sign-in intent is started with RC_SIGN_IN in
     * every case.
     */
    private void onGoogleSignOutComplete(Task<Void> task) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onOnlineStatusChanged(boolean isLoading) {
        // A true flag hides the no-internet dialog and a false flag shows it.
        if (isLoading) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }
    }

    public void onSessionEvent(SessionEvent activity) {

    }

    @Override
    public void onTripUpdated() {
        // Trip updates take the driver offline and open the drawer through the base activity.
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean isOnline) {
        // A true flag hides the GPS dialog and a false flag shows it.
        if (isOnline) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    /**
     * Builds a new picker on each call. A default-list selection applies the same rules as
     * selectCountryAt: clear the phone number when the code changes, update the label and set
     * selectedCountry. Selections from the filtered list are ignored.
     */
    private void showCountryPicker() {

        countryDialog = null;

        countryDialog = new CountryCodeDialog(this, countries, null, false) {
            @Override
            public void onDefaultCountrySelected(int position, ArrayList countryList) {
                // Unchecked cast of the raw list the dialog passes back; its elements are used as
                // Country.
                ArrayList<Country> countrys = countryList;

                if (!previousCountryCode.equalsIgnoreCase(countrys.get(position).getCountryphonecode())) {
                    phoneEditText.getText().clear();
                    previousCountryCode = countrys.get(position).getCountryphonecode();
                }
                countryCodeView.setText(countrys.get(position).getCountryphonecode());
                selectedCountry = countrys.get(position);

                // toggle soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so it shows the keyboard
                // only if it was hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                countryDialog.dismiss();
            }

            @Override
            public void onFilteredCountrySelected(int position, ArrayList countryList) {

            }
        };

        countryDialog.show();
    }

    /**
     * Reuses the password dialog as an email prompt, so the edit text handed to
     * onPasswordSubmitted holds the email. An invalid email shows the validator's message; a valid
     * one is trimmed and sent. The dialog closes only after the server reports success.
     */
    private void showForgotPasswordDialog() {

        forgotPasswordDialog = new VerifyPasswordDialog(this, getResources().getString(R.string.text_forgot_password), getResources().getString(R.string.text_send), getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_hint_enter_email), true) {
            @Override
            public void onForgotPassword() {

            }

            @Override
            public void onDisablePassword() {
                dismiss();
            }

            @Override
            public void onPasswordSubmitted(EditText oldPasswordEditText) {
                Validator fieldValidator = FormValidator.validateEmail(SignInActivity.this, oldPasswordEditText.getText().toString().trim());
                if (!fieldValidator.isValid()) {
                    AppUtils.showToast(fieldValidator.getErrorMsg(), SignInActivity.this);
                } else {
                    sendPasswordResetEmail(oldPasswordEditText.getText().toString().trim());
                }

            }
        };

        forgotPasswordDialog.show();
    }

    /**
     * When the dialog is already open, as after a resend, only its countdown restarts so a second
     * dialog is not stacked on top.
     */
    private void showOtpDialog() {

        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.restartResendCountdown();
            return;
        }

        otpDialog = new OtpVerifyDialog(this, false, true, phoneEditText.getText().toString(), countryCodeView.getText().toString(), true) {

            @Override
            public void onCancelVerify() {
                otpDialog.dismiss();
            }

            @Override
            public void onVerify(PinView pinView1, PinView pinView2) {

                // Only the second pin view is read. If it is empty, the tap does nothing and no
                // request is sent.
                if (!pinView2.getText().toString().isEmpty()) {
                    signInWithOtp(pinView2.getText().toString());
                }

            }

            @Override
            public void onResendCode() {
                sendOtpToPhone();
            }
        };

        otpDialog.show();

    }

    /**
     * Shows a confirm dialog with the given message; confirming opens the mail app addressed to
     * the session's contact email.
     */
    private void showRegisterTypeDialog(String string) {
        registerTypeDialog = null;

        registerTypeDialog = new ConfirmDialog(this, getResources().getString(R.string.text_register_type), string, getResources().getString(R.string.text_email), getResources().getString(R.string.text_cancel)) {
            @Override
            public void onNoClicked() {
                dismiss();
            }

            @Override
            public void onYesClicked() {
                dismiss();
                openMailApp(session.getContactEmail());
            }
        };
        registerTypeDialog.show();
    }

    /**
     * Assumes pos is in range whenever the list is not empty. The phone field is cleared only when
     * the code changes, so re-selecting the same country keeps the typed number.
     */
    private void selectCountryAt(int pos) {

        if (!countries.isEmpty()) {
            countryCodeView.setText(countries.get(pos).getCountryphonecode());
            if (!previousCountryCode.equalsIgnoreCase(countries.get(pos).getCountryphonecode())) {
                phoneEditText.getText().clear();
                previousCountryCode = countries.get(pos).getCountryphonecode();
            }
            selectedCountry = countries.get(pos);
            countryCodeView.setText(countries.get(pos).getCountryphonecode());
            countryCodeView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        } else {
            AppUtils.showToast(getString(R.string.msg_enter_country), this);
        }
    }

    //--------------------------Sign In Using API----------------------------------

    private void signInToServer(String loginBy) {

        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_sing_in), false, null);

        JSONObject signInData = new JSONObject();
        try {
            if (loginBy.equalsIgnoreCase("manual")) {
                signInData.put("password", passwordEditText.getText().toString().trim());
                signInData.put("email", emailEditText.getText().toString().trim());

                FirebaseAuth.getInstance().signOut();
            } else {
                signInData.put("password", "");
                signInData.put("social_unique_id", socialUniqueId);
                signInData.put("email", socialEmail);
            }

            signInData.put("device_type", "android");
            signInData.put("device_token", session.getDeviceToken());
            signInData.put("login_by", loginBy);
            signInData.put("app_version", getAppVersionName());

            DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
            final ApiCall responseBodyCall = driversApiService.login(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(signInData));
            responseBodyCall.enqueue(new ApiCallback() {

                @Override
                public void onFailure(ApiCall request, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.handleThrowable(SignInActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall request, ApiResponse apiResponse) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.isSuccessful(apiResponse)) {

                        // Passing true to handleProviderData applies the provider data to the app.
                        // Only when it returns true are the current trip cleared, the next screen
                        // opened and this activity finished.
                        Boolean isSuccess = apiManager.handleProviderData((ProviderDataResponse) apiResponse.body(), true);
                        if (isSuccess) {
                            CurrentTrip.getInstance().clear();
                            routeToNextScreen();
                            finish();
                        }

                    }

                }
            });

        } catch (JSONException e) {
            AppUtils.hideProgressDialog();
            Logger.handleException(tag, e);
        }

    }

    /**
     * Logs in with the phone number, the country code when one is selected, and the OTP as "code",
     * with login_by "manual" and no email or password. The endpoint and success handling are the
     * same as in signInToServer.
     */
    private void signInWithOtp(String otp) {

        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_sing_in), false, null);

        JSONObject signInData = new JSONObject();
        try {
            if (selectedCountry != null) {
                signInData.put("country_code", selectedCountry.getCountryphonecode());
            }
            signInData.put("phone", phoneEditText.getText().toString());

            FirebaseAuth.getInstance().signOut();

            signInData.put("device_type", "android");
            signInData.put("device_token", session.getDeviceToken());
            signInData.put("login_by", "manual");
            signInData.put("app_version", getAppVersionName());
            signInData.put("code", otp);

            DriverApi driversApiService = ApiClient.getClient().create(DriverApi.class);
            final ApiCall responseBodyCall = driversApiService.login(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(signInData));
            responseBodyCall.enqueue(new ApiCallback() {
                @Override
                public void onFailure(ApiCall request, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.handleThrowable(SignInActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(ApiCall request, ApiResponse apiResponse) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.isSuccessful(apiResponse)) {

                        Boolean isSuccess = apiManager.handleProviderData((ProviderDataResponse) apiResponse.body(), true);
                        if (isSuccess) {
                            CurrentTrip.getInstance().clear();
                            routeToNextScreen();
                            finish();
                            // The dialog is dismissed as well so it is not left attached to the
                            // finishing activity's window.
                            otpDialog.dismiss();
                        }

                    }
                }
            });

        } catch (JSONException e) {
            AppUtils.hideProgressDialog();
            Logger.handleException(tag, e);
        }

    }

    @Override
    public void onNavigationClicked() {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Validates email first and password second, and reports only the first failure, on its field
     * with focus. If both are invalid, only the email shows an error. Returns true when no error
     * message was set.
     */
    protected boolean validateLoginFields() {

        Validator EmailValidator;
        Validator passwordValidator;
        EmailValidator = FormValidator.validateEmail(this, emailEditText.getText().toString().trim());
        passwordValidator = FormValidator.validatePassword(this, passwordEditText.getText().toString().trim());

        String errorMsg = null;

        if (!EmailValidator.isValid()) {
            errorMsg = EmailValidator.getErrorMsg();
            emailEditText.setError(errorMsg);
            emailEditText.requestFocus();
        } else if (!passwordValidator.isValid()) {
            errorMsg = passwordValidator.getErrorMsg();

            passwordEditText.setError(errorMsg);
            passwordEditText.requestFocus();
            // Clears the visibility toggle's tint while the error shows; the text watcher in
            // onCreate sets MULTIPLY back on the next edit.
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        }

        return TextUtils.isEmpty(errorMsg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google results are identified by RC_SIGN_IN; every other request code goes to the
        // Facebook SDK.
        if (requestCode == RC_SIGN_IN) {
            handleGoogleSignInResult(data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    //---------------------------BuildUp Methods----------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies a slide transition after the default back handling.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {

        // Dispatches taps from every view registered in onCreate; ids not listed fall through with
        // no action.
        switch (view.getId()) {
            case R.id.btnSignIn:
                if (validateLoginFields()) {
                    signInToServer("manual");
                }
                break;
            case R.id.tvCountryCode:
                // An empty list, because loading failed or has not finished, shows the
                // register-type dialog instead of the picker.
                if (countries.isEmpty()) {
                    showRegisterTypeDialog(getResources().getString(R.string.msg_type_not_available_current_city));
                } else {
                    showCountryPicker();
                }
                break;

            case R.id.btnSignInByOtp:
                // An empty phone field is ignored with no message.
                if (!phoneEditText.getText().toString().isEmpty()) {
                    sendOtpToPhone();
                }
                break;

            case R.id.tvLoginUsingEmail:
                phoneLoginLayout.setVisibility(View.GONE);
                emailLoginLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tvLoginUsingPhoneNumber:
                emailLoginLayout.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;

            case R.id.tvGoRegister:
                // The sign-in screen finishes after opening registration, so back does not return
                // to it.
                openRegister();
                finish();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        // Clears any stored trip before a new sign-in begins.
        CurrentTrip.getInstance().clear();

        // The Google client is built here, before any button can be tapped, because both the
        // sign-out and the sign-in intent use it.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestId().build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        signInButton = findViewById(R.id.btnSignIn);
        passwordLayout = findViewById(R.id.tilPassword);

        signInButton.setOnClickListener(SignInActivity.this);
        forgotPasswordView = findViewById(R.id.tvForgotPassword);
        forgotPasswordView.setOnClickListener(SignInActivity.this);

        signInByOtpButton = findViewById(R.id.btnSignInByOtp);
        signInByOtpButton.setOnClickListener(this);

        emailEditText = findViewById(R.id.etSignInEmail);
        passwordEditText = findViewById(R.id.etSignInPassword);
        passwordEditText.setOnEditorActionListener(this);
        goRegisterView = findViewById(R.id.tvGoRegister);
        goRegisterView.setOnClickListener(SignInActivity.this);

        emailLoginLayout = findViewById(R.id.ly_login_by_email);
        phoneLoginLayout = findViewById(R.id.ly_login_by_phone_number);

        loginByEmailView = findViewById(R.id.tvLoginUsingEmail);
        loginByEmailView.setOnClickListener(SignInActivity.this);

        loginByPhoneView = findViewById(R.id.tvLoginUsingPhoneNumber);
        loginByPhoneView.setOnClickListener(SignInActivity.this);

        countryCodeView = findViewById(R.id.tvCountryCode);
        countryCodeView.setOnClickListener(SignInActivity.this);

        phoneEditText = findViewById(R.id.etContactNumber);
        // Digits-only input; disabling long click removes the paste menu from the field.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEditText.setLongClickable(false);


        setupFacebookLogin();
        setupGoogleLogin();

        // Must be assigned before loadCountries, whose callback and selectCountryAt read this
        // list.
        countries = new ArrayList<>();

        loadCountries();

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.MULTIPLY);

            }
        });

        // The Facebook and Google buttons are shown only when the session enables social login.
        findViewById(R.id.llSocialLogin).setVisibility(session.isSocialLoginEnabled() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done action on the password field is handled; anything else returns false so
        // the default handling runs.
        if (textView.getId() != R.id.etSignInPassword || actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        if (validateLoginFields()) {
            signInToServer("manual");
        }
        // Returning true consumes the action whether or not validation passed.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for service-state and provider events on every resume.
        setServiceStateListener(this);
        setProviderEventListener(this);
    }
}

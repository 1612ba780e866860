/*
 * Lets a signed-in driver view and edit the profile details held in the session, change the
 * profile photo and optionally set a new password, then uploads the edits as one multipart
 * request. The screen opens read-only. The first tap on the save button switches to edit mode. The
 * next tap validates the fields, runs an SMS one-time-code check if the phone number changed, asks
 * for the current password on manual logins, and finally calls updateProfile. A photo change
 * passes through a permission check, a source dialog, the camera or gallery, and a crop screen,
 * whose results return through onActivityResult by request codes 3, 4, 5 and 203 and end in
 * imagePath, which updateProfile attaches. The country list is fetched once at creation to feed
 * the country-code picker.
 */
package com.zalranix.driver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalranix.captain.R;
import com.zalranix.driver.components.EnableDisableDialog;
import com.zalranix.driver.components.ImageSourceDialog;
import com.zalranix.driver.components.OtpVerifyDialog;
import com.zalranix.driver.components.PinView;
import com.zalranix.driver.components.VerifyPasswordDialog;
import com.zalranix.driver.components.CountryCodeDialog;
import com.zalranix.driver.models.datamodels.Country;
import com.zalranix.driver.models.responsemodels.CountriesResponse;
import com.zalranix.driver.models.responsemodels.ProviderDataResponse;
import com.zalranix.driver.models.responsemodels.VerificationResponse;
import com.zalranix.driver.models.validations.Validator;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiClient;
import api2.DriverApi;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.FormValidator;
import app.utils2.ImageFileHelper;
import com.bumptech.glide.Glide;
import app.utils2.ImagePathTask;
import app.utils2.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Uses the inherited session, apiManager and tag members and is the click listener for the photo,
 * password-toggle and country-code views, which onClick tells apart by view id.
 */
public class ProfileActivity extends BaseActivity {

    private ImageFileHelper imageFileHelper;
    /**
     * Uri of the photo waiting to be cropped, either the camera's output target or the gallery
     * pick; onSaveInstanceState keeps it, and a non-null value on restore puts the screen back in
     * edit mode.
     */
    private Uri picUri;
    private Button changePasswordButton;
    /**
     * Local path of the cropped photo; while it is empty updateProfile sends no picture part.
     */
    private String imagePath = "";
    private LinearLayout newPasswordLayout;
    private EnableDisableDialog permissionDialog;
    private ImageSourceDialog photoSourceDialog;
    /**
     * oldPassword comes from the verify dialog, otpCode is the code the server returned for the
     * SMS and is compared on the device, and verifiedPhone holds country code plus number after a
     * correct code so that saving the same number again skips a new code.
     */
    private String oldPassword, otpCode, verifiedPhone;
    private VerifyPasswordDialog passwordDialog;
    private TextView saveButton;
    /**
     * False until the first save tap; decides whether the save button enables editing or submits.
     */
    private boolean editMode;
    /**
     * Set by applySelectedCountry to the first loaded country whose phone code equals the
     * session's.
     */
    private Country selectedCountry;
    private OtpVerifyDialog otpDialog;
    private ImageView profileImage,backButton;

    // UI Fields
    private TextInputEditText emailField, firstNameField, lastNameField, addressField,
            zipCodeField, bioField, newPasswordField, genderField;
    private EditText phoneField;
    private TextView countryCodeView;
    private TextInputLayout passwordLayout;
    private LinearLayout genderLayout, genderSelectLayout;
    /**
     * Filled by loadCountries and passed as it stands to CountryCodeDialog, so it stays empty
     * until that request succeeds.
     */
    private ArrayList countries;

    /**
     * Accounts whose login type is "manual" must enter the current password before the update; any
     * other login type goes straight to updateProfile, which then sends an empty old_password.
     */
    private void verifyPasswordThenUpdate() {
        if (TextUtils.equals(session.getLoginBy(), "manual")) {
            passwordDialog = new VerifyPasswordDialog(this, getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), getResources().getString(R.string.text_pass_current_hint), false) {
                @Override
                public void onForgotPassword() {
                    dismiss();
                }

                @Override
                public void onDisablePassword() {
                    dismiss();
                }

                @Override
                public void onPasswordSubmitted(EditText editText) {
                    // An empty entry keeps the dialog open and shows a toast; a non-empty one is
                    // stored first, because updateProfile reads oldPassword.
                    oldPassword = editText.getText().toString();
                    if (!oldPassword.isEmpty()) {
                        passwordDialog.dismiss();
                        updateProfile();
                    } else {
                        AppUtils.showToast(ProfileActivity.this.getString(R.string.msg_enter_password),ProfileActivity.this);
                    }
                }
            };
            passwordDialog.show();
        } else {
            updateProfile();
        }
    }

    private void applySelectedCountry(Country country) {
        selectedCountry = country;
    }

    /**
     * Switches every editable field at once; email is forced off in both states, so it stays
     * read-only even in edit mode, while the photo click and password toggle follow the flag.
     */
    private void setFieldsEnabled(boolean enabled) {
        firstNameField.setEnabled(enabled);
        lastNameField.setEnabled(enabled);
        bioField.setEnabled(enabled);
        addressField.setEnabled(enabled);
        phoneField.setEnabled(enabled);
        countryCodeView.setEnabled(enabled);
        zipCodeField.setEnabled(enabled);
        profileImage.setClickable(enabled);
        firstNameField.setFocusableInTouchMode(enabled);
        lastNameField.setFocusableInTouchMode(enabled);
        bioField.setFocusableInTouchMode(enabled);
        addressField.setFocusableInTouchMode(enabled);
        phoneField.setFocusableInTouchMode(enabled);
        zipCodeField.setFocusableInTouchMode(enabled);
        emailField.setEnabled(false);
        emailField.setFocusableInTouchMode(false);
        changePasswordButton.setEnabled(enabled);
        passwordLayout.setEnabled(enabled);
    }

    /**
     * Fills the form from session values and loads the stored photo at 200 by 200 with a
     * placeholder on error; onCreate is the only caller, so later edits are never reset.
     */
    private void populateFields() {
        firstNameField.setText(session.getFirstName());
        lastNameField.setText(session.getLastName());
        addressField.setText(session.getAddress());
        bioField.setText(session.getBio());
        emailField.setText(session.getEmail());
        phoneField.setText(session.getContactNumber());
        bioField.setText(session.getBio());
        countryCodeView.setText(session.getCountryPhoneCode());
        zipCodeField.setText(session.getZipCode());
        // Only the image needs the context check, because Glide is bound to the view's context.
        if (profileImage.getContext() != null) {
            Glide.with(profileImage.getContext())
                    .load(session.getProfilePic())
                    .dontAnimate()
                    .error(R.drawable.image_placeholder)
                    .override(200, 200)
                    .into(profileImage);
        }
    }

    /**
     * Shows the cropped local image, with the placeholder while it loads.
     */
    private void loadProfileImage(Uri uri) {
        if (profileImage.getContext() != null) {
            Glide.with(profileImage.getContext())
                    .load(uri)
                    .placeholder(R.drawable.image_placeholder)
                    .into(profileImage);
        }
    }

    /**
     * Creates a fresh image file and passes its Uri as EXTRA_OUTPUT so the camera writes the full
     * picture there; picUri is set before launch because the request-5 result is never read for
     * data and cropPendingImage crops picUri instead.
     */
    private void openCamera() {
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        if (AppUtils.shouldUseFileProvider()) {
            // The FileProvider authority is the package name, and the read and write grants let
            // the camera app open this content Uri.
            picUri = FileProvider.getUriForFile(ProfileActivity.this,
                    getApplicationContext().getPackageName(), imageFileHelper.createImageFile());
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(imageFileHelper.createImageFile().getAbsoluteFile());
        }
        camera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(camera, 5);
    }

    /**
     * Sends every text field plus session values as named multipart parts, adding a pictureData
     * file part only when a cropped photo exists; on a successful response saveProviderData stores
     * the returned data and, if that returns true, the screen closes; a network failure only logs
     * and hides the progress dialog.
     */
    private void updateProfile() {
        HashMap<String, RequestBody> params = new HashMap<>();
        hideKeyboard();
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);

        // Add text fields
        params.put("old_password", ApiClient.toRequestBody(TextUtils.equals(session.getLoginBy(), "manual") ? oldPassword : ""));
        params.put("first_name", ApiClient.toRequestBody(firstNameField.getText().toString()));
        params.put("last_name", ApiClient.toRequestBody(lastNameField.getText().toString()));
        // Empty unless the change-password toggle is on, because turning it off clears the field.
        params.put("new_password", ApiClient.toRequestBody(newPasswordField.getText().toString()));
        params.put("phone", ApiClient.toRequestBody(phoneField.getText().toString()));
        params.put("bio", ApiClient.toRequestBody(bioField.getText().toString()));
        params.put("provider_id", ApiClient.toRequestBody(session.getProviderId()));
        params.put("address", ApiClient.toRequestBody(addressField.getText().toString()));
        params.put("zipcode", ApiClient.toRequestBody(zipCodeField.getText().toString()));
        params.put("country_phone_code", ApiClient.toRequestBody(countryCodeView.getText().toString()));
        params.put("token", ApiClient.toRequestBody(session.getSessionToken()));

        // Handle image
        DriverApi api;
        Map headers;
        // Stays null when no photo was picked; both branches build the API and headers the same
        // way and differ only in this part.
        MultipartBody.Part imagePart = null;
        if (!TextUtils.isEmpty(imagePath)) {
            api = ApiClient.getClient().create(DriverApi.class);
            headers = DeviceInfo.INSTANCE.buildHeaders(getBaseContext());
            imagePart = ApiClient.toMultipartPart(this, imagePath, "pictureData");
        } else {
            api = ApiClient.getClient().create(DriverApi.class);
            headers = DeviceInfo.INSTANCE.buildHeaders(getBaseContext());
        }

        Call call = api.updateProviderDetail(headers, imagePart, params);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                AppUtils.hideProgressDialog();
                Logger.logThrowable(ProfileActivity.class.getSimpleName(),error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.hideProgressDialog();
                if (apiManager.isSuccessful(response)) {
                    boolean success = apiManager.saveProviderData((ProviderDataResponse) response.body(), false);
                    if (success) {
                        onBackPressed();
                    }
                }
            }


        });
    }

    /**
     * Used for non-manual logins, which have no password to change, so the new-password section is
     * hidden.
     */
    private void hidePasswordFields() {
        emailField.setEnabled(false);
        newPasswordLayout.setVisibility(ViewGroup.GONE);
    }

    /**
     * Posts phone, country code and type 0 as JSON to verifyAccount; on success the server's SMS
     * code is kept in otpCode and the OTP dialog is shown or refreshed. The dialog's resend button
     * calls this again.
     */
    private void sendOtp() {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        JSONObject params = new JSONObject();
        try {
            params.accumulate("phone", phoneField.getText());
            params.accumulate("country_phone_code", countryCodeView.getText().toString());
            params.accumulate("type", 0);

            Call call = ApiClient.getClient().create(DriverApi.class).verifyAccount(
                    DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toJsonBody(params));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    AppUtils.hideProgressDialog();
                    Logger.logThrowable(ProfileActivity.class.getSimpleName(),error);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.isSuccessful(response)) {
                        // A successful HTTP call can still report failure in its body, which shows
                        // the server's error code instead.
                        if (((VerificationResponse) response.body()).isSuccess()) {
                            otpCode = ((VerificationResponse) response.body()).getOtpForSMS();
                            showOtpDialog();
                        } else {
                            AppUtils.showErrorToast(((VerificationResponse) response.body()).getErrorCode(), ProfileActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error is caught before the request is made, so the progress dialog has to be
            // hidden here.
            AppUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * The crop result comes back through onActivityResult, which sends it to handleCropResult
     * under 203.
     */
    private void startCrop(Uri uri) {
        com.theartofdev.edmodo.cropper.CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    /**
     * The gallery result returns under request code 4 to handleGalleryResult.
     */
    private void openGallery() {
        final Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 4);
    }

    /**
     * Clearing the reference lets the two show methods build a new dialog next time.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Result slots follow the request order, camera first, then storage or media images. When both
     * are granted, or only one result arrived, checkPermissionsAndPick runs again and now shows
     * the source dialog. A denial that can still show a rationale gets the retry dialog; otherwise
     * the settings dialog opens under code 3, so that returning from settings re-checks.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            checkPermissionsAndPick();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
                showSettingsPermissionDialog(3);
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
                showSettingsPermissionDialog(3);
            }
        }
    }

    /**
     * Fetches the country list behind a blank progress dialog, adds it to countries and stops at
     * the first entry whose phone code matches the session's.
     */
    private void loadCountries() {
        AppUtils.showProgressDialog(this, "", false,null);
        Call call = ApiClient.getClient().create(DriverApi.class).getCountries(
                DeviceInfo.INSTANCE.buildHeaders(getBaseContext()));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable error) {
                AppUtils.hideProgressDialog();
                Logger.logThrowable(ProfileActivity.class.getSimpleName(),error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.hideProgressDialog();
                if (apiManager.isSuccessful(response)) {
                    countries.addAll(((CountriesResponse) response.body()).getCountry());
                    for (Country country : (List<Country>) countries) {
                        if (TextUtils.equals(country.getCountryphonecode(), session.getCountryPhoneCode())) {
                            applySelectedCountry(country);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * A result code of -1, Activity.RESULT_OK, turns the cropped Uri into a path and hands it to
     * ImagePathTask, whose callback shows the image and replaces imagePath with the resolved path.
     * Until that callback runs, imagePath holds the first path, so a save made earlier uploads
     * that file.
     */
    private void handleCropResult(int resultCode, Intent data) {
        com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
        if (resultCode == -1) {
            imagePath = imageFileHelper.getPathFromUri(result.getUri());
            new ImagePathTask(this).setCallback(new ImagePathTask.PathCallback() {
                @Override
                public void onPathResolved(String path) {
                    loadProfileImage(result.getUri());
                    imagePath = path;
                }
            }).execute(imagePath);
        } else if (resultCode == 204) {
            // A result code of 204 shows the crop result's error message.
            Exception error = result.getError();
            AppUtils.showToast(error.getMessage(),ProfileActivity.this);
        }
    }

    /**
     * In edit mode a tap validates the fields, then requires an SMS code only when SMS
     * verification is on, the number or country code differs from the session, and that pair is
     * not the last verified one. Example: code "91" with number "9876543210" gives verifiedPhone
     * "919876543210" after a correct code, so a second save of the same pair goes straight to the
     * password step.
     */
    private void onSaveClicked(View view) {
        if (editMode) {
            if (validateFields()) {
                if (session.isSmsVerification() && (!TextUtils.equals(phoneField.getText().toString(), session.getContactNumber()) ||
                        !TextUtils.equals(countryCodeView.getText().toString(), session.getCountryPhoneCode())) &&
                        !TextUtils.equals(verifiedPhone, countryCodeView.getText().toString() + phoneField.getText().toString())) {
                    sendOtp();
                } else {
                    verifyPasswordThenUpdate();
                }
            }
        } else {
            // The first tap only unlocks the fields and turns the button into Save.
            setFieldsEnabled(true);
            editMode = true;
            saveButton.setText(getString(R.string.save));
        }
    }

    private void onBackClicked(View view) {
        onNavigationClicked();
    }

    /**
     * Crops the camera output stored in picUri; after the activity is recreated, picUri comes from
     * onRestoreInstanceState.
     */
    private void cropPendingImage() {
        startCrop(picUri);
    }

    /**
     * Null data, as from a cancelled pick, is ignored; otherwise the picked content Uri becomes
     * picUri and is cropped.
     */
    private void handleGalleryResult(Intent data) {
        if (data != null) {
            picUri = data.getData();
            startCrop(picUri);
        }
    }

    /**
     * Returns early while a permission dialog is showing, so only one appears. Retry requests the
     * camera plus READ_MEDIA_IMAGES on API 33 and above or READ_EXTERNAL_STORAGE below, under code
     * 3, so the answer reaches handlePermissionResult.
     */
    private void showCameraPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(this,
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
            }

            @Override
            public void onEnableClicked() {
                ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA,
                                Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * A dialog already showing, as after a resend, only restarts its countdown. Otherwise a new
     * one compares the second pin view's text with otpCode exactly; a match dismisses it, starts
     * the password and update step and records verifiedPhone, and a mismatch clears verifiedPhone.
     */
    private void showOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.restartResendCountdown();
        } else {
            otpDialog = new OtpVerifyDialog(this, false, true,
                    phoneField.getText().toString(), countryCodeView.getText().toString(), false) {
                @Override
                public void onCancelVerify() {
                    dismiss();
                    ProfileActivity.this.hideKeyboard();
                }

                @Override
                public void onVerify(PinView otpBox1, PinView otpBox2) {
                    if (otpCode.equals(otpBox2.getText().toString())) {
                        dismiss();
                        verifyPasswordThenUpdate();
                        verifiedPhone = countryCodeView.getText().toString() + phoneField.getText().toString();
                    } else {
                        AppUtils.showToast(ProfileActivity.this.getResources().getString(R.string.msg_otp_wrong),ProfileActivity.this);
                        verifiedPhone = "";
                    }
                }

                @Override
                public void onResendCode() {
                    sendOtp();
                }
            };
            otpDialog.show();
        }
    }

    /**
     * Exit closes the whole task through finishAffinity; Settings opens the app settings for a
     * result under requestCode, so coming back re-runs the permission check through
     * onActivityResult.
     */
    private void showSettingsPermissionDialog(int requestCode) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(this,
                getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps),
                getResources().getString(R.string.text_settings)) {
            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
                ProfileActivity.this.finishAffinity();
            }

            @Override
            public void onEnableClicked() {
                dismissPermissionDialog();
                ProfileActivity.this.startActivityForResult(createAppSettingsIntent(), requestCode);
            }
        };
        permissionDialog.show();
    }

    /**
     * Storage means READ_MEDIA_IMAGES on API 33 and above, READ_EXTERNAL_STORAGE below. With both
     * granted the source dialog opens; otherwise both are requested again under code 3, even if
     * one is already held.
     */
    protected void checkPermissionsAndPick() {
        boolean hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasCamera && hasStorage) {
            photoSourceDialog = new ImageSourceDialog(this) {
                @Override
                public void onCameraSelected() {
                    photoSourceDialog.dismiss();
                    openCamera();
                }

                @Override
                public void onGallerySelected() {
                    photoSourceDialog.dismiss();
                    openGallery();
                }
            };
            photoSourceDialog.show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, 3);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        }
    }

    /**
     * A true argument dismisses the internet dialog and false shows it; onAvailabilityChanged
     * treats the GPS dialog the same way.
     */
    @Override
    public void onOnlineStatusChanged(boolean showInternetDialog) {
        if (showInternetDialog) {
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
    public void onAvailabilityChanged(boolean showGpsDialog) {
        if (showGpsDialog) {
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
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks in order the first name, last name, phone presence, phone validity against the
     * session's minimum and maximum length, then the new password only if one was typed. It stops
     * at the first failure, focuses that field and sets its error, and returns true only when no
     * error was found. The password validator is built up front even when its result is unused.
     */
    protected boolean validateFields() {
        String error = null;
        Validator validator = FormValidator.validatePassword(ProfileActivity.this, newPasswordField.getText().toString().trim());

        if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            error = getString(R.string.msg_enter_name);
            firstNameField.requestFocus();
            firstNameField.setError(error);
        } else if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            error = getString(R.string.msg_enter_lname);
            lastNameField.requestFocus();
            lastNameField.setError(error);
        } else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
            error = getString(R.string.msg_enter_number);
            phoneField.setError(error);
            phoneField.requestFocus();
        } else if (!AppUtils.isValidPhoneNumber(phoneField.getText().toString(), session.getMaxPhoneNumberLength(), session.getMinPhoneNumberLength())) {
            error = getString(R.string.msg_enter_valid_number);
            phoneField.requestFocus();
            phoneField.setError(error);
        } else if (!TextUtils.isEmpty(newPasswordField.getText().toString().trim()) && !validator.isValid()) {
            error = validator.getErrorMsg();
            newPasswordField.requestFocus();
            newPasswordField.setError(error);
            // A CLEAR tint blanks the visibility-toggle icon while the error shows; the
            // TextWatcher in onCreate restores MULTIPLY on the next edit.
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        }
        return TextUtils.isEmpty(error);
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    /**
     * Request code 3 is a return from app settings and re-checks permissions, 4 is the gallery
     * pick, 5 is the camera and crops only on RESULT_OK, and 203 is the crop screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                checkPermissionsAndPick();
                break;
            case 4:
                handleGalleryResult(data);
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    cropPendingImage();
                }
                break;
            case 203:
                handleCropResult(resultCode, data);
                break;
        }
    }

    /**
     * Adds the slide-out animation; a successful updateProfile closes the screen through here as
     * well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The password button toggles the new-password field; cancelling disables and clears it, so
     * updateProfile then sends an empty new_password. The country picker writes the chosen entry's
     * phone code into countryCodeView, and a filtered pick uses the same handler with the filtered
     * list, so the position indexes that list.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivProfileImage) {
            checkPermissionsAndPick();
        } else if (id == R.id.btnChangePassword) {
            if (newPasswordField.isEnabled()) {
                newPasswordField.setEnabled(false);
                changePasswordButton.setText(getResources().getString(R.string.text_change));
                newPasswordField.getText().clear();
            } else {
                newPasswordField.setEnabled(true);
                changePasswordButton.setText(getResources().getString(R.string.text_cancel));
                newPasswordField.requestFocus();
            }
        } else if (id == R.id.tvProfileCountryCode) {
            new CountryCodeDialog(this, countries, null, false) {
                @Override
                public void onDefaultCountrySelected(int position, ArrayList countryList) {
                    countryCodeView.setText(((Country) countryList.get(position)).getCountryphonecode());
                    dismiss();
                }

                @Override
                public void onFilteredCountrySelected(int position, ArrayList countryList) {
                    onDefaultCountrySelected(position, countryList);
                }
            }.show();
        }
    }

    /**
     * Views are bound before populateFields and setFieldsEnabled(false) touch them, and countries
     * is created before loadCountries adds to it. Non-manual logins lose the password section, the
     * gender rows are always hidden, and the phone field accepts digits only.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        imageFileHelper = new ImageFileHelper(this);
        editMode = false;
        emailField = findViewById(R.id.etProfileEmail);
        firstNameField = findViewById(R.id.etProfileFirstName);
        lastNameField = findViewById(R.id.etProfileLastName);
        addressField = findViewById(R.id.etProfileAddress);
        zipCodeField = findViewById(R.id.etProfileZipCode);
        phoneField = findViewById(R.id.etProfileContactNumber);
        bioField = findViewById(R.id.etProfileBio);
        newPasswordField = findViewById(R.id.etNewPassword);
        countryCodeView = findViewById(R.id.tvProfileCountryCode);
        countryCodeView.setOnClickListener(this);
        profileImage = findViewById(R.id.ivProfileImage);
        newPasswordLayout = findViewById(R.id.llNewPassword);
        genderField = findViewById(R.id.etGender);
        genderSelectLayout = findViewById(R.id.llSelectGender);
        genderLayout = findViewById(R.id.llGender);
        passwordLayout = findViewById(R.id.tilPassword);
        backButton = findViewById(R.id.btn_back);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setText(getString(R.string.text_edit));
        saveButton.setOnClickListener(view -> onSaveClicked(view));
        backButton.setOnClickListener(view -> onBackClicked(view));
        countries = new ArrayList<>();
        profileImage.setOnClickListener(this);
        changePasswordButton = findViewById(R.id.btnChangePassword);
        changePasswordButton.setOnClickListener(this);
        populateFields();
        setFieldsEnabled(false);
        loadCountries();
        if (!TextUtils.equals(session.getLoginBy(), "manual")) {
            hidePasswordFields();
        }
        genderSelectLayout.setVisibility(ViewGroup.GONE);
        genderLayout.setVisibility(ViewGroup.GONE);
        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undoes the CLEAR tint set by validateFields once the user edits the password
                // again.
                passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.MULTIPLY);
            }
        });
        // Turning off long click removes the text-selection and paste menu on the phone field.
        phoneField.setLongClickable(false);
        phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results from an interrupted request are skipped because handlePermissionResult
        // reads index 0 unchecked.
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResult(grantResults);
        }
    }

    /**
     * Runs after onCreate, so a restored non-null picUri overrides the read-only state set there
     * and reopens edit mode with the Save label.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("picUri");
        if (picUri != null) {
            setFieldsEnabled(true);
            editMode = true;
            saveButton.setText(getString(R.string.save));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity registers as the service-state and provider-event listener again on every
        // resume.
        setServiceStateListener(this);
        setProviderEventListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps picUri if the activity is recreated while the camera or crop screen is open, so
        // the returning result can still be cropped.
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }
}

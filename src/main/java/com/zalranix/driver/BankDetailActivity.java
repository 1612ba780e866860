/*
 * Lets the signed-in provider view, add or remove a bank account, with a layout and required
 * fields that depend on a payment gateway type from the server. onCreate binds the views and calls
 * fetchBankDetail, whose response sets paymentGatewayType and, on success, bankDetails and the
 * masked fields. applyGatewayLayout, validateInput and submitBankDetails all branch on that type.
 * A toolbar tap runs validateInput only when no record is loaded, then onSubmitClicked, which may
 * ask for a password and then submits when bankDetails is null or deletes otherwise. Document
 * photos pass from showDocumentDialog through the permission check, camera or gallery, and
 * onActivityResult into the dialog image's tag, then into the tag of one of three view text views
 * that submitBankDetails uploads from.
 */
package com.zalranix.driver;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zalranix.captain.R;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.ImageSourceDialog;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.components.VerifyPasswordDialog;
import com.zalranix.driver.models.datamodels.Bankdetails;
import com.zalranix.driver.models.responsemodels.BankDetailResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;

import api2.ApiClient;
import api2.DriverApi;
import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.ImageFileHelper;
import com.bumptech.glide.Glide;
import app.utils2.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailActivity extends BaseActivity {
    /** Picking an image needs READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE before. */
    private static final String STORAGE_PERMISSION = android.os.Build.VERSION.SDK_INT >= 33
        ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Request codes that onActivityResult uses to tell a gallery pick (4) from a camera capture
     * (5); they must differ from each other and from the crop library's request code.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 4;
    private static final int REQUEST_CODE_TAKE_PICTURE = 5;
    /**
     * Supplies the file the camera writes into; it is created in onCreate, before any camera
     * launch can happen.
     */
    private ImageFileHelper imageFileHelper;
    /**
     * Stays 0 until fetchBankDetail gets a response, so until then every check for types 9 and 11
     * takes the full-field branch.
     */
    private int paymentGatewayType = 0;
    private MyFontEdittextView etAccountHolderType, etRoutingNumber, etAccountHolderName, etAccountNumber, etPersonalIdNumber, etAddress, etStateCode, etPostalCode;
    private TextView tvFrontDoc, tvFrontDocView, tvBackDoc, tvBackDocView, tvExtraDoc, tvExtraDocView;
    private LinearLayout llAcHolder, llPersonalId, llDob, llAddress, llStateCode, llPostalCode;
    private RadioGroup rgGender;
    private RadioButton rbMale;
    private CardView cvUploadPhoto;
    private MyFontTextView tvDob;
    /**
     * The document dialog currently or last shown; image results are applied to it only while it
     * is showing.
     */
    private Dialog documentDialog;
    /**
     * Camera target or gallery pick URI, read by loadPickedImage; it is saved across recreation
     * because the camera app may run while this activity is destroyed.
     */
    private Uri picUri;
    /**
     * Null means no saved account is loaded, so the toolbar action submits; non-null makes it
     * delete and skips input validation.
     */
    private Bankdetails bankDetails;
    private TextInputLayout tilRoutingNumber;
    private VerifyPasswordDialog verifyAccountDialog;
    /**
     * Set from the verify dialog and sent with both submit and delete; on the social-login path no
     * dialog runs, so it keeps whatever value it had.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        initToolbar();
        this.setToolbarTitle(getResources().getString(R.string.text_bank_detail));
        imageFileHelper = new ImageFileHelper(this);
        llAcHolder = findViewById(R.id.llAcHolder);
        llAddress = findViewById(R.id.llAddress);
        llPostalCode = findViewById(R.id.llPostalCode);
        llStateCode = findViewById(R.id.llStateCode);
        rgGender = findViewById(R.id.rgGender);
        cvUploadPhoto = findViewById(R.id.cvUploadPhoto);
        etAccountNumber = findViewById(R.id.etAccountNumber);
        etAccountHolderName = findViewById(R.id.etAccountHolderName);
        etRoutingNumber = findViewById(R.id.etRoutingNumber);
        tilRoutingNumber = findViewById(R.id.tilRoutingNumber);
        etAccountHolderType = findViewById(R.id.etAccountHolderType);
        etPersonalIdNumber = findViewById(R.id.etPersonalIdNumber);
        etAddress = findViewById(R.id.etAddress);
        etStateCode = findViewById(R.id.etStateCode);
        etPostalCode = findViewById(R.id.etPostalCode);
        llPersonalId = findViewById(R.id.llPersonalId);
        tvFrontDoc = findViewById(R.id.tvFrontDoc);
        tvFrontDocView = findViewById(R.id.tvFrontDocView);
        tvBackDoc = findViewById(R.id.tvBackDoc);
        tvBackDocView = findViewById(R.id.tvBackDocView);
        tvExtraDoc = findViewById(R.id.tvExtraDoc);
        tvExtraDocView = findViewById(R.id.tvExtraDocView);
        tvFrontDoc.setOnClickListener(this);
        tvFrontDocView.setOnClickListener(this);
        tvBackDoc.setOnClickListener(this);
        tvBackDocView.setOnClickListener(this);
        tvExtraDoc.setOnClickListener(this);
        tvExtraDocView.setOnClickListener(this);
        rbMale = findViewById(R.id.rbMale);
        llDob = findViewById(R.id.llDob);
        tvDob = findViewById(R.id.tvDob);
        tvDob.setOnClickListener(this);
        // Passing true locks the entry fields for user type 1; for other types they are unlocked
        // and the done icon is shown until fetchBankDetail finds a record.
        setFieldsEnabled(session.getUserType() == 1);
        // The gateway-specific layout is applied only once this response arrives.
        fetchBankDetail();
    }

    /**
     * Builds multipart text parts from the form and the session; paymentGatewayType decides which
     * key carries the routing field and whether document files are attached.
     */
    private void submitBankDetails() {
        AppUtils.showProgressDialog(this, "", false, null);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("account_holder_name", ApiClient.toRequestBody(etAccountHolderName.getText().toString()));
        map.put("account_number", ApiClient.toRequestBody(etAccountNumber.getText().toString()));
        map.put("personal_id_number", ApiClient.toRequestBody(etPersonalIdNumber.getText().toString()));
        // Sent as a fixed value; the account holder type field on screen is not read here.
        map.put("account_holder_type", ApiClient.toRequestBody("individual"));
        // gateway types 11 and 9 take a bank code instead of a routing number
        if (paymentGatewayType == 11 || paymentGatewayType == 9) {
            map.put("bank_code", ApiClient.toRequestBody(etRoutingNumber.getText().toString()));
        } else {
            map.put("routing_number", ApiClient.toRequestBody(etRoutingNumber.getText().toString()));
        }
        // Sent as formatted by showDatePicker, day-month-year without zero padding; if no date was
        // picked, the placeholder text is sent as it stands.
        map.put("dob", ApiClient.toRequestBody(tvDob.getText().toString()));
        map.put("address", ApiClient.toRequestBody(etAddress.getText().toString()));
        map.put("state", ApiClient.toRequestBody(etStateCode.getText().toString()));
        // "male" only when the male button is checked; any other state, including nothing checked,
        // sends "female".
        map.put("gender", ApiClient.toRequestBody(rbMale.isChecked() ? "male" : "female"));
        map.put("postal_code", ApiClient.toRequestBody(etPostalCode.getText().toString()));
        map.put("social_unique_id", ApiClient.toRequestBody(session.getSocialUniqueId()));
        // Holds whatever onSubmitClicked stored; on the social-login path no password was
        // collected.
        map.put("password", ApiClient.toRequestBody(password));

        map.put("token", ApiClient.toRequestBody(session.getToken()));
        map.put("provider_id", ApiClient.toRequestBody(session.getProviderId()));
        map.put("payment_gateway_type", ApiClient.toRequestBody(paymentGatewayType));
        MultipartBody.Part frontImage = null;
        MultipartBody.Part backImage = null;
        MultipartBody.Part extraImage = null;
        DriverApi driverApi;
        Map<String, String> headers;
        // Gateways 9 and 11 attach no document files; the other branch builds a part from the file
        // path that each view text view holds in its tag, as set by the document dialog.
        if (paymentGatewayType == 11 || paymentGatewayType == 9) {
            frontImage = null;
            backImage = null;
            extraImage = null;
            driverApi = ApiClient.getRetrofit().create(DriverApi.class);
            headers = DeviceInfo.INSTANCE.buildHeaders(getBaseContext());
        } else {
            driverApi = ApiClient.getRetrofit().create(DriverApi.class);
            headers = DeviceInfo.INSTANCE.buildHeaders(getBaseContext());
            frontImage = ApiClient.createFilePart(this, (String) tvFrontDocView.getTag(), "front");
            backImage = ApiClient.createFilePart(this, (String) tvBackDocView.getTag(), "back");
            extraImage = ApiClient.createFilePart(this, (String) tvExtraDocView.getTag(), "additional");
        }

        Call<IsSuccessResponse> call = driverApi.addBankDetail(headers, map, frontImage, backImage, extraImage);
        // The progress dialog shown at the start is hidden in both callbacks; a network failure is
        // only logged and the form stays as it was.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.hideProgressDialog();
                Logger.logError(BankDetailActivity.class.getSimpleName(), t);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtils.hideProgressDialog();
                // The body is read only after apiManager.handleResponse returns true.
                if (apiManager.handleResponse(response)) {
                    if (((IsSuccessResponse) response.body()).isSuccess()) {
                        AppUtils.showSuccessMessage(((IsSuccessResponse) response.body()).getMessage(), BankDetailActivity.this);
                        // On success the screen closes, so a later visit fetches the new record
                        // afresh.
                        onBackPressed();
                    } else {
                        // A gateway error text, when present, is shown in a dialog; otherwise the
                        // error code is turned into a message.
                        if (TextUtils.isEmpty(((IsSuccessResponse) response.body()).getStripeError())) {
                            AppUtils.showErrorMessage(((IsSuccessResponse) response.body()).getErrorCode(), BankDetailActivity.this);
                        } else {
                            showErrorDialog(((IsSuccessResponse) response.body()).getStripeError());
                        }

                    }
                }
            }
        });
    }

    /**
     * The chosen image returns to onActivityResult under PICK_IMAGE_REQUEST_CODE, with its URI in
     * the result intent's data.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * Removes the saved account with a JSON body carrying the session credentials, the password
     * from onSubmitClicked and the gateway type.
     */
    private void deleteBankDetail() {
        AppUtils.showProgressDialog(this, "", false, null);

        JSONObject map = new JSONObject();
        try {
            map.put("provider_id", session.getProviderId());
            map.put("token", session.getToken());
            map.put("password", password);
            map.put("social_unique_id", session.getSocialUniqueId());
            map.put("payment_gateway_type", paymentGatewayType);
            DriverApi driverApi = ApiClient.getRetrofit().create(DriverApi.class);
            Call<IsSuccessResponse> call = driverApi.deleteBankDetail(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(map));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.logError(BankDetailActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.handleResponse(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            // Clears the form and shows the date-of-birth and personal ID rows
                            // again; bankDetails becomes null, so the next toolbar tap validates
                            // and submits a new account.
                            setEditMode(false);
                            bankDetails = null;
                        } else {
                            AppUtils.showErrorMessage(((IsSuccessResponse) response.body()).getErrorCode(), BankDetailActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // If building the body throws, no request is sent, so the progress dialog has to be
            // hidden here.
            AppUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Fetches the saved account and the gateway type; called once, from onCreate.
     */
    private void fetchBankDetail() {
        AppUtils.showProgressDialog(this, "", false, null);
        JSONObject map = new JSONObject();
        try {
            map.put("provider_id", session.getProviderId());
            map.put("token", session.getToken());
            DriverApi driverApi = ApiClient.getRetrofit().create(DriverApi.class);
            Call<BankDetailResponse> call = driverApi.getBankDetail(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(map));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    AppUtils.hideProgressDialog();
                    Logger.logError(BankDetailActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    if (apiManager.handleResponse(response)) {
                        // Read before the success check, so the gateway layout also applies when
                        // no account is saved yet.
                        paymentGatewayType = ((BankDetailResponse) response.body()).getPaymentGatewayType();
                        if (((BankDetailResponse) response.body()).isSuccess()) {
                            bankDetails = ((BankDetailResponse) response.body()).getBankdetails();
                            etAccountHolderName.setText(bankDetails.getAccountHolderName());
                            // Shows eight asterisks before the value the server returns; for
                            // example "1234" is displayed as "********1234".
                            etAccountNumber.setText("********" + bankDetails.getAccountNumber());
                            etRoutingNumber.setText(bankDetails.getRoutingNumber());
                            etAccountHolderType.setText(bankDetails.getAccountHolderType());
                            // setEditMode(true) hides the date-of-birth and personal ID rows,
                            // locks the fields and applies the gateway layout itself.
                            setEditMode(true);
                        }
                        // Runs whether or not a record came back, so a new account also gets the
                        // gateway's layout.
                        applyGatewayLayout();
                    }
                }
            });
        } catch (JSONException e) {
            AppUtils.hideProgressDialog();
            Logger.logException(tag, e);
        }
    }

    /**
     * Applies a cropped image from the crop library to the open document dialog, the same way
     * loadPickedImage applies an uncropped one.
     */
    private void handleCropResult(int resultCode, Intent data) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {
            File imageFile = ImageFileHelper.getFileFromUri(this, getContentResolver(), result.getUri());
            // If the dialog was closed in the meantime, the result is dropped and no tag changes.
            if (documentDialog != null && documentDialog.isShowing()) {
                if (imageFile != null) {
                    ImageView view = documentDialog.findViewById(R.id.ivDocumentImage);
                    if (view.getContext() != null) {
                        // image_placeholder is the drawable used as placeholder
                        Glide.with(view.getContext()).load(result.getUri()).placeholder(R.drawable.image_placeholder).into(view);
                    }
                    // The tag holds the local file path; the dialog's submit button copies it to
                    // the document's view text view, and submitBankDetails uploads from that path.
                    view.setTag(imageFile.getPath());
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Only the library's error code shows a message; a cancelled crop changes nothing.
            Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A camera capture returns no image data; the picture was written to the picUri that
     * openCamera set.
     */
    private void onCameraImageCaptured() {
        loadPickedImage();
    }

    /**
     * A cancelled pick arrives with null data and changes nothing.
     */
    private void onGalleryImagePicked(Intent data) {
        if (data != null) {
            picUri = data.getData();
            loadPickedImage();
        }
    }

    /**
     * Shows a gateway error with the yes button hidden; both handlers only dismiss.
     */
    private void showErrorDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getResources().getString(R.string.text_error),
                message,
                getResources().getString(R.string.text_retry),
                getResources().getString(R.string.text_ok)) {
            @Override
            public void onNoClicked() {
                dismiss();
            }

            @Override
            public void onYesClicked() {
                dismiss();
            }
        };
        confirmDialog.yesButton.setVisibility(View.GONE);
        confirmDialog.show();

    }


    /**
     * Opens a non-cancelable dialog for one document; docView is the view text view whose tag
     * holds that document's file path.
     */
    private void showDocumentDialog(TextView docView, String documentTitle) {
        // Only one document dialog at a time; a second tap while one is showing does nothing.
        if (documentDialog != null && documentDialog.isShowing()) {
            return;
        }
        documentDialog = new Dialog(this);
        documentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentDialog.setContentView(R.layout.dialog_bank_document_upload);
        TextView textView = documentDialog.findViewById(R.id.tvDocumentTitle);
        textView.setText(documentTitle);
        ImageView imageView = documentDialog.findViewById(R.id.ivDocumentImage);
        // A path chosen earlier is previewed again and copied into the image's tag, so submitting
        // without a new pick keeps it.
        if (!TextUtils.isEmpty((CharSequence) docView.getTag())) {
            if (imageView.getContext() != null) {
                Glide.with(imageView.getContext()).load(docView.getTag().toString()).placeholder(R.drawable.ic_add_image).into(imageView);
            }
            imageView.setTag(docView.getTag().toString());
        }

        // Tapping the image starts the permission check and the source chooser; the result reaches
        // this dialog through onActivityResult.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndPickImage();
            }
        });

        documentDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit requires a path in the image's tag; cancel leaves docView's previous tag
                // and text untouched.
                if (!TextUtils.isEmpty((CharSequence) imageView.getTag())) {
                    docView.setTag(imageView.getTag());
                    docView.setText(getResources().getString(R.string.text_view));
                    documentDialog.dismiss();
                } else {
                    AppUtils.showWarningMessage(getResources().getString(R.string.msg_add_document_image), BankDetailActivity.this);
                }
            }
        });

        documentDialog.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentDialog.dismiss();
            }
        });

        // Back presses and outside taps cannot close it, so only the two buttons dismiss it.
        documentDialog.setCancelable(false);

        // Widened to match parent after setContentView so the window spans the screen; the
        // transparent background lets the layout's own shape show.
        WindowManager.LayoutParams layoutParams = documentDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        documentDialog.getWindow().setAttributes(layoutParams);
        documentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        documentDialog.show();
    }

    /**
     * Opens on today's date and writes the chosen day into tvDob as day-month-year.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Calendar months run 0 to 11, hence the plus one; 5 March 1990 arrives as month 2
                // and is written as "5-3-1990", with no zero padding.
                tvDob.setText(day + "-" + (month + 1) + "-" + year);
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, cYear, cMonth, cDay);
        Calendar maxDatalender = Calendar.getInstance();
        int year = maxDatalender.get(Calendar.YEAR);
        // The latest selectable moment is now minus 13 years: with the current year Y, any date
        // after today's day and month in year Y minus 13 is blocked.
        maxDatalender.set(Calendar.YEAR, year - 13);
        long maxDate = maxDatalender.getTimeInMillis();

        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }

    /**
     * Chooses submit or delete from bankDetails, first asking for the account password when the
     * session has no social unique ID.
     */
    private void onSubmitClicked() {
        if (TextUtils.isEmpty(session.getSocialUniqueId())) {
            verifyAccountDialog = new VerifyPasswordDialog(this, getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.text_yes),
                    getResources().getString(R.string.text_no),
                    getResources().getString(R.string.text_pass_current_hint), false) {
                @Override
                public void onForgotPassword() {
                    dismiss();
                }

                @Override
                public void onDisablePassword() {
                    dismiss();
                }

                @Override
                public void onPasswordSubmitted(final EditText passwordInput) {
                    // Kept in the field so that submit or delete can send it.
                    password = passwordInput.getText().toString();
                    // An empty entry keeps the dialog open and shows a warning.
                    if (!password.isEmpty()) {
                        verifyAccountDialog.dismiss();
                        if (bankDetails == null) {
                            submitBankDetails();
                        } else {
                            deleteBankDetail();

                        }
                    } else {
                        AppUtils.showWarningMessage(getString(R.string.msg_enter_password), BankDetailActivity.this);
                    }
                }

            };
            verifyAccountDialog.show();
        } else {
            // On the social-login path no password is asked for; as above, no saved record
            // leads to submit and a saved one to delete.
            if (bankDetails == null) {
                submitBankDetails();
            } else {
                deleteBankDetail();
            }
        }
    }

    /**
     * Resolves picUri to a local file and, if the document dialog is still showing, previews the
     * image and stores the file path in the image's tag; a null file leaves the dialog unchanged.
     */
    private void loadPickedImage() {
        File imageFile = ImageFileHelper.getFileFromUri(this, getContentResolver(), picUri);
        if (documentDialog != null && documentDialog.isShowing()) {
            if (imageFile != null) {
                ImageView view = documentDialog.findViewById(R.id.ivDocumentImage);
                if (view.getContext() != null) {
                    Glide.with(view.getContext()).load(picUri).placeholder(R.drawable.image_placeholder).into(view);
                }
                view.setTag(imageFile.getPath());
            }
        }
    }

    /**
     * picUri is set before launch because the camera result carries no image, only the fact that
     * the file at this URI was written.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Nougat on, a file URI cannot be handed to another app, so a FileProvider content
        // URI is used, with read and write grants; its authority is the package name.
        if (AppUtils.isAtLeastNougat()) {
            picUri = FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName(), imageFileHelper.getCameraFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(imageFileHelper.getCameraFile());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Passing true disables the six listed inputs and false enables them; only false also sets the
     * done icon. Address, state code and postal code are not touched.
     */
    private void setFieldsEnabled(boolean enable) {
        etAccountNumber.setEnabled(!enable);
        etAccountHolderName.setEnabled(!enable);
        etAccountHolderType.setEnabled(!enable);
        etRoutingNumber.setEnabled(!enable);
        etPersonalIdNumber.setEnabled(!enable);
        tvDob.setEnabled(!enable);
        if (!enable) {
            setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), this);
        }
    }

    /**
     * For gateways 9 and 11 the routing field becomes a text bank code, and the holder, personal
     * ID, date of birth, gender, postal code, state code and photo rows are hidden; other types
     * change nothing.
     */
    private void applyGatewayLayout() {
        if (paymentGatewayType == 11 || paymentGatewayType == 9) {
            tilRoutingNumber.setHint(R.string.hint_bank_code);
            etRoutingNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            llAcHolder.setVisibility(View.GONE);
            llPersonalId.setVisibility(View.GONE);
            llDob.setVisibility(View.GONE);
            rbMale.setVisibility(View.GONE);
            rgGender.setVisibility(View.GONE);
            llPostalCode.setVisibility(View.GONE);
            llStateCode.setVisibility(View.GONE);
            cvUploadPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * true means a saved account is shown: the date-of-birth and personal ID rows are hidden and
     * the close icon set, except for user type 1. false reopens those rows and clears the five
     * account inputs for a new entry.
     */
    private void setEditMode(boolean closeView) {
        if (closeView) {
            llDob.setVisibility(View.GONE);
            llPersonalId.setVisibility(View.GONE);
            if (session.getUserType() != 1) {
                setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_close_black_24dp), this);
            }
        } else {
            llDob.setVisibility(View.VISIBLE);
            llPersonalId.setVisibility(View.VISIBLE);
            etPersonalIdNumber.getText().clear();
            etRoutingNumber.getText().clear();
            etAccountHolderType.getText().clear();
            etAccountHolderName.getText().clear();
            etAccountNumber.getText().clear();
        }
        // Inputs are locked when an account exists or for user type 1, and unlocked only for a new
        // entry by other user types.
        setFieldsEnabled(closeView || session.getUserType() == 1);
        // Runs last, so the gateway's hidden rows stay hidden after the visibility changes above.
        applyGatewayLayout();
    }

    @Override
    public void onOnlineStatusChanged(boolean isVisible) {
        if (isVisible) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }

    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    /**
     * Checks the form in order and stops at the first failure, toasting its message and usually
     * focusing the field; returns true only when no check failed.
     */
    protected boolean validateInput() {
        String message = null;
        View errorField = null;
        // Gateways 9 and 11 need only a non-blank account number and bank code.
        if (paymentGatewayType == 11 || paymentGatewayType == 9) {
            if (etAccountNumber.getText().toString().trim().isEmpty()) {
                message = getString(R.string.msg_plz_valid_account_number);
                errorField = etAccountNumber;
                errorField.requestFocus();
            } else if (etRoutingNumber.getText().toString().trim().isEmpty()) {
                message = getString(R.string.msg_plz_valid_bank_code);
                errorField = etRoutingNumber;
                errorField.requestFocus();
            }
        } else {
            if (TextUtils.isEmpty(etAccountHolderName.getText().toString())) {
                message = getString(R.string.msg_plz_account_name);
                errorField = etAccountHolderName;
                errorField.requestFocus();
            } else if (etAccountNumber.getText().toString().length() != 12) {
                message = getString(R.string.msg_plz_valid_account_number);
                errorField = etAccountNumber;
                errorField.requestFocus();
            } else if (etRoutingNumber.getText().toString().length() != 9) {
                message = getString(R.string.msg_plz_valid_routing_number);
                errorField = etRoutingNumber;
                errorField.requestFocus();
            } else if (etPersonalIdNumber.getText().toString().length() != 4) {
                message = getString(R.string.msg_plz_valid_personal_id_number);
                errorField = etPersonalIdNumber;
                errorField.requestFocus();
            } else if (TextUtils.equals(tvDob.getText().toString(), getResources().getString(R.string.text_dob))) {
                message = getString(R.string.msg_add_dob);
            } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                message = getString(R.string.msg_valid_address);
                errorField = etAddress;
                errorField.requestFocus();
            } else if (TextUtils.isEmpty(etStateCode.getText().toString().trim())) {
                message = getString(R.string.msg_valid_state_code);
                errorField = etStateCode;
                errorField.requestFocus();
            } else if (TextUtils.isEmpty(etPostalCode.getText().toString().trim())) {
                message = getString(R.string.msg_valid_postal_code);
                errorField = etPostalCode;
                errorField.requestFocus();
            } else if (TextUtils.isEmpty((CharSequence) tvFrontDocView.getTag())) {
                message = getString(R.string.text_upload_photo_id_front);
            } else if (TextUtils.isEmpty((CharSequence) tvBackDocView.getTag())) {
                message = getString(R.string.text_upload_photo_id_back);
            } else if (TextUtils.isEmpty((CharSequence) tvExtraDocView.getTag())) {
                message = getString(R.string.text_upload_photo_additional);
            }
        }
        if (message == null) {
            return true;
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onAvailabilityChanged(boolean connected) {
        if (connected) {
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
     * If either the camera or the storage permission is missing, both are requested with request
     * code 3 and no chooser opens on this tap; with both granted, the chooser offers camera or
     * gallery.
     */
    protected void checkPermissionAndPickImage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, STORAGE_PERMISSION},
                    3);
        } else {
            ImageSourceDialog dialog = new ImageSourceDialog(this) {
                @Override
                public void onCameraClicked() {
                    dismiss();
                    openCamera();
                }

                @Override
                public void onGalleryClicked() {
                    dismiss();
                    pickImageFromGallery();
                }

            };
            dialog.show();
        }
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Unknown request codes are ignored; a gallery result is passed on without a resultCode
        // check, and onGalleryImagePicked drops the null data of a cancel.
        switch (requestCode) {
            case PICK_IMAGE_REQUEST_CODE:
                onGalleryImagePicked(intent);
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // A cancelled camera capture leaves the preview untouched.
                if (resultCode == Activity.RESULT_OK) {
                    onCameraImageCaptured();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                handleCropResult(resultCode, intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every close, including the one after a successful submit, uses this slide transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivToolbarIcon:
                // With a saved account the tap means delete, so validation is skipped.
                if (bankDetails != null || validateInput()) {
                    onSubmitClicked();
                }
                break;
            case R.id.tvFrontDoc:
            case R.id.tvFrontDocView:
                showDocumentDialog(tvFrontDocView, getResources().getString(R.string.text_upload_photo_id_front));
                break;
            case R.id.tvBackDoc:
            case R.id.tvBackDocView:
                showDocumentDialog(tvBackDocView, getResources().getString(R.string.text_upload_photo_id_back));
                break;
            case R.id.tvExtraDoc:
            case R.id.tvExtraDocView:
                showDocumentDialog(tvExtraDocView, getResources().getString(R.string.text_upload_photo_additional));
                break;
            case R.id.tvDob:
                showDatePicker();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // picUri comes back here, so a camera result after recreation still finds its file.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the service and provider callbacks above reach this screen.
        this.setServiceStateListener(this);
        this.setProviderEventListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super is called, so the bundle carries the camera target across
        // recreation.
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }


}

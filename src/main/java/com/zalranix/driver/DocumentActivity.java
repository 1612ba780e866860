/*
 * Lists the documents a driver must provide and lets each one be uploaded with an image, a unique
 * code and an expiry date. onCreate builds the list and fetches the documents, and tapping a row
 * opens an upload dialog. Tapping the dialog's image checks camera and storage permissions, offers
 * camera or gallery, and turns the activity result into a file path and a preview. Submit
 * validates the inputs and sends a multipart upload, and a success updates that row and the
 * session's document status. The dialog, pickers and upload share the picUri, imagePath and
 * expiredDateValue fields, and request code 3 serves both the permission requests and the return
 * from app settings.
 */
package com.zalranix.driver;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.zalranix.captain.R;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.EnableDisableDialog;
import com.zalranix.driver.components.ImageSourceDialog;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.Document;
import com.zalranix.driver.models.responsemodels.DocumentResponse;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;

import app.utils2.ApiConstants;
import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.ImageFileHelper;
import app.utils2.ImagePathTask;
import app.utils2.Logger;

import adapters.DocumentAdapter;

import listeners.RecyclerClickListener;
import listeners.RecyclerTouchListener;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

/**
 * Uses session, apiManager, tag and the dialog and navigation helpers inherited from BaseActivity,
 * and registers itself for service and provider events in onResume.
 */
public class DocumentActivity extends BaseActivity {

    /**
     * Raw list shared with the adapter by reference, so getDocument appends to it in place and the
     * adapter sees the change after notifyDataSetChanged; entries are cast to Document when read.
     */
    private ArrayList documents;
    public ImageFileHelper imageFileHelper;
    private ImageSourceDialog imageSourceDialog;
    private RecyclerView documentList;
    private DocumentAdapter documentAdapter;
    private Dialog documentDialog;
    private ConfirmDialog logoutDialog;
    private EnableDisableDialog permissionDialog;
    private TextView documentTitle;
    /**
     * Image being attached, either the camera output URI set before launching the camera or the
     * gallery content URI; it is kept in instance state so a recreated activity can still read the
     * camera output, and it is cleared when a dialog opens and after an accepted upload.
     */
    private Uri picUri;
    private ImageView documentImage;
    private MyFontButton submitButton;
    private MyFontEdittextView documentNumberField;
    private MyFontEdittextView expireDateField;
    private TextInputLayout documentNumberLayout;
    private int selectedPosition = 0;
    /**
     * Expiry string sent as expired_date in the "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" pattern; an empty
     * value means no date has been chosen.
     */
    private String expiredDateValue;
    /**
     * Local file path of the chosen image; an empty value means no new image, and it is set from
     * the camera and gallery results and again by ImagePathTask.
     */
    private String imagePath = "";
    /**
     * Read from the launching intent's extras; it decides whether back closes the screen or asks
     * to log out.
     */
    private boolean openedFromDrawer;

    @Override
    public void onBackPressed() {
        // Opened from the drawer, back finishes normally with a slide animation; otherwise leaving
        // this screen goes through the logout confirmation.
        if (openedFromDrawer) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            showLogoutDialog();
        }
    }

    @Override
    public void onClick(View view) {
    }
    /**
     * Resolves the current imagePath with ImagePathTask, then stores the returned path and shows
     * the image as a 200x200 preview; a result that arrives after the upload dialog has closed is
     * dropped.
     */
    private void loadImagePreview(Uri imageUri) {
        new ImagePathTask(this).setCallback(new ImagePathTask.PathCallback() {
            @Override
            public void onPathReady(String imagePath) {
                // The dialog may have been cancelled while the task ran, and its views would then
                // no longer be shown.
                if (documentDialog == null || !documentDialog.isShowing()) {
                    return;
                }
                DocumentActivity.this.imagePath = imagePath;
                if (documentImage.getContext() == null) {
                    return;
                }
                Glide.with(documentImage.getContext())
                        .load(imageUri)
                        .placeholder(R.drawable.image_placeholder)
                        .override(200, 200)
                        .into(documentImage);
            }
        }).execute(new String[]{imagePath});
    }
    /**
     * The camera app writes to the helper's camera file and returns no URI, so picUri is stored
     * here and read later by onCameraResult. When a FileProvider is needed, a content URI whose
     * authority is the package name is used, with read and write grants for the camera app;
     * otherwise a plain file URI is used.
     */
    private void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AppUtils.needsFileProvider()) {
            Uri uri = FileProvider.getUriForFile(
                    this,
                    getPackageName(),
                    imageFileHelper.getCameraFile()
            );
            picUri = uri;
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(imageFileHelper.getCameraFile());
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // Request code 5 is matched in onActivityResult.
        startActivityForResult(cameraIntent, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        submitButton = (MyFontButton) findViewById(R.id.btnSubmitDocument);
        ImageView back = (ImageView) findViewById(R.id.btn_back);
        TextView save = findViewById(R.id.btn_save);
        save.setOnClickListener(this::onSaveClicked);
        back.setOnClickListener(this::onBackClicked);
        submitButton.setOnClickListener(this);
        imageFileHelper = new ImageFileHelper(this);
        // Must run before getDocument, because the response callback appends to the list and
        // notifies the adapter that this creates.
        setupRecyclerView();
        getDocument();
        if (getIntent() != null) {
            openedFromDrawer = getIntent().getExtras().getBoolean("is_click_inside_drawer");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 3) {
                handlePermissionResult(grantResults);

            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output URI saved in onSaveInstanceState so a camera result delivered
        // after recreation can still be read.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setServiceStateListener(this);
        setProviderEventListener(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks camera plus storage access, using READ_EXTERNAL_STORAGE below API 33 and
     * READ_MEDIA_IMAGES from 33. If either is missing, it requests both with code 3 and returns;
     * onRequestPermissionsResult calls back into this method once both are granted. Only with both
     * granted does it build and show the camera or gallery choice.
     */
    protected void requestCameraAndShowSource() {
        if (Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DocumentActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

                return;
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DocumentActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, 3);

                return;
            }
        }
        // Each option dismisses the chooser before launching its intent.
        imageSourceDialog = new ImageSourceDialog(this) {
            @Override
            public void onCameraClicked() {
                imageSourceDialog.dismiss();
                startCameraIntent();
            }

            @Override
            public void onGalleryClicked() {
                imageSourceDialog.dismiss();
                startGalleryIntent();
            }
        };
        imageSourceDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes: 5 is the camera, 4 is the gallery, and 3 is the return from app settings opened
        // by showSettingsPermissionDialog, after which permissions are checked again.
        switch (requestCode) {
            case 5:
                // On cancel the camera may not have written the file picUri points at, so only
                // RESULT_OK is processed.
                if (resultCode == RESULT_OK) {
                    onCameraResult();
                }
                break;
            case 4:
                // No result code check here; a cancelled pick without a data intent is stopped by
                // the null check in onGalleryResult.
                onGalleryResult(data);
                break;
            case 3:
                requestCameraAndShowSource();
                break;
        }
    }

    private void onSaveClicked(View view) {
        // Status 1 is set by getDocument when no documents are required and by uploadDocument from
        // the server's flag; any other value keeps the driver on this screen.
        if (session.getDocumentStatus() == 1) {
            openMainDrawer();
        } else {
            AppUtils.showMessage(getResources().getString(R.string.msg_upload_all_document), this);
        }
    }

    private void onBackClicked(View view) {
        onNavigationClicked();
    }

    private void onCameraResult() {
        // Resolves the camera file path at once, and the preview task may later replace it with
        // its own result.
        imagePath = ImageFileHelper.getFileFromUri(
                this,
                getContentResolver(),
                picUri
        ).getPath();
        loadImagePreview(picUri);
    }

    private void onGalleryResult(Intent data) {
        if (data == null) {
            return;
        }
        // Replaces picUri so the upload can fall back to this URI if imagePath is empty.
        picUri = data.getData();
        imagePath = ImageFileHelper.getFileFromUri(
                this,
                getContentResolver(),
                picUri
        ).getPath();
        loadImagePreview(picUri);
    }

    private void startGalleryIntent() {
        Intent chooseImageIntent = new Intent();
        chooseImageIntent.setType("image/*");
        chooseImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                chooseImageIntent,
                4
        );
    }

    @Override
    public void onOnlineStatusChanged(boolean isLoading) {
        if (isLoading) {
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
    public void onAvailabilityChanged(boolean isProgress) {
        if (isProgress) {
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

    /**
     * Clearing the field lets the show methods' guards treat no dialog as open.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and posts provider_id and token as JSON. Every path
     * hides the progress; a failure is logged, a body that reports no success shows its error
     * code, and a success appends the documents to the shared list.
     */
    private void getDocument() {
        AppUtils.showProgress(
                this,
                getResources().getString(R.string.msg_waiting_for_get_documents),
                false,
                null
        );

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", session.getProviderId());
            jsonObject.put("token", session.getToken());
            DriverApi apiService = ApiClient.getRetrofit()
                    .create(DriverApi.class);
            apiService.getDocument(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createJsonBody(jsonObject))
                    .enqueue(new ApiCallback<DocumentResponse>() {
                        @Override
                        public void onFailure(ApiCall<DocumentResponse> call, Throwable throwable) {
                            AppUtils.hideProgress();
                            Logger.logError(DocumentActivity.class.getSimpleName(), throwable);
                        }

                        @Override
                        public void onResponse(ApiCall<DocumentResponse> call, ApiResponse<DocumentResponse> response) {
                            AppUtils.hideProgress();
                            if (apiManager.handleResponse(response)) {
                                if (!response.getBody().isSuccess()) {
                                    AppUtils.showErrorMessage(response.getBody().getErrorCode(), DocumentActivity.this);
                                    return;
                                }

                                // Appends instead of replacing, which is sound because the only
                                // call is from onCreate.
                                documents.addAll(response.getBody().getDocuments());
                                // With nothing to upload, the document requirement counts as met
                                // and the driver goes straight to the main drawer.
                                if (documents.size() == 0) {
                                    session.setDocumentStatus(1);
                                    openMainDrawer();
                                } else {
                                    documentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            AppUtils.hideProgress();
            Logger.logWarning(tag, e);
        }
    }
    /**
     * Indexes follow the order of the request array: 0 is camera and 1 is storage, so two results
     * are expected. When both are granted, the check re-runs and shows the image source dialog.
     * With no rationale to show, the settings dialog is used instead.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            requestCameraAndShowSource();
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
     * Creates the shared list and gives the same instance to the adapter. A tap opens the upload
     * dialog for that row, and a long press does nothing.
     */
    private void setupRecyclerView() {
        documents = new ArrayList();
        documentList = (RecyclerView) findViewById(R.id.rcvDocumentList);
        documentList.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(this, documents);
        documentList.setAdapter(documentAdapter);
        documentList.addOnItemTouchListener(new RecyclerTouchListener(this, documentList, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                displayDocumentDialog(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * A null date returns false, so a missing or unparseable expiry passes this check and is left
     * to the emptiness check.
     */
    private boolean isBeforeNow(Date date) {
        return date != null && date.before(new Date());
    }

    private void showCameraPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(
                this,
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)
        ) {
            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
            }

            @Override
            public void onEnableClicked() {
                ActivityCompat.requestPermissions(
                        DocumentActivity.this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        3);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Exit closes every activity in the task with finishAffinity. Settings opens the app settings
     * with the given code, 3 from handlePermissionResult, so returning re-runs the permission
     * check through onActivityResult.
     */
    private void showSettingsPermissionDialog(final int permissionRequestCode) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(
                this,
                getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps),
                getResources().getString(R.string.text_settings)
        ) {
            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
                finishAffinity();
            }

            @Override
            public void onEnableClicked() {
                dismissPermissionDialog();
                startActivityForResult(createAppSettingsIntent(), permissionRequestCode);
            }
        };
        permissionDialog.show();
    }

    /**
     * Starts from today at 23:59:00. The positive button, not the empty listener, copies the
     * picked day into that calendar, shows it in the display format, and formats expiredDateValue
     * from the device's local clock fields with a literal Z. For example, picking 5 March 2030
     * gives "2030-03-05T23:59:00.000Z".
     */
    private void showDatePickerDialog() {
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
        tempCalendar.set(Calendar.MINUTE, 59);
        tempCalendar.set(Calendar.SECOND, 0);

        final Calendar calendar = tempCalendar;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener emptyListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The selection is applied by the positive button.
            }
        };
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, emptyListener, year, month, day);
        datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.text_select),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ignores the click if no upload dialog exists or the picker is no longer
                        // showing.
                        if (documentDialog == null || !datePickerDialog.isShowing()) {
                            return;
                        }
                        calendar.set(Calendar.YEAR, datePickerDialog.getDatePicker().getYear());
                        calendar.set(Calendar.MONTH, datePickerDialog.getDatePicker().getMonth());
                        calendar.set(Calendar.DAY_OF_MONTH, datePickerDialog.getDatePicker().getDayOfMonth());
                        expireDateField.setText(apiManager.displayFormat.format(calendar.getTime()));

                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                        expiredDateValue = dateFormat.format(calendar.getTime());
                    }
                }
        );

        long millis = System.currentTimeMillis();
        // Earliest selectable date is tomorrow.
        datePickerDialog.getDatePicker().setMinDate(millis + 86400000L);
        datePickerDialog.show();
    }

    /**
     * Allows one upload dialog at a time. It resets the per-document state so values from an
     * earlier document cannot carry over, and binds the dialog's views to fields that the preview,
     * date picker and submit code use later. The stored picture, expiry and unique code are
     * prefilled as the document's flags allow.
     */
    private void displayDocumentDialog(int position) {
        if (documentDialog != null && documentDialog.isShowing()) {
            return;
        }

        final Document document = (Document) documents.get(position);
        expiredDateValue = "";
        imagePath = "";
        picUri = null;

        documentDialog = new Dialog(this);

        documentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentDialog.setContentView(R.layout.dialog_document_upload);

        documentImage = (ImageView) documentDialog.findViewById(R.id.ivDocumentImage);
        documentNumberField = (MyFontEdittextView)
                documentDialog.findViewById(R.id.etDocumentNumber);
        expireDateField = (MyFontEdittextView)
                documentDialog.findViewById(R.id.etExpireDate);
        documentNumberLayout = (TextInputLayout)
                documentDialog.findViewById(R.id.tilDocumentNumber);
        documentTitle = (TextView) documentDialog.findViewById(R.id.tvDocumentTitle);
        documentTitle.setText(document.getName());
        // Screen width minus twice each inset, margin and padding, with the horizontal margin
        // taken off twice. If each dimension were 10 px, a 1080 px screen gives 1080 - 100 = 980
        // px.
        int width =
                getResources().getDisplayMetrics().widthPixels
                        - getResources().getDimensionPixelSize(R.dimen.dialog_inset) * 2
                        - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
                        - getResources().getDimensionPixelSize(R.dimen.dialog_card_padding) * 2
                        - getResources().getDimensionPixelSize(R.dimen.document_title_padding) * 2
                        - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        documentTitle.setMaxWidth(width);
        MyFontTextView option = (MyFontTextView) documentDialog.findViewById(R.id.tvOption);
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        if (document.getOption() == 1) {
            option.setVisibility(View.VISIBLE);
        } else {
            option.setVisibility(View.INVISIBLE);
        }

        if (documentImage.getContext() != null) {
            Glide.with(documentImage.getContext())
                    .load(ApiConstants.IMAGE_BASE_URL + document.getDocumentPicture())
                    .dontAnimate()
                    .placeholder(R.drawable.icon_user_2)
                    .override(200, 200)
                    .error(R.drawable.icon_user_2)
                    .into(documentImage);
        }
        // The server date is reformatted for display, and the displayed text is then parsed back,
        // which drops its time of day before the end-of-day offset is added. If parsing fails,
        // expiredDateValue stays empty and submit asks for a date.
        if (document.isIsExpiredDate()) {
            expireDateField.setVisibility(View.VISIBLE);
            try {
                expireDateField.setText(DateFormats.getInstance().displayFormat.format(DateFormats.getInstance().parseFormat.parse(document.getExpiredDate())));
                Date date2 = apiManager.displayFormat.parse(expireDateField.getText().toString());
                // Move to the last second of the selected day.
                date2.setTime(date2.getTime() + 86399000L);
                expiredDateValue = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(date2);
            } catch (ParseException e) {
                Logger.logWarning(tag, e);
            }
        }
        if (document.isIsUniqueCode()) {
            documentNumberLayout.setVisibility(View.VISIBLE);
            documentNumberField.setText(document.getUniqueCode());
        }

        documentDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no date is set or the stored string fails to parse.
                Date validFromDate = null;
                if (!TextUtils.isEmpty(expiredDateValue)) {
                    try {
                        validFromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(expiredDateValue);
                    } catch (ParseException e) {
                        Logger.logWarning(tag, e);
                    }
                }

                // Checks run in order, unique code, then expiry missing or already past, then
                // image; the first failure shows its message and keeps the dialog open. An image
                // counts as present if a new one was picked or the server already has one.
                if (TextUtils.isEmpty(documentNumberField.getText().toString().trim()) && document.isIsUniqueCode()) {
                    AppUtils.showMessage(getResources().getString(R.string.msg_plz_enter_document_unique_code), DocumentActivity.this);
                } else if ((TextUtils.isEmpty(expiredDateValue) && document.isIsExpiredDate()) || isBeforeNow(validFromDate)) {
                    AppUtils.showMessage(getResources().getString(R.string.msg_plz_enter_document_expire_date), DocumentActivity.this);
                } else if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(document.getDocumentPicture())) {
                    AppUtils.showMessage(getResources().getString(R.string.msg_plz_select_document_image), DocumentActivity.this);
                } else {
                    documentDialog.dismiss();
                    // Passes the dialog's own position; uploadDocument reads imagePath and picUri
                    // from the fields.
                    uploadDocument(expiredDateValue, documentNumberField.getText().toString(), document.getId(), position);
                    expiredDateValue = "";
                }
            }
        });
        documentDialog.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentDialog.dismiss();
            }
        });
        documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraAndShowSource();
            }
        });
        expireDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // A width of -1 is MATCH_PARENT, and the transparent background lets the layout draw its
        // own card. Being non-cancelable, the dialog closes only through its buttons.
        WindowManager.LayoutParams lp = documentDialog.getWindow().getAttributes();
        lp.width = -1;
        documentDialog.getWindow().setAttributes(lp);
        documentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        documentDialog.setCancelable(false);
        documentDialog.show();
    }


    /**
     * Sends document_id, token, provider_id and unique_code as text parts, adding expired_date
     * only when set. An accepted success copies the server's picture, expiry, code and upload flag
     * into the row at position and updates the session's document status.
     */
    private void uploadDocument(String expiredDate, String uniqueCode, String documentId, final int position) {
        AppUtils.showProgress(this, getResources().getString(R.string.msg_waiting_for_upload_document), false, null);
        HashMap<String, RequestBody> map = new HashMap();
        map.put("document_id", ApiClient.createTextBody(documentId));
        map.put("token", ApiClient.createTextBody(session.getToken()));
        map.put("provider_id", ApiClient.createTextBody(session.getProviderId()));
        map.put("unique_code", ApiClient.createTextBody(uniqueCode));
        if (!TextUtils.isEmpty(expiredDate)) {
            map.put("expired_date", ApiClient.createTextBody(expiredDate));
        }
        ApiCall<Document> res = null;
        // No new image was chosen, so the request carries no picture part.
        if (TextUtils.isEmpty(imagePath) && picUri == null) {
            res = ApiClient.getRetrofit().create(DriverApi.class).uploadDocument(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()),null, map);
        } else {
            res = ApiClient.getRetrofit().create(DriverApi.class).uploadDocument(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()),
                    ApiClient.createImagePart(
                            this,
                            TextUtils.isEmpty(imagePath) ? ImageFileHelper.getFileFromUri(
                                    this,
                                    getContentResolver(),
                                    picUri
                            ).getPath() : imagePath,
                            "pictureData"), map);
        }

        res.enqueue(new ApiCallback<Document>() {
            @Override
            public void onFailure(ApiCall<Document> call, Throwable th) {
                AppUtils.hideProgress();
                Logger.logError(DocumentActivity.class.getSimpleName(), th);
            }

            @Override
            public void onResponse(ApiCall<Document> apiCall, ApiResponse<Document> response) {
                AppUtils.hideProgress();
                if (apiManager.handleResponse(response)) {
                    // Cleared once handleResponse accepts the response, even when the body reports
                    // failure.
                    imagePath = "";
                    picUri = null;

                    if (!response.getBody().isSuccess()) {
                        AppUtils.hideProgress();
                        AppUtils.showErrorMessage(response.getBody().getErrorCode(), DocumentActivity.this);

                    } else {
                        // Valid because the list is only appended to, so the index still refers to
                        // the same document.
                        Document document = (Document) documents.get(position);
                        document.setDocumentPicture(response.getBody().getDocumentPicture());
                        document.setExpiredDate(response.getBody().getExpiredDate());
                        document.setUniqueCode(response.getBody().getUniqueCode());
                        document.setIsUploaded(response.getBody().getIsUploaded());
                        documentAdapter.notifyDataSetChanged();
                        // The Save button checks this value for 1 before opening the main drawer.
                        session.setDocumentStatus(response.getBody().getIsDocumentUploaded());
                        AppUtils.hideProgress();
                    }
                }
            }
        });
    }

    /**
     * Yes logs out with false, and no only closes the dialog.
     */
    protected void showLogoutDialog() {
        logoutDialog = new ConfirmDialog(this, getString(R.string.text_logout), getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no)) {
            @Override
            public void onNoClicked() {
                logoutDialog.dismiss();
            }

            @Override
            public void onYesClicked() {
                logoutDialog.dismiss();
                logout(false);
            }
        };
        logoutDialog.show();
    }
}

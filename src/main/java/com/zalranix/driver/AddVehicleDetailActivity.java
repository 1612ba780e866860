/*
 * Shows a form for creating or editing one of the driver's vehicles, and lets the driver attach
 * pictures, codes and expiry dates to that vehicle's documents. onCreate reads the mode and
 * vehicle id from the intent. If an id is present, it fetches the vehicle, and
 * populateVehicleDetail fills the form and the document list. The save button first switches the
 * form into edit mode, then validates it and sends it to either the create endpoint or the update
 * endpoint. Tapping a document opens a dialog that shares picturePath, pictureUri and expireDate
 * with the camera, gallery and date-picker flows, and its submit button uploads one multipart
 * request that updates that row in place.
 */
package com.zalranix.driver;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalranix.captain.R;
import com.zalranix.driver.components.EnableDisableDialog;
import com.zalranix.driver.components.ImageSourceDialog;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.Document;
import com.zalranix.driver.models.datamodels.VehicleDetail;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.VehicleDetailResponse;
import com.zalranix.driver.models.responsemodels.VehicleDocumentResponse;

import adapters.DocumentAdapter;
import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;
import app.utils2.ApiConstants;
import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.ImageFileHelper;
import app.utils2.ImagePathTask;
import app.utils2.Logger;
import listeners.RecyclerClickListener;
import listeners.RecyclerTouchListener;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;
import okhttp3.RequestBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVehicleDetailActivity extends BaseActivity {
	/** Picking an image needs READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE before. */
	private static final String STORAGE_PERMISSION = android.os.Build.VERSION.SDK_INT >= 33
		? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
	private TextInputEditText vehicleNameEdit;
	private TextInputEditText vehicleModelEdit;
	private TextInputEditText plateNoEdit;
	private TextInputEditText colorEdit;
	private TextInputEditText passingYearEdit;
	private LinearLayout documentLayout;
	private RecyclerView documentRecyclerView;
	/**
	 * Rows are Document objects, and the same list instance is handed to the adapter, so rows must
	 * be changed in place followed by notifyDataSetChanged. uploadDocument finds the row to update
	 * by its index in this list.
	 */
	private ArrayList documentList;
	private DocumentAdapter documentAdapter;
	/**
	 * At most one document dialog is open at a time. Image-path callbacks and the date picker's
	 * select button check this dialog before writing into its views.
	 */
	private Dialog documentDialog;
	private MyFontEdittextView uniqueCodeEdit;
	private MyFontEdittextView expireDateEdit;
	private MyAppTitleFontTextView documentTitleView;
	private TextInputLayout uniqueCodeLayout;
	/**
	 * Holds the expiry in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', formatted in the device's
	 * default zone with a literal Z. An empty string means no date has been chosen yet, and the
	 * dialog resets it on open and after submit.
	 */
	private String expireDate;
	private ImageSourceDialog photoPickerDialog;
	private EnableDisableDialog permissionDialog;
	/**
	 * Holds the camera output URI or the gallery result. It is saved under "picUri" so it survives
	 * the activity being recreated while the camera is open.
	 */
	private Uri pictureUri;
	private ImageView vehicleTypeImage;
	private ImageView backButton;
	private ImageView documentImageView;
	private CheckBox handicapCheckBox;
	private CheckBox babySeatCheckBox;
	private CheckBox hotspotCheckBox;
	private TextView saveButton;
	private boolean isAddMode = true;
	private int selectedDocumentIndex = 0;
	/**
	 * Together with minYear, this bounds the accepted passing year. For a current year Y, the
	 * range is Y-20 through Y inclusive, which is 21 values.
	 */
	private int currentYear;
	private int minYear;
	/**
	 * An empty string means no new image has been picked for the open document. It is cleared
	 * after any valid upload response.
	 */
	private String picturePath = "";
	/**
	 * An empty string means the vehicle does not exist on the server yet. The value comes from the
	 * intent extras and is later replaced by the id from the server in populateVehicleDetail.
	 */
	private String vehicleId = "";
	public ImageFileHelper fileUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_vehicle_detail);
		// Keeps the keyboard closed when the screen first opens, so no field grabs it before the
		// user taps one.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		vehicleNameEdit = findViewById(R.id.edtVehicleName);
		vehicleModelEdit = findViewById(R.id.edtVehicleModel);
		plateNoEdit = findViewById(R.id.edtVehiclePlateNo);
		colorEdit = findViewById(R.id.edtVehicleColor);
		documentLayout = findViewById(R.id.llVehicleDocument);
		documentRecyclerView = findViewById(R.id.rcvVehicleDocument);
		vehicleTypeImage = findViewById(R.id.ivAddVehicleTypeImage);
		passingYearEdit = findViewById(R.id.edtPassingYear);
		backButton = findViewById(R.id.btn_back);
		saveButton = findViewById(R.id.btn_save);
		babySeatCheckBox = findViewById(R.id.cbBabySeat);
		handicapCheckBox = findViewById(R.id.cbHandicap);
		hotspotCheckBox = findViewById(R.id.cbHotspot);
		fileUtilsHelper = new ImageFileHelper(this);
		
		// Must run before fetchVehicleDetail, because populateVehicleDetail appends to
		// documentList and notifies documentAdapter, and both are created here.
		setupDocumentList();
		// Sets the year bounds before any save can call validateInput.
		initYearRange();
		
		// The caller passes the mode under "is_add_vehicle" and the existing vehicle's id, if any,
		// under "vehicle_id".
		if (getIntent() != null) {
			isAddMode = getIntent().getExtras().getBoolean("is_add_vehicle");
			vehicleId = getIntent().getExtras().getString("vehicle_id");
		}
		// The form starts editable only in add mode. An existing vehicle opens read-only until the
		// user taps the button.
		updateSaveButton(isAddMode);
		// A fetched vehicle calls updateSaveButton(false) again once loaded, so the form stays
		// read-only until the button is pressed.
		if (!TextUtils.isEmpty(vehicleId)) {
			fetchVehicleDetail();
		}

		saveButton.setOnClickListener(this::onSaveClick);
		backButton.setOnClickListener(this::onBackClick);
	}

	/**
	 * Only ever ticks boxes: a string that is not one of the three known values changes nothing,
	 * and a null list leaves every box as it was. The strings match the ones
	 * buildAccessibilityArray sends.
	 */
	private void setAccessibilityChecks(final List accessibility) {
		if (accessibility == null) {
			return;
		}
		for (int i = 0; i < accessibility.size(); ++i) {
			if (TextUtils.equals((CharSequence) accessibility.get(i), "handicap"))
				handicapCheckBox.setChecked(true);
			if (TextUtils.equals((CharSequence) accessibility.get(i), "baby_seat"))
				babySeatCheckBox.setChecked(true);
			if (TextUtils.equals((CharSequence) accessibility.get(i), "hotspot"))
				hotspotCheckBox.setChecked(true);
		}
	}

	/**
	 * Resolves a file path for the picked image in the background, starting from the current
	 * picturePath. It then stores the result as picturePath and previews the URI in the dialog at
	 * 200x200 px.
	 */
	private void loadImagePath(final Uri uri) {
		new ImagePathTask(this).setCallback(new ImagePathTask.PathCallback() {
			@Override
			public void onPathResolved(final String pathString) {
				// If the dialog was closed before the task finished, the result is dropped and
				// picturePath keeps the value set by onCameraResult or onGalleryResult.
				if (documentDialog == null || !documentDialog.isShowing()) {
					return;
				}
				picturePath = pathString;
				if (documentDialog != null && documentDialog.isShowing()) {
					if (documentImageView.getContext() == null) {
						return;
					}
					Glide.with(documentImageView.getContext()).load(uri)
							.placeholder(R.drawable.image_placeholder).override(200, 200).into(documentImageView);
				}
			}
		}).execute(picturePath);
	}

	/**
	 * onSaveClick treats vehicleNameEdit.isEnabled() as the edit-mode flag, so every field and
	 * checkbox is toggled together here to keep that flag meaningful.
	 */
	private void setFormEnabled(boolean enabled) {
		vehicleNameEdit.setEnabled(enabled);
		colorEdit.setEnabled(enabled);
		passingYearEdit.setEnabled(enabled);
		plateNoEdit.setEnabled(enabled);
		vehicleModelEdit.setEnabled(enabled);
		babySeatCheckBox.setEnabled(enabled);
		hotspotCheckBox.setEnabled(enabled);
		handicapCheckBox.setEnabled(enabled);
	}

	/**
	 * Shared by the fetch response and the create response. On success it fills the form, adopts
	 * the server's id so later saves take the update path, appends the vehicle's documents, and
	 * returns the form to read-only mode.
	 */
	private void populateVehicleDetail(
			final VehicleDetailResponse vehicleDetailResponse) {

		if (vehicleDetailResponse.isSuccess()) {
			final VehicleDetail vehicleDetail = vehicleDetailResponse.getVehicleDetail();
			setAccessibilityChecks(vehicleDetail.getAccessibility());
			vehicleNameEdit.setText(vehicleDetail.getName());
			vehicleModelEdit.setText(vehicleDetail.getModel());
			plateNoEdit.setText(vehicleDetail.getPlateNo());
			colorEdit.setText(vehicleDetail.getColor());
			vehicleId = vehicleDetail.getId();
			passingYearEdit.setText(vehicleDetail.getPassingYear());

			// A vehicle with no service type hides the type image. Otherwise the image is loaded
			// from imageBaseUrl plus the returned path, falling back to a car placeholder.
			if (TextUtils.isEmpty(vehicleDetail.getServiceType())) {
				vehicleTypeImage.setVisibility(View.GONE);
			} else {
				vehicleTypeImage.setVisibility(View.VISIBLE);
				if (vehicleTypeImage.getContext() == null) {
				} else {
					Glide.with(vehicleTypeImage.getContext())
							.load(ApiConstants.imageBaseUrl + vehicleDetail.getTypeImageUrl())
							.error(R.drawable.car_placeholder).into(vehicleTypeImage);
				}
			}

			// The list is appended to, not replaced. It starts empty from setupDocumentList, and
			// the document section is shown only when at least one row arrived.
			documentList.addAll(vehicleDetailResponse.getDocumentList());
			if (documentList.size() > 0) {
				setDocumentSectionVisible(true);
				documentAdapter.notifyDataSetChanged();
			} else {
				setDocumentSectionVisible(false);
			}
			// After a load or a create, the button reads "edit" and the fields are locked.
			updateSaveButton(false);
		} else {
			setDocumentSectionVisible(false);
		}
		AppUtils.hideProgress();
	}

	/**
	 * Launches the camera with request code 5 and writes the capture into a file from
	 * ImageFileHelper, whose URI is kept in pictureUri for onCameraResult.
	 */
	private void openCamera() {
		final Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
  
		if (AppUtils.isNougatOrAbove()) {
			pictureUri = FileProvider.getUriForFile(this, getPackageName(), fileUtilsHelper.getCaptureFile());
			cameraIntent.addFlags(1);
			cameraIntent.addFlags(2);
		} else {
			pictureUri = Uri.fromFile(fileUtilsHelper.getCaptureFile());
		}
		// "output" is the MediaStore extra that tells the camera where to write the full image.
		cameraIntent.putExtra("output", pictureUri);
		startActivityForResult(cameraIntent, 5);
	}


	/**
	 * true enables the fields and labels the button "done"; false locks them and labels it "edit".
	 * For user type 1 the label is not changed, and the list click handler also skips the document
	 * dialog for that type.
	 */
	private void updateSaveButton(final boolean b) {
		setFormEnabled(b);
		if (session.getUserType() != 1) {
			saveButton.setText(b ? getResources().getString(R.string.text_done) : getResources().getString(R.string.text_edit));
		}
	}

	private void setDocumentSectionVisible(final boolean visible) {
		documentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sends every form field together with vehicle_id to updateVehicleDetail. When the response is
	 * valid and successful, it shows a message and goes back, which returns RESULT_OK. Network
	 * failures only hide the progress and log.
	 */
	private void addVehicle() {
		AppUtils.showProgress(this, "", false, null);
		final JSONObject addProviderVehicleJson = new JSONObject();
		try {
			addProviderVehicleJson.put("provider_id", session.getProviderId());
			addProviderVehicleJson.put("token", session.getToken());
			addProviderVehicleJson.put("vehicle_name", vehicleNameEdit.getText().toString().trim());
			addProviderVehicleJson.put("vehicle_id", vehicleId);
			addProviderVehicleJson.put("plate_no", plateNoEdit.getText().toString().trim());
			addProviderVehicleJson.put("model", vehicleModelEdit.getText().toString().trim());
			addProviderVehicleJson.put("color", colorEdit.getText().toString().trim());
			addProviderVehicleJson.put("passing_year", passingYearEdit.getText().toString().trim());
			addProviderVehicleJson.put("accessibility", buildAccessibilityArray());
			((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
					.updateVehicleDetail(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(addProviderVehicleJson))
					.enqueue(new ApiCallback() {
						@Override
						public void onFailure(ApiCall call, Throwable t) {
							AppUtils.hideProgress();
							Logger.logThrowable(AddVehicleDetailActivity.class.getSimpleName(), t);
						}
						@Override
						public void onResponse(ApiCall call, ApiResponse response) {
							AppUtils.hideProgress();
							if (apiManager.isValidResponse(response) && ((IsSuccessResponse) response.getBody()).isSuccess()) {
								AppUtils.showMessage(getString(R.string.message_detail_vehicle_successfully_added), AddVehicleDetailActivity.this);
								onBackPressed();
							}
						}
					});
		} catch (JSONException ex) {
			AppUtils.hideProgress();
			Logger.logException("PROVIDER_ADD_VEHICLE", ex);
		}
	}
	
	/**
	 * Uploads one document as multipart: each field becomes a text part, and n is the row in
	 * documentList to refresh from the response.
	 */
	private void uploadDocument(final String expiredDate, final String uniqueCode, final String documentId, final int n) {
		AppUtils.showProgress(this, getResources().getString(R.string.msg_waiting_for_upload_document), false, null);
		try {

			final HashMap<String, RequestBody> parameters = new HashMap<String, RequestBody>();

			parameters.put("document_id", ApiClient.toRequestBody(documentId));
			parameters.put("token", ApiClient.toRequestBody(session.getToken()));
			parameters.put("unique_code", ApiClient.toRequestBody(uniqueCode));
			parameters.put("expired_date", ApiClient.toRequestBody(TextUtils.isEmpty(expiredDate) ? "" : expiredDate));
			parameters.put("provider_id", ApiClient.toRequestBody(session.getProviderId()));
			parameters.put("vehicle_id", ApiClient.toRequestBody(vehicleId));

			// With no picked path and no URI, the image part is null, so only the text fields are
			// sent. If only the URI is known, the path is resolved from it first. The image
			// travels as the "pictureData" part.
			ApiCall vehicleDocumentCall = TextUtils.isEmpty(picturePath) && pictureUri == null ?((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
					.uploadVehicleDocument(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), null, parameters)
					: ((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
					.uploadVehicleDocument(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()),
							ApiClient.createImagePart(AddVehicleDetailActivity.this, TextUtils.isEmpty(picturePath)
													? ImageFileHelper.getFileFromUri(AddVehicleDetailActivity.this, getContentResolver(), pictureUri).getPath()
													: picturePath, "pictureData"), parameters);
			vehicleDocumentCall.enqueue(new ApiCallback() {
						@Override
						public void onFailure(ApiCall call, Throwable t) {
							AppUtils.hideProgress();
							Logger.logThrowable(DocumentActivity.class.getSimpleName(), t);
						}

						@Override
						public void onResponse(ApiCall call, ApiResponse response) {
							AppUtils.hideProgress();
							if (apiManager.isValidResponse(response)) {
								// Cleared on every valid response, success or not, so the next
								// dialog starts without a leftover image.
								picturePath = "";
								pictureUri = null;
								// On success the tapped row takes the server's picture, expiry,
								// code and upload flag. Other outcomes show the error for the
								// returned code.
								if (((VehicleDocumentResponse) response.getBody()).isSuccess()) {
									final Document mDocument = (Document) documentList.get(n);
									final Document documents = ((VehicleDocumentResponse) response.getBody()).getDocuments();
									mDocument.setDocumentPicture(documents.getDocumentPicture());
									mDocument.setExpiredDate(documents.getExpiredDate());
									mDocument.setUniqueCode(documents.getUniqueCode());
									mDocument.setIsUploaded(documents.getIsUploaded());
									documentAdapter.notifyDataSetChanged();
								} else {
									AppUtils.showErrorMessage(((VehicleDocumentResponse) response.getBody()).getErrorCode(),
													AddVehicleDetailActivity.this);

								}
							}
						}
					});
		} catch (Exception exception) {
			AppUtils.hideProgress();
			Logger.logException(tag, exception);
		}
	}

	/**
	 * Creates the vehicle from the form fields, which carry no vehicle_id. The reply is read as a
	 * VehicleDetailResponse and passed to populateVehicleDetail, which stores the new id and shows
	 * the documents returned for the vehicle.
	 */
	private void submitNewVehicle() {
		final JSONObject addProviderVehicleJson = new JSONObject();
		AppUtils.showProgress(this, "", false, null);
		try {
			addProviderVehicleJson.put("provider_id", session.getProviderId());
			addProviderVehicleJson.put("token", session.getToken());
			addProviderVehicleJson.put("vehicle_name", vehicleNameEdit.getText().toString().trim());
			addProviderVehicleJson.put("plate_no", plateNoEdit.getText().toString().trim());
			addProviderVehicleJson.put("model", vehicleModelEdit.getText().toString().trim());
			addProviderVehicleJson.put("color", colorEdit.getText().toString().trim());
			addProviderVehicleJson.put("passing_year", passingYearEdit.getText().toString().trim());
			addProviderVehicleJson.put("accessibility", buildAccessibilityArray());
			((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
					.addVehicle(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(addProviderVehicleJson))
					.enqueue(new ApiCallback() {
						@Override
						public void onFailure(ApiCall call, Throwable t) {
							AppUtils.hideProgress();
							Logger.logThrowable(AddVehicleDetailActivity.class.getSimpleName(), t);
						}

						@Override
						public void onResponse(ApiCall call, ApiResponse response) {
							AppUtils.hideProgress();
							if (apiManager.isValidResponse(response)) {
								populateVehicleDetail((VehicleDetailResponse) response.getBody());
							}

						}
					});
		} catch (JSONException ex) {
			AppUtils.hideProgress();
			Logger.logException("PROVIDER_ADD_VEHICLE", ex);
		}
	}

	/**
	 * Opens the system image picker with request code 4, which onActivityResult sends to
	 * onGalleryResult.
	 */
	private void openGallery() {
		startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
	}

	/**
	 * Clears the field only when the dialog was showing, so the show methods can build a new one
	 * next time.
	 */
	private void dismissPermissionDialogIfShown() {
		if ((permissionDialog != null) && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}

	/**
	 * Adds one string per ticked box, in the order handicap, hotspot, baby_seat. With nothing
	 * ticked, it sends an empty array.
	 */
	private JSONArray buildAccessibilityArray() {
		final JSONArray accessibilityArray = new JSONArray();
		if (handicapCheckBox.isChecked()) {
			accessibilityArray.put("handicap");
		}
		if (hotspotCheckBox.isChecked()) {
			accessibilityArray.put("hotspot");
		}
		if (babySeatCheckBox.isChecked()) {
			accessibilityArray.put("baby_seat");
		}
		return accessibilityArray;
	}

	/**
	 * Loads the vehicle named by vehicleId. A valid response is handed to populateVehicleDetail,
	 * and an invalid one only hides the progress.
	 */
	private void fetchVehicleDetail() {
		AppUtils.showProgress(this, "", false, null);
		final JSONObject vehicleInfoJson = new JSONObject();
		try {
			vehicleInfoJson.put("provider_id", session.getProviderId());
			vehicleInfoJson.put("token", session.getToken());
			vehicleInfoJson.put("vehicle_id", vehicleId);

			((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
					.getVehicleDetail(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(vehicleInfoJson))
					.enqueue(new ApiCallback() {
						@Override
						public void onFailure(ApiCall call, Throwable t) {
							AppUtils.hideProgress();
							Logger.logThrowable(AddVehicleDetailActivity.class.getSimpleName(), t);
						}

						@Override
						public void onResponse(ApiCall call, ApiResponse response) {
							AppUtils.hideProgress();
							if (apiManager.isValidResponse(response)) {
								populateVehicleDetail((VehicleDetailResponse) response.getBody());
							}
						}
					});

		} catch (JSONException ex) {
			AppUtils.hideProgress();
			Logger.logException("GET_PROVIDER_VEHICLE_DETAIL", ex);
		}
	}

	/**
	 * Request code 3 is used by both permission requests in this class. An empty result array, as
	 * from a cancelled request, is ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && requestCode == 3) {
			handlePermissionResult(grantResults);
		}
	}

	/**
	 * Index 0 is the camera and index 1 is storage, matching the request order. 0 means granted
	 * and -1 means denied. When both are granted, requestCameraPermissions runs again and now
	 * opens the image source dialog.
	 */
	private void handlePermissionResult(final int[] array) {
		int n = array[1];
		if (array[0] == 0 && n == 0) {
			requestCameraPermissions();
			return;
		}
		// When the system still allows a rationale, a retry dialog is shown. Otherwise the user is
		// sent to the settings dialog, whose return with code 3 re-checks the permissions.
		if (array[0] == -1) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
				showCameraPermissionDialog();
			} else {
				dismissPermissionDialogIfShown();
				showPermissionNotificationDialog(3);
			}
		} else if (array[1] == -1) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSION)) {
				showCameraPermissionDialog();
			} else {
				dismissPermissionDialogIfShown();
				showPermissionNotificationDialog(3);
			}
		}
	}

	/**
	 * Binds the adapter to the same list object that populateVehicleDetail and uploadDocument
	 * change. A tap records the row and opens its document dialog, unless the user type is 1.
	 */
	private void setupDocumentList() {
		documentList = new ArrayList();
		documentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		documentAdapter = new DocumentAdapter(this, documentList);
		documentRecyclerView.setAdapter(documentAdapter);
		documentRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, documentRecyclerView, new RecyclerClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				selectedDocumentIndex = position;
				if (session.getUserType() != 1) {
					showDocumentDialog(position);
				}
			}

			@Override
			public void onItemLongClick(final View view, final int n) { }
		}));
	}
	
	private void initYearRange() {
		// Field 1 of Calendar is YEAR. For a current year Y, minYear becomes Y-20.
		currentYear = Calendar.getInstance().get(1);
		minYear = currentYear - 20;
	}

	/**
	 * A null date is never expired here. A missing date is rejected separately by the empty check
	 * in the dialog's submit handler.
	 */
	private boolean isExpired(final Date date) {
		return date != null && date.before(new Date());
	}

	/**
	 * When the fields are locked, the first tap only unlocks them. When unlocked, a valid form
	 * creates the vehicle in add mode with no id yet; otherwise it updates the vehicle. Once a
	 * create has stored an id, later saves update.
	 */
	private void onSaveClick(View view) {
		if (vehicleNameEdit.isEnabled()) {
			if (validateInput()) {
				if (isAddMode && TextUtils.isEmpty(vehicleId)) {
					submitNewVehicle();
				} else {
					addVehicle();
				}
			}
		} else {
			updateSaveButton(true);
		}
	}

	private void onBackClick(View view) {
		onNavigationClicked();
	}

	/**
	 * Reached only after the camera returns RESULT_OK. It resolves the capture file from the
	 * stored pictureUri and previews it.
	 */
	private void onCameraResult() {
		picturePath = ImageFileHelper.getFileFromUri(AddVehicleDetailActivity.this, getContentResolver(), pictureUri).getPath();
		loadImagePath(pictureUri);
	}

	/**
	 * A null intent, as when the picker returns without data, leaves the current selection
	 * unchanged. Otherwise the picked URI replaces pictureUri and picturePath.
	 */
	private void onGalleryResult(final Intent intent) {
		if (intent == null) {
			return;
		}
		pictureUri = intent.getData();
		picturePath = ImageFileHelper.getFileFromUri(AddVehicleDetailActivity.this, getContentResolver(), pictureUri).getPath();
		loadImagePath(pictureUri);
	}

	/**
	 * Explains why the camera and storage permissions are needed. The retry button asks for both
	 * again with code 3, so handlePermissionResult sees the outcome.
	 */
	private void showCameraPermissionDialog() {
		if ((permissionDialog != null) && permissionDialog.isShowing()) {
			return;
		}
		permissionDialog = new EnableDisableDialog(this, getResources().getString(
				R.string.msg_reason_for_camera_permission), getString(R.string.text_i_am_sure),
				getString(R.string.text_re_try)) {
			@Override
			public void onDisableClicked() {
				dismissPermissionDialogIfShown();
			}

			@Override
			public void onEnableClicked() {
				ActivityCompat.requestPermissions(AddVehicleDetailActivity.this, new String[] { "android.permission.CAMERA", STORAGE_PERMISSION}, 3);
				dismissPermissionDialogIfShown();
			}
		};
		permissionDialog.show();
	}
	
	/**
	 * The picker opens on today's date, and each chosen date keeps the time 23:59:00 local. The
	 * date is read from the picker in the positive button handler (button -1).
	 */
	private void showDatePicker() {
		//vehicle expiry date should at least be 1day greater than the current day
		final Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, 23);
		mCalendar.set(Calendar.MINUTE, 59);
		mCalendar.set(Calendar.SECOND, 0);
		int yearInt = mCalendar.get(1);
		int monthInt = mCalendar.get(2);

		final int dayInt = mCalendar.get(5);
		final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (DatePickerDialog.OnDateSetListener) new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(final DatePicker datePicker, int year, int month, int day) {}
		}, yearInt, monthInt, dayInt);
		datePickerDialog.setButton(-1, getResources().getString(R.string.text_select), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int n) {
				// The text field shows the date in apiManager.outputFormat, while expireDate
				// stores the same moment in the upload pattern.
				if (documentDialog != null && datePickerDialog.isShowing()) {
					mCalendar.set(1, datePickerDialog.getDatePicker().getYear());
					mCalendar.set(2, datePickerDialog.getDatePicker().getMonth());
					mCalendar.set(5, datePickerDialog.getDatePicker().getDayOfMonth());
					expireDateEdit.setText(apiManager.outputFormat.format(mCalendar.getTime()));
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
					expireDate = dateFormat.format(mCalendar.getTime());
				}
			}
		});
		long currentTimeMillis = System.currentTimeMillis();
		// 86400000 ms is 24 h, so the earliest selectable day is tomorrow.
		datePickerDialog.getDatePicker().setMinDate(currentTimeMillis + 86400000L);
		datePickerDialog.show();
	}

	/**
	 * Builds a new dialog for the tapped row and shows its current picture, expiry and code.
	 * Submit validates them and calls uploadDocument with the row index.
	 */
	private void showDocumentDialog(final int index) {

		if (documentDialog != null && documentDialog.isShowing()) {
			return;
		}

		// Resetting expireDate here stops a date from a previous dialog being sent for this
		// document.
		final Document mDocument = (Document) documentList.get(index);
		expireDate = "";
		documentDialog = new Dialog(this);
		documentDialog.requestWindowFeature(1);
		documentDialog.setContentView(R.layout.dialog_document_upload);
		documentImageView = (ImageView) documentDialog.findViewById(R.id.ivDocumentImage);
		uniqueCodeEdit = (MyFontEdittextView) documentDialog.findViewById(R.id.etDocumentNumber);
		expireDateEdit = (MyFontEdittextView) documentDialog.findViewById(R.id.etExpireDate);
		uniqueCodeLayout = (TextInputLayout) documentDialog.findViewById(R.id.tilDocumentNumber);
		documentTitleView = (MyAppTitleFontTextView) documentDialog.findViewById(R.id.tvDocumentTitle);

		// Limits the title to the screen width minus both sides of every inset, padding and
		// margin. For example, a 1080 px screen with every dimension at 16 px gives 1080 - 5 × 32
		// = 920 px, because the horizontal margin is subtracted twice.
		final int n = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dialog_inset) * 2
				- getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
				- getResources().getDimensionPixelSize(R.dimen.dialog_card_padding) * 2
				- getResources().getDimensionPixelSize(R.dimen.document_title_padding) * 2
				- getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;

		documentTitleView.setMaxWidth(n);
		final MyFontTextView optionView = (MyFontTextView) documentDialog.findViewById(R.id.tvOption);
		// An option value of 1 shows tvOption. Any other value hides it with INVISIBLE, so its
		// space in the layout is kept.
		if (mDocument.getOption() == 1) {
			optionView.setVisibility(View.VISIBLE);
		} else {
			optionView.setVisibility(View.INVISIBLE);
		}

		documentTitleView.setText(mDocument.getName());

		if (documentImageView.getContext() != null) {
			Glide.with(documentImageView.getContext()).load(ApiConstants.imageBaseUrl + mDocument.getDocumentPicture()).dontAnimate().placeholder(R.drawable.image_placeholder).override(200, 200).error(R.drawable.image_placeholder)
					.into(documentImageView);
		}
		if (mDocument.isIsExpiredDate()) {
			expireDateEdit.setVisibility(View.VISIBLE);
			// The server date is shown in outputFormat and then parsed back from the shown text,
			// which leaves the start of that day before 86399000 ms is added. If parsing fails,
			// expireDate stays empty and the error is logged.
			try {
				expireDateEdit.setText(DateFormats.getInstance().outputFormat.format(DateFormats.getInstance().inputFormat.parse(mDocument.getExpiredDate())));
				Date date = apiManager.outputFormat
						.parse(expireDateEdit.getText().toString());
				// last second of the selected day
				date.setTime(date.getTime() + 86399000L);
				expireDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(date);
			} catch (ParseException ex) {
				Logger.logException(tag, ex);
			}
		}
		if (mDocument.isIsUniqueCode()) {
			uniqueCodeLayout.setVisibility(View.VISIBLE);
			uniqueCodeEdit.setText(mDocument.getUniqueCode());
		}
		// Checks run in order and the first failure shows its message: a missing required expiry
		// or a past one, then a missing required code, then no image either newly picked or
		// already on the server.
		documentDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				Date date = null;
				if (!TextUtils.isEmpty(expireDate)) {
					try {
						date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
								.parse(expireDate);
					} catch (ParseException ex) {
						Logger.logException(tag, ex);
					}
				}
				// A document whose stored expiry has passed reopens with expireDate set but
				// isExpired true, so the user must pick a new date before submitting.
				if (((TextUtils.isEmpty(expireDate)) && mDocument.isIsExpiredDate()) || isExpired(date)) {
					AppUtils.showMessage(getResources().getString(R.string.msg_plz_enter_document_expire_date), AddVehicleDetailActivity.this);
				} else if (TextUtils.isEmpty(uniqueCodeEdit.getText().toString().trim()) && mDocument.isIsUniqueCode()) {
					AppUtils.showMessage(getResources().getString(R.string.msg_plz_enter_document_unique_code), AddVehicleDetailActivity.this);
				} else if (TextUtils.isEmpty(picturePath) && TextUtils.isEmpty(mDocument.getDocumentPicture())) {
					AppUtils.showMessage(getResources().getString(R.string.msg_plz_select_document_image), AddVehicleDetailActivity.this);
				} else {
					// The dialog is dismissed before the upload starts, so any image-path result
					// that arrives later is dropped by loadImagePath.
					documentDialog.dismiss();
					uploadDocument(expireDate, uniqueCodeEdit.getText().toString(), mDocument.getId(), index);
					expireDate = "";
				}
			}
		});
		documentDialog.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				documentDialog.dismiss();
			}
		});
		// Tapping the image goes through the permission check before the camera or gallery can be
		// chosen.
		documentImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				requestCameraPermissions();
			}
		});
		expireDateEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				showDatePicker();
			}
		});
		// -1 is MATCH_PARENT. Writing the attributes back is what applies the full width.
		documentDialog.getWindow().getAttributes().width = -1;
		documentDialog.getWindow().setAttributes(documentDialog.getWindow().getAttributes());
		// A transparent background lets the layout's own card shape show. The dialog is not
		// cancelable, so only its two buttons close it.
		documentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		documentDialog.setCancelable(false);
		documentDialog.show();
	}
	
	/**
	 * Shown when a permission was denied with no rationale left. Exit closes every activity in the
	 * task, and Settings opens the app settings with request code n, whose return re-checks the
	 * permissions.
	 */
	private void showPermissionNotificationDialog(final int n) {
		if (permissionDialog != null && permissionDialog.isShowing()) {
			return;
		}
		permissionDialog = new EnableDisableDialog(this, getResources().getString(R.string.msg_permission_notification),
								getResources().getString(R.string.text_exit_caps),
								getResources().getString(R.string.text_settings)) {
			@Override
			public void onDisableClicked() {
				dismissPermissionDialogIfShown();
				finishAffinity();
			}

			@Override
			public void onEnableClicked() {
				dismissPermissionDialogIfShown();
				startActivityForResult(createAppSettingsIntent(), n);
			}
		};
		permissionDialog.show();
	}

	/**
	 * A status of 0 means granted. With camera and storage both granted, the camera/gallery
	 * chooser opens. Otherwise both are requested with code 3.
	 */
	protected void requestCameraPermissions() {
		
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0
				&& ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION) == 0) {
			photoPickerDialog = new ImageSourceDialog(this) {
				@Override
				public void onCameraClicked() {
					photoPickerDialog.dismiss();
					openCamera();
				}

				@Override
				public void onGalleryClicked() {
					photoPickerDialog.dismiss();
					openGallery();
				}
			};
			photoPickerDialog.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA", STORAGE_PERMISSION}, 3);
		}
	}

	/**
	 * Code 3 is the return from app settings and re-checks the permissions. Code 4 is the gallery,
	 * which runs whatever the result code, since a missing intent is handled there. Code 5 is the
	 * camera, used only on RESULT_OK (-1).
	 */
	@Override
	protected void onActivityResult(final int reqCodeOne, final int reqCodeTwo, final Intent data) {
		super.onActivityResult(reqCodeOne, reqCodeTwo, data);
		switch (reqCodeOne) {
			case 3:	 requestCameraPermissions();
				break;
			case 4:	 onGalleryResult(data);
				break;
			case 5:
				if (reqCodeTwo == -1) {
					onCameraResult();
				}
				break;
			default:

				break;
		}
	}

	/**
	 * Restores the camera output URI so onCameraResult can still find the file after the activity
	 * is recreated.
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pictureUri = (Uri) savedInstanceState.getParcelable("picUri");
	}

	@Override
	protected void onResume() {
		super.onResume();
		setProviderEventListener(this);
		setServiceStateListener(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle bundle) {
		// Stored before calling super, under the same key that onRestoreInstanceState reads.
		bundle.putParcelable("picUri", pictureUri);
		super.onSaveInstanceState(bundle);
	}

	/**
	 * true closes the no-connection dialog and false shows it.
	 */
	@Override
	public void onOnlineStatusChanged(final boolean loading) {
		if (loading) {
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
	public void onAvailabilityChanged(final boolean b) {
	}

	@Override
	public void onDataRefresh() {
		goOnlineAndOpenDrawer();
	}

	/**
	 * Checks the fields top to bottom, and the first failing one gets focus and its message. The
	 * plate must be 1 to 15 characters after trimming, and the passing year must lie between
	 * minYear and currentYear inclusive.
	 */
	protected boolean validateInput() {
		String message = null;
		View requestFocus = null;
		if (TextUtils.isEmpty((CharSequence) vehicleNameEdit.getText().toString().trim())) {
			message = getString(R.string.text_message_provide_vehicle_name);
			requestFocus = vehicleNameEdit;
		} else if (TextUtils.isEmpty((CharSequence) vehicleModelEdit.getText().toString().trim())) {
			message = getString(R.string.text_message_provide_vehicle_model);
			requestFocus = vehicleModelEdit;
		} else if (TextUtils.isEmpty((CharSequence) plateNoEdit.getText().toString().trim())
				|| plateNoEdit.getText().toString().trim().length() > 15) {
			message = getString(R.string.text_message_provide_vehicle_plate_no);
			requestFocus = plateNoEdit;
		} else if (TextUtils.isEmpty((CharSequence) colorEdit.getText().toString().trim())) {
			message = getString(R.string.text_message_provide_vehicle_color);
			requestFocus = colorEdit;
		} else if (!(
				(!TextUtils.isEmpty((CharSequence) passingYearEdit.getText().toString().trim()) && Integer.parseInt(passingYearEdit.getText().toString()) <= currentYear)
						&& (Integer.parseInt(passingYearEdit.getText().toString()) >= minYear) && (!TextUtils.isEmpty((CharSequence) passingYearEdit.getText().toString().trim()))
						&&  (Integer.parseInt(passingYearEdit.getText().toString()) <= currentYear) && (Integer.parseInt(passingYearEdit.getText().toString()) >= minYear))) {
			message = getString(R.string.msg_enter_year);
			requestFocus = passingYearEdit;
		}

		if (message != null) {
			requestFocus.requestFocus();
			AppUtils.showMessage(message, this);
			return false;
		}
		return true;
	}

	@Override
	public void onNavigationClicked() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// -1 is RESULT_OK, which reports back to the caller after any visit, with or without a
		// save. It is set before finishing, which is when the result is taken.
		setResult(-1);
		super.onBackPressed();
		// Applies the slide-left/slide-right animation to the finish that super.onBackPressed
		// started.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {

	}
}

/*
 * Runs the driver's main screen: a navigation drawer of account entries and one content frame that
 * swaps between map, trip, metro, ticket board, feedback and invoice fragments. On a normal start
 * it posts the settings request, and the response drives an update check that ends in either an
 * update dialog or routing. Routing picks a trip screen when the session holds an open trip id,
 * and the map otherwise, but only once location permission is confirmed. Raw location readings
 * from the location helper are smoothed by a filter into the shared location field and then handed
 * to one registered listener. Fragments call back into the public show and open methods, and
 * showing a trip screen starts the background update service.
 */
package com.zalranix.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.zalranix.captain.R;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.EnableDisableDialog;
import com.zalranix.driver.components.PermissionRationaleDialog;
import com.zalranix.driver.models.datamodels.AdminSettings;
import com.zalranix.driver.models.drawer.DrawerModel;
import com.zalranix.driver.models.metro.metrotrip.Station;
import com.zalranix.driver.models.responsemodels.SettingsDetailsResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;
import com.zalranix.driver.parceleem.ui.ParceleemTripFragment;
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapters.DrawerAdapter;
import api2.ApiClient;
import api2.DriverApi;
import listeners.DrawerCallback;
import app.metro.MetroFragment;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import metro.ui.MetroMapFragment;
import metro.ui.MetroTicketBoardFragment;

import ui.DriverMapFragment;
import ui.FeedbackFragment;
import ui.InvoiceFragment;
import ui.TripFragment;

import app.utils2.DeviceInfo;
import app.utils2.ImageFileHelper;
import com.bumptech.glide.Glide;
import utils.LocationFilter;
import utils.LocationHelper;
import app.utils2.Logger;

/**
 * Implements the location helper's listener, so readings arrive through onLocationChanged.
 * Implements the drawer callback, so list taps arrive through onDrawerItemClick.
 */
public class MainDrawerActivity extends GeneratedComponentActivity implements LocationHelper.OnLocationUpdateListener, DrawerCallback {

    /**
     * location holds the latest reading after smoothing. lastLocation is a separate copy that only
     * setLastLocation changes.
     */
    public Location location, lastLocation;
    /**
     * Session mode is captured here in onStart and written back in onStop, so any mode change made
     * while this screen is visible is reverted when it stops.
     */
    public int previousMode = 0;
    public CurrentTrip currentTrip;
    public LocationHelper locationTracker;
    public ImageFileHelper connectivityHelper;
    /**
     * Stays null unless the session held a non-empty publishable key when onCreate ran.
     */
    public Stripe stripe;
    public Boolean pendingFlag = false;
    public Station currentStation = null;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private CircleImageView profileImage;
    private TextView captainName, captainNumber, captainRating, appVersion;
    private ImageView logoutButton;
    /**
     * Rebuilt from scratch by setupDrawer. Its order must match the position cases in
     * onDrawerItemClick.
     */
    private ArrayList drawerItems = new ArrayList();
    private PermissionRationaleDialog locationPermissionDialog;
    private ConfirmDialog locationSettingsDialog, tripCancelledDialog, logoutDialog;
    private Dialog activeDialog;
    private EnableDisableDialog permissionDialog;
    /**
     * Only one listener of each kind is held. Setting a new one replaces the old one, and null
     * stops forwarding.
     */
    private StatusListener statusListener;
    private LocationUpdateListener locationListener;
    /**
     * Built in onCreate before location updates start, because every reading goes straight into
     * updateLocation.
     */
    private LocationFilter locationFilter;
    private AppUpdateManager appUpdateManager;

    /**
     * requestLocationPermission asks for fine location first and coarse second, so either result
     * being granted counts as permission.
     */
    private void onLocationPermissionResult(int[] grantResults) {
        // grantResults is non-empty here, because onRequestPermissionsResult forwards only
        // non-empty results.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            //Permission granted.
            routeToInitialScreen();
            Bundle bundle = getIntent().getExtras();
            boolean isFromNotification;
            if (bundle != null) {
                isFromNotification = bundle.getBoolean("is_from_notification");
            } else {
                isFromNotification = false;
            }
            // The service is restarted only when no trip id is stored or the launch came from a
            // notification. With an open trip, routing to the trip fragment has already started
            // it.
            if (TextUtils.isEmpty(session.getTripId()) || isFromNotification) {
                stopUpdateService();
                startUpdateService();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Permission denied.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Show another dialog explaining request again or go to the app settings.
                showLocationSettingsDialog();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Reached when the fine location branch did not apply but coarse location can
                // still be asked for. Retrying from this dialog shows the system prompt again.
                showLocationReasonDialog();
            } else {
                // Show another dialog explaining request again or go to the app settings.
                showNotificationPermissionDialog(2);
            }
        }
    }

    /**
     * Sets up the window, payment client, location tracking and filter, and either reopens a
     * pending metro trip or starts the settings request that later routes the driver.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_drawer);
        // API 27 added these window methods, which let the activity turn the screen on and appear
        // above the lock screen.
        if (Build.VERSION.SDK_INT >= 27) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // Created before fetchAdminSettings, because its response callback asks this manager for
        // update info.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // A pending metro trip skips the settings request and update check entirely. The flag is
        // cleared first, so a later start does not reopen the metro trip.
        if (session.isMetroTripOpen()) {
            //metro trip
            session.setMetroTripOpen(false);
            showMetroTrip();
        } else {
            fetchAdminSettings();
        }
        currentTrip = CurrentTrip.getInstance();
        //setup data
        locationTracker = new LocationHelper(this);
        locationTracker.setLocationUpdateListener(this);
        connectivityHelper = new ImageFileHelper(this);
        if (!TextUtils.isEmpty(session.getStripePublishableKey())) {
            initStripe();
        }
        //create an instance of location filter
        locationFilter = new LocationFilter(25.0f);
        // Started only after the filter exists, since each reading is passed into it at once.
        locationTracker.startLocationUpdates();
        requestNotificationPermission();
    }

    /**
     * Runs on every start, not just on creation, so the name, photo, rating and menu reflect
     * session changes made on other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setupDrawer();
        session.setMainScreenVisible(true);
        previousMode = session.getMode();
    }

    private void openScheduledRides() {
        Intent intent = new Intent(this, ScheduledRidesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupDrawer() {
        // Cleared first because onStart calls this repeatedly. Without it, the menu would grow
        // with duplicates on every return.
        drawerItems.clear();
        //add menu to Drawer list
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.rvDrawer);
        profileImage = findViewById(R.id.ivProfileImage);
        captainName = findViewById(R.id.captain_name);
        captainNumber = findViewById(R.id.captain_number);
        captainRating = findViewById(R.id.captain_rating);
        appVersion = findViewById(R.id.app_version);
        logoutButton = findViewById(R.id.logout);
        // Loads the session photo scaled to 200 by 200 and shows the placeholder drawable if
        // loading fails.
        if (profileImage.getContext() != null) {
            Glide.with(profileImage.getContext())
                    .load(session.getProfilePic())
                    .dontAnimate()
                    .error(R.drawable.image_placeholder)
                    .override(200, 200)
                    .into(profileImage);
        }
        captainName.setText(getString(R.string.full_name, session.getFirstName(), session.getLastName()));
        // If either part is missing, the number is hidden. Otherwise the country code and the
        // number are joined with no separator.
        if (session.getCountryPhoneCode() == null || session.getPhone() == null) {
            captainNumber.setVisibility(View.GONE);
        } else {
            captainNumber.setText(session.getCountryPhoneCode() + session.getPhone());
        }
        // Locale.ENGLISH keeps a dot as the decimal mark. For example, a stored "4.66" is shown as
        // "4.7", and a value that does not parse is shown as stored.
        if (session.getRating() != null) {
            try {
                Double rating = Double.parseDouble(session.getRating());
                captainRating.setText(String.format(Locale.ENGLISH, "%.1f", rating));
            } catch (Exception ex) {
                captainRating.setText(String.valueOf(session.getRating()));
            }
        } else {
            captainRating.setVisibility(View.GONE);
        }
        appVersion.setText("v" + getAppVersionName());
        logoutButton.setOnClickListener(view -> onLogoutClick(view));
        drawerItems.add(new DrawerModel(getString(R.string.text_inbox)));
        drawerItems.add(new DrawerModel(getString(R.string.text_wallet)));
        drawerItems.add(new DrawerModel(getString(R.string.text_earning)));
        drawerItems.add(new DrawerModel(getString(R.string.text_withdraw)));
        drawerItems.add(new DrawerModel(getString(R.string.text_history)));
        // Provider type 2 inserts scheduled rides at index 5, which shifts every later entry by
        // one. onDrawerItemClick keeps a separate case table for that layout.
        if (session.getProviderType() == 2) {
            drawerItems.add(new DrawerModel(getString(R.string.schedule_rides)));
        }
        drawerItems.add(new DrawerModel(getString(R.string.text_referral)));
        drawerItems.add(new DrawerModel(getString(R.string.text_Document)));
        drawerItems.add(new DrawerModel(getString(R.string.text_profile)));
        drawerItems.add(new DrawerModel(getString(R.string.text_settings)));
        drawerItems.add(new DrawerModel(getString(R.string.contact_support)));
        // This activity is passed as the callback, so taps come back to onDrawerItemClick with
        // their list position.
        DrawerAdapter adapter = new DrawerAdapter(this, drawerItems, this);
        drawerList.setAdapter(adapter);
    }

    private void initStripe() {
        // Configure 3DS2 browser UI
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
        // The 3DS2 settings use the default UI and a timeout of 5 and are installed globally. The
        // payment configuration is then initialised, and the client reads its key back from it, so
        // these calls must stay in this order.
        PaymentAuthConfig.Stripe3ds2Config stripe3ds2Config = new PaymentAuthConfig.Stripe3ds2Config.Builder().setTimeout(5).setUiCustomization(uiCustomization).build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder().set3ds2Config(stripe3ds2Config).build());
        PaymentConfiguration.init(this, session.getStripePublishableKey());
        stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());
    }

    /**
     * A tag with no fragment, or a fragment not yet attached, counts as absent. This lets the show
     * methods avoid replacing a screen with another copy of itself.
     */
    private boolean isFragmentNotAdded(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return (fragment == null || !fragment.isAdded());
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    /**
     * Chooses the first content fragment from session state. With an open trip id and no
     * notification launch, the trip screen is shown, or the Parceleem trip screen in that mode.
     * Otherwise the map is shown and told whether the launch came from a notification. The overlay
     * permission is then requested if it is missing.
     */
    private void routeToInitialScreen() {
        Bundle bundle = getIntent().getExtras();
        boolean isFromNotification;
        if (bundle != null) {
            isFromNotification = bundle.getBoolean("is_from_notification");
        } else {
            isFromNotification = false;
        }
        if (session.isParceleemMode()) {
            //parceleem
            if (!TextUtils.isEmpty(session.getParceleemTripId()) && !isFromNotification) {
                showParceleemFragment();
            } else {
                showMapFragment(isFromNotification);
            }
        } else {
            if (!TextUtils.isEmpty(session.getTripId()) && !isFromNotification) {
                showTripFragment();
            } else {
                showMapFragment(isFromNotification);
            }
        }
        //check for overlay permission
        if (!Settings.canDrawOverlays(this)) {
            Dialog dialog = new EnableDisableDialog(this, getText(R.string.msg_app_overlay_permission),
                    getString(R.string.text_no), getString(R.string.text_yes)) {
                @Override
                public void onEnableClicked() {
                    @SuppressLint("InlinedApi")
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(myIntent, 304);
                }

                @Override
                public void onDisableClicked() {
                }
            };
            // The dialog is skipped while the activity is finishing, so it is not attached to a
            // window that is going away.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Guarded so that repeated denials do not stack dialogs. Retry asks the system again, and the
     * other button closes every activity in the task with finishAffinity.
     */
    private void showLocationReasonDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(this, getResources().getString(R.string.msg_reason_for_permission_location),
                getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void onEnableClicked() {
                requestLocationPermission();
                dismissPermissionDialog();
            }

            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
                finishAffinity();
            }
        };
        permissionDialog.show();
    }

    /**
     * Prompts the user to open the app settings. The requestCode passed in is what
     * onActivityResult receives on return, and only 2 is acted on there. Exit closes every
     * activity in the task.
     */
    private void showNotificationPermissionDialog(int requestCode) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new EnableDisableDialog(this, getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps), getResources().getString(R.string.text_settings)) {
            @Override
            public void onEnableClicked() {
                dismissPermissionDialog();
                startActivityForResult(createAppSettingsIntent(), requestCode);
            }

            @Override
            public void onDisableClicked() {
                dismissPermissionDialog();
                finishAffinity();
            }
        };
        permissionDialog.show();
    }

    /**
     * A forced update gets a blocking dialog. A non-forced update shows nothing and goes straight
     * to routing once location permission is present.
     */
    private void showUpdateDialog(AppUpdateInfo appUpdateInfo, boolean isForceUpdate) {
        if (isForceUpdate) {
            Dialog dialog = new ConfirmDialog(this, getResources().getString(R.string.text_update_app),
                    getResources().getString(R.string.meg_update_app), getResources().getString(R.string.text_update),
                    getResources().getString(R.string.text_exit_caps)) {
                @Override
                public void onNoClicked() {
                    dismiss();
                    if (isForceUpdate) {
                        finishAffinity();
                    } else {
                        if (!TextUtils.isEmpty(session.getSessionToken())) {
                            openMainDrawer();
                            finish();
                        } else {
                            openMainScreen();
                        }
                    }
                }

                @Override
                public void onYesClicked() {
                    // With Play update info, the immediate in-app flow runs and its result comes
                    // back with request code 9. Without it, the store listing opens, first through
                    // the market scheme and then through the web page if no app handles that
                    // scheme, and the app closes.
                    if (appUpdateInfo != null) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainDrawerActivity.this, 9);
                        } catch (IntentSender.SendIntentException e) {
                            Logger.logError(SplashScreenActivity.class.getSimpleName(), e);
                        }
                        dismiss();
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        dismiss();
                        finishAffinity();
                    }
                }
            };
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            if (checkLocationPermission()) {
                routeToInitialScreen();
            }
        }
    }

    /**
     * Compares dot-separated parts left to right and stops at the first part that differs. "2.1.0"
     * against an installed "2.0.5" gives true (1 > 0). "2.0.5" against "2.1.0" gives false (0 < 1,
     * then break). A missing part counts as 0, so "2.1" against "2.1.0" is not newer. A part that
     * is not a number throws NumberFormatException.
     */
    private boolean isVersionNewer(String latestVersionName) {
        String[] array1 = latestVersionName.split("\\.");
        String[] array2 = getAppVersionName().split("\\.");
        int length = Math.max(array1.length, array2.length);
        for (int i = 0; i < length; i++) {
            double latest = i < array1.length ? Double.valueOf(array1[i]) : 0;
            double installed = i < array2.length ? Double.valueOf(array2[i]) : 0;
            if (latest > installed) return true;
            if (latest != installed) break;
        }
        return false;
    }

    private void dismissTripCancelledDialog() {
        if (tripCancelledDialog != null && tripCancelledDialog.isShowing()) {
            tripCancelledDialog.dismiss();
            tripCancelledDialog = null;
        }
    }

    /**
     * Nulling the field after dismissing lets the guard in the show methods build a fresh dialog
     * next time. showTripCancelledDialog relies on dismissTripCancelledDialog in the same way.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Posts the token, provider id, app version and platform to the settings endpoint. The
     * asynchronous response drives the update check and, through it, the first routing, so
     * onCreate returns before any fragment is shown on this path.
     */
    private void fetchAdminSettings() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key put with a null value, so provider_id is left out when no
            // session token exists.
            jsonObject.put("provider_id", !TextUtils.isEmpty(session.getSessionToken()) ? session.getProviderId() : null);
            jsonObject.put("token", session.getSessionToken());
            jsonObject.put("app_version", getAppVersionName());
            jsonObject.put("device_type", "android");
            DriverApi driverApi = ApiClient.getClient().create(DriverApi.class);
            ApiCall call = driverApi.getProviderSettings(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createRequestBody(jsonObject));
            call.enqueue(new ApiCallback() {
                @Override
                public void onSuccess(ApiCall call, ApiResponse response) {
                    // When the response is unsuccessful, no routing or update dialog happens on
                    // this path.
                    if (apiManager.isSuccessful(response)) {
                        // Settings are saved before the Play update query, which is itself
                        // asynchronous, so they are stored whichever way that query ends.
                        apiManager.saveSettings((SettingsDetailsResponse) response.body());
                        AdminSettings adminSettings = ((SettingsDetailsResponse) response.body()).getAdminSettings();
                        // Two checks run in order. First, Play's own report of an available update
                        // that allows the immediate type. If that does not hold, the minimum
                        // version name from the settings is compared with isVersionNewer.
                        appUpdateManager.getAppUpdateInfo()
                                .addOnSuccessListener(appUpdateInfo -> {
                                    // 2: update available, 1: immediate update type
                                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                        showUpdateDialog(appUpdateInfo, adminSettings.isAndroidProviderAppForceUpdate());
                                    } else {
                                        if (isVersionNewer(adminSettings.getAndroidProviderAppLatestSupportedVersionCode())) {
                                            showUpdateDialog(null, adminSettings.isAndroidProviderAppForceUpdate());
                                        } else {
                                            // Without a token the main screen opens. With one,
                                            // routing waits for checkLocationPermission, which
                                            // otherwise shows its rationale dialog.
                                            if (TextUtils.isEmpty(session.getSessionToken())) {
                                                openMainScreen();
                                            } else {
                                                if (checkLocationPermission()) {
                                                    routeToInitialScreen();
                                                }
                                            }
                                        }
                                    }
                                }).addOnFailureListener(exception -> {
                                    // If the Play query fails, only the version name comparison
                                    // from the settings decides.
                                    Logger.logThrowable(SplashScreenActivity.class.getSimpleName(), exception);
                                    if (isVersionNewer(adminSettings.getAndroidProviderAppLatestSupportedVersionCode())) {
                                        showUpdateDialog(null, adminSettings.isAndroidProviderAppForceUpdate());
                                    } else {
                                        if (TextUtils.isEmpty(session.getSessionToken())) {
                                            openMainScreen();
                                        } else {
                                            if (checkLocationPermission()) {
                                                routeToInitialScreen();
                                            }
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onFailure(ApiCall call, Throwable error) {
                    Logger.logThrowable(BaseActivity.class.getSimpleName(), error);
                    // Without the settings there is no update check, but the driver is still routed.
                    if (TextUtils.isEmpty(session.getSessionToken())) {
                        openMainScreen();
                    } else if (checkLocationPermission()) {
                        routeToInitialScreen();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openContactUs() {
        Intent intent = new Intent(this, ContactUsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openFundsTransfer() {
        Intent intent = new Intent(this, RequestFundsTransferActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openTripHistory() {
        Intent intent = new Intent(this, TripHistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openProfile() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Both drawer methods check the current state first, so closing a closed drawer or opening an
     * open one does nothing.
     */
    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself.
     */
    public void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Depends on setupDrawer having run, because drawerLayout is assigned there during onStart.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isOpen();
    }

    /**
     * Null readings are ignored. The first reading becomes the stored object. Each reading,
     * including that first one, goes through the filter with its accuracy and timestamp, and the
     * filter's output overwrites the stored coordinates and accuracy. Because onLocationChanged
     * assigns the incoming reading to this.location first, that same object is the one
     * overwritten.
     */
    public void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        if (this.location == null) {
            this.location = location;
        }
        // smooth the raw fix through the location filter
        locationFilter.process(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
        this.location.setLatitude(locationFilter.getLatitude());
        this.location.setLongitude(locationFilter.getLongitude());
        this.location.setAccuracy(locationFilter.getAccuracy());
    }

    /**
     * Yes leaves for the app settings with request code 2, so onActivityResult checks again. No
     * routes and restarts the update service even though the location request was just denied.
     */
    protected void showLocationSettingsDialog() {
        if (locationSettingsDialog != null && locationSettingsDialog.isShowing()) {
            return;
        }
        locationSettingsDialog = new ConfirmDialog(this, getString(R.string.text_update_location_settings),
                getString(R.string.msg_update_location_settings), getString(R.string.text_update_settings),
                getString(R.string.text_no_thanks)) {
            @Override
            public void onYesClicked() {
                locationSettingsDialog.dismiss();
                startActivityForResult(createAppSettingsIntent(), 2);
            }

            @Override
            public void onNoClicked() {
                locationSettingsDialog.dismiss();
                routeToInitialScreen();
                stopUpdateService();
                startUpdateService();
            }
        };
        locationSettingsDialog.show();
    }

    /**
     * Builds a new dialog on every call, with no check for one already showing. Yes dismisses it
     * and calls logout with false.
     */
    protected void showLogoutDialog() {
        logoutDialog = new ConfirmDialog(this, getString(R.string.text_logout),
                getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no)) {
            @Override
            public void onYesClicked() {
                logoutDialog.dismiss();
                logout(false);
            }

            @Override
            public void onNoClicked() {
                logoutDialog.dismiss();
            }
        };
        logoutDialog.show();
    }

    /**
     * The negative button gets an empty label and no action, leaving OK as the only choice that
     * closes the dialog.
     */
    public void showTripCancelledDialog() {
        if (tripCancelledDialog != null && tripCancelledDialog.isShowing()) {
            return;
        }
        tripCancelledDialog = new ConfirmDialog(this, getString(R.string.text_trip_cancelled),
                getString(R.string.message_trip_cancel), getString(R.string.text_ok), "") {
            @Override
            public void onYesClicked() {
                dismissTripCancelledDialog();
            }

            @Override
            public void onNoClicked() {
            }
        };
        tripCancelledDialog.show();
    }

    /**
     * TripFragment calls these three on a trip end broadcast and on the navigate button's long
     * press (and 2 s after it); the first commit gives them no body.
     */
    public void onProviderTripEnd() {
    }

    public void onTargetLongPress() {
    }

    public void onTargetLongPressEnd() {
    }

    /**
     * Request code 2 sends the answer through onRequestPermissionsResult to
     * onLocationPermissionResult. Fine location is listed first, and that method's index checks
     * depend on this order.
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
    }

    /**
     * Location.set copies every field into this activity's own object, so later changes to the
     * passed reading do not alter lastLocation. A null argument leaves the previous value in
     * place.
     */
    public void setLastLocation(Location location) {
        if (location != null) {
            if (lastLocation == null) {
                lastLocation = new Location("lastLocation");
            }
            lastLocation.set(location);
        }
    }

    public void setLocationListener(LocationUpdateListener listener) {
        this.locationListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * From Android 8, a service started this way must go through startForegroundService, and the
     * service then has to call startForeground promptly. The action string is sent with the intent
     * on both paths.
     */
    public void startUpdateService() {
        Intent startIntent = new Intent(this, EberUpdateService.class);
        startIntent.setAction("com.zalranix.captain.startforeground");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
    }

    /**
     * Stops the service by component, whatever action it was started with.
     */
    public void stopUpdateService() {
        Intent stopIntent = new Intent(this, EberUpdateService.class);
        stopService(stopIntent);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Positions follow the order built in setupDrawer. Index 0 is the inbox entry and does nothing
     * in either table. For provider type 2, scheduled rides sits at 5 and every later case is one
     * higher than in the on-demand table, so adding or moving an entry means editing setupDrawer
     * and both tables.
     */
    @Override
    public void onDrawerItemClick(int position, DrawerModel drawerModel) {
        //Drawer item click
        if (session.getProviderType() == 2) {
            //logistics drawer menu
            switch (position) {
                case 0:
                    break;
                case 1:
                    //for payment
                    openPayment();
                    break;
                case 2:
                    openEarnings();
                    break;
                case 3:
                    openFundsTransfer();
                    break;
                case 4:
                    openTripHistory();
                    break;
                case 5:
                    openScheduledRides();
                    break;
                case 6:
                    openShowReferral();
                    break;
                case 7:
                    openDocumentScreen(true);
                    break;
                case 8:
                    openProfile();
                    break;
                case 9:
                    openSettings();
                    break;
                case 10:
                    //for contact
                    openContactUs();
                    break;
            }
        } else {
            //on-demand drawer menu
            switch (position) {
                case 0:
                    break;
                case 1:
                    //for payment
                    openPayment();
                    break;
                case 2:
                    openEarnings();
                    break;
                case 3:
                    //for request funds transfer
                    openFundsTransfer();
                    break;
                case 4:
                    //for trip history
                    openTripHistory();
                    break;
                case 5:
                    //for referral
                    openShowReferral();
                    break;
                case 6:
                    openDocumentScreen(true);
                    break;
                case 7:
                    openProfile();
                    break;
                case 8:
                    openSettings();
                    break;
                case 9:
                    openContactUs();
                    //for contact
                    break;

            }
        }
    }

    /**
     * Returns without doing anything once state is saved, so a call after onSaveInstanceState is
     * dropped rather than queued. When a back stack entry is requested, it is named with the same
     * tag as the fragment.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean withAnimation, String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            //can't perform this action after onSaveInstanceState
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (withAnimation) {
            // Sets the enter, exit, pop enter and pop exit animations, in that order.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.replace(R.id.contain_frame, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Either fine or coarse permission counts as granted. With neither, it shows the rationale
     * dialog, or reuses one that is already visible, and returns false so callers skip routing.
     * The dialog's allow button starts the system request, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        int result1 = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int result2 = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result1 != PackageManager.PERMISSION_GRANTED && result2 != PackageManager.PERMISSION_GRANTED) {
            if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
                return false;
            }
            locationPermissionDialog = new PermissionRationaleDialog(this) {
                @Override
                public void onAllowClicked() {
                    locationPermissionDialog.dismiss();
                    requestLocationPermission();
                }
            };
            locationPermissionDialog.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted. Skipping it keeps
        // onLocationPermissionResult from reading index 0 of an empty array.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 2:
                    //location permission request
                    onLocationPermissionResult(grantResults);
                    break;

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is passed only to the first attached map
        // fragment. Other screens never see it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DriverMapFragment && fragment.isAdded()) {
                ((DriverMapFragment) fragment).handleNewIntent();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setServiceStateListener(this);
        setProviderEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closing the drawer, clearing the visible flag and restoring the mode captured in onStart
     * undo what onStart set up.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeDrawer();
        session.setMainScreenVisible(false);
        session.setMode(previousMode);
    }

    /**
     * The registered status listener hears every change first. The activity then hides or shows
     * its own internet dialog.
     */
    @Override
    public void onOnlineStatusChanged(boolean isOnline) {
        if (statusListener != null) {
            statusListener.onStatusChanged(isOnline);
        }
        if (isOnline) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    /**
     * Shows the GPS dialog while the location provider is off and hides it once it is back on.
     */
    @Override
    public void onAvailabilityChanged(boolean isLocationOn) {
        if (isLocationOn) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        //update location filter object
        updateLocation(location);
        if (locationListener != null) {
            locationListener.onLocationUpdate(location);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 means a return from the app settings. Permission is checked again,
            // and if it is still missing the rationale dialog reappears instead of routing.
            case 2:
                if (checkLocationPermission()) {
                    routeToInitialScreen();
                }
                break;
        }
    }

    /**
     * Back closes an open drawer first. Only when the drawer is closed does the exit dialog
     * appear.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            showExitDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before super runs. The update service is started again when the
        // stored provider status is 1 and a token exists, so it keeps running after this screen is
        // gone.
        locationTracker.stopLocationUpdates();
        if (session.getProviderStatus() == 1 && session.getSessionToken() != null) {
            startUpdateService();
        }
        super.onDestroy();
    }

    /**
     * Unlike replaceFragment, this commits immediately and skips the saved-state check. The map is
     * therefore in place when the method returns, and a second call sees it as added. No back
     * stack entry is made.
     */
    public void showMapFragment(boolean isFromNotification) {
        if (isFragmentNotAdded("MapFragmentDriver")) {
            Fragment fragment = new DriverMapFragment();
            //for normal fragment
            Bundle args = new Bundle();
            args.putBoolean("is_from_notification", isFromNotification);
            fragment.setArguments(args);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left,
                    R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, fragment, "MapFragmentDriver");
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Each trip screen starts the update service and then replaces the frame through
     * replaceFragment with animation and no back stack entry.
     */
    public void showTripFragment() {
        if (isFragmentNotAdded("trip_fragment")) {
            //on-demand trip
            startUpdateService();
            replaceFragment(new TripFragment(), false, true, "trip_fragment");
        }
    }

    public void showMetroTrip() {
        if (isFragmentNotAdded("metro_trip_fragment")) {
            //metro trip
            startUpdateService();
            replaceFragment(new MetroFragment(), false, true, "metro_trip_fragment");
        }
    }

    public void showParceleemFragment() {
        if (isFragmentNotAdded("parceleem_fragment")) {
            startUpdateService();
            replaceFragment(new ParceleemTripFragment(), false, true, "parceleem_fragment");
        }
    }

    public void openPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onNavigationClicked() {
        openDrawer();
    }

    public void dismissActiveDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    public void openDrawer() {
        if (!isDrawerOpen()) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Returns the bearing in degrees east of true north from start to end. When either end is
     * missing it returns 0, which reads the same as due north.
     */
    public float calculateBearing(Location start, Location end) {
        return start != null && end != null ? start.bearingTo(end) : 0;
    }

    public void openEarnings() {
        Intent intent = new Intent(this, EarningActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Feedback and invoice replace the frame the same way as the trip screens but do not start the
     * update service.
     */
    public void showFeedback() {
        if (isFragmentNotAdded("FeedbackFragment")) {
            replaceFragment(new FeedbackFragment(), false, true, "FeedbackFragment");
        }
    }

    public void showInvoice() {
        if (isFragmentNotAdded("invoice_fragment")) {
            replaceFragment(new InvoiceFragment(), false, true, "invoice_fragment");
        }
    }

    /**
     * If an entry named shift_ticket_board_fragment is on the back stack, this pops back to it and
     * keeps that fragment, ignoring the new start time. Only when no such entry exists is a new
     * board built with the time and pushed under that name. It uses a plain commit, so it must run
     * before state is saved.
     */
    public void showShiftTicketBoard(String tripStartTime) {
        Bundle bundle = new Bundle();
        bundle.putString("trip_start_time", tripStartTime);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.popBackStackImmediate("shift_ticket_board_fragment", 0)) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            startUpdateService();
            Fragment fragment = new MetroTicketBoardFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left,
                    R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, fragment);
            fragmentTransaction.addToBackStack("shift_ticket_board_fragment");
            fragmentTransaction.commit();
        }
    }

    public void showShiftTrip() {
        if (isFragmentNotAdded("shift_trip_fragment")) {
            //shift trip
            startUpdateService();
            replaceFragment(new MetroMapFragment(), false, true, "shift_trip_fragment");
        }
    }

    /**
     * Same as showShiftTicketBoard but with the other ticket board class and its own back stack
     * name, so the two boards never reuse each other's entries.
     */
    public void showTicketBoard(String tripStartTime) {
        Bundle bundle = new Bundle();
        bundle.putString("trip_start_time", tripStartTime);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.popBackStackImmediate("ticket_board_fragment", 0)) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            startUpdateService();
            Fragment fragment = new app.metro.MetroTicketBoardFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left,
                    R.anim.fade_in_out, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.contain_frame, fragment);
            fragmentTransaction.addToBackStack("ticket_board_fragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Set through setStatusListener and told of every online status change before the internet
     * dialog is updated.
     */
    public interface StatusListener {
        void onStatusChanged(boolean isOnline);
    }

    /**
     * Set through setLocationListener. It receives each reading after smoothing, as the same
     * object stored in location.
     */
    public interface LocationUpdateListener {
        void onLocationUpdate(Location location);
    }
}

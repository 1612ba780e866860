/*
 * Provides the shared base for the driver app's screens: window setup, session and config access,
 * theme and locale, toolbar wiring, dialogs, navigation and account calls. onCreate must run
 * first, because it loads the session, the singletons apiManager and configHelper, and the
 * FirebaseAuth instance that most other methods read. It registers one ProviderEventReceiver for
 * location, connectivity and provider approval broadcasts, plus an in-process new-trip broadcast,
 * and onDestroy unregisters it from both. The receiver passes events to whichever listeners
 * subclasses set through setProviderEventListener and setServiceStateListener.
 * generateFirebaseToken chains into signInToFirebase, and logout clears the socket and session
 * before routing elsewhere.
 */
package com.zalranix.driver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.zalranix.captain.R;
import com.zalranix.driver.components.ConfirmDialog;
import com.zalranix.driver.components.EnableDisableDialog;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.models.responsemodels.GenerateFirebaseTokenResponse;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;

import app.utils2.AppPreferences;
import app.utils2.AppUtils;
import app.utils2.ConfigHelper;
import app.utils2.DeviceInfo;
import app.utils2.LocaleWrapper;
import app.utils2.Logger;
import app.utils2.SocketConnectionManager;
import app.utils2.SocketManager;

import listeners.OnSingleClickListener;
import listeners.ProviderEventListener;
import listeners.ServiceStateListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement onNavigationClicked, which initToolbar wires to the toolbar's up
 * arrow.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ServiceStateListener, ProviderEventListener {

    /**
     * A single receiver instance is registered both with the activity context and with
     * LocalBroadcastManager, so onDestroy must unregister it from both.
     */
    private final ProviderEventReceiver providerEventReceiver = new ProviderEventReceiver();
    /**
     * Assigned in onCreate and used again in onDestroy to undo the local registration.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in a field initializer, because registerForActivityResult must be called before
     * the activity reaches STARTED. Its result goes to ignorePermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> ignorePermissionResult(isGranted));
    /**
     * session, apiManager and configHelper stay null until onCreate assigns them; the navigation
     * and network methods all depend on them.
     */
    public AppPreferences session;
    public DateFormats apiManager;
    public ConfigHelper configHelper;
    /**
     * titleText, timeRemainText, toolbarIcon and toolbarButton are bound by initToolbar. The
     * toolbar setters below dereference them without null checks.
     */
    public TextView titleText;
    public MyAppTitleFontTextView timeRemainText;
    public FirebaseAuth firebaseAuth;
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    public String tag = getClass().getSimpleName();
    /**
     * Read by ProviderEventReceiver; while a listener is null, the matching broadcasts are
     * dropped.
     */
    private ServiceStateListener serviceStateListener;
    private ProviderEventListener providerEventListener;
    private SocketConnectionManager socketConnectionManager;
    private ImageView toolbarIcon;
    private MyFontButton toolbarButton;
    /**
     * References are kept so the show methods can skip creating a second dialog while one is
     * showing, and the dismiss methods can close them.
     */
    private EnableDisableDialog gpsDialog, internetDialog;
    private ConfirmDialog exitDialog;

    private static void ignorePermissionResult(Boolean isGranted) {
        // the result is not used
    }

    /**
     * Checks in a fixed order. With referral required and referral status 0, the referral screen
     * opens even if document status is also 0. With referral not required and document status 0,
     * the document screen opens with isClickInDrawer false. Every other case goes to the main
     * drawer.
     */
    public void routeToNextScreen() {
        if (session.isReferralRequired() && session.getReferralStatus() == 0) {
            openReferralApply();
        } else if (session.getDocumentStatus() == 0) {
            openDocumentScreen(false);
        } else {
            openMainDrawer();
        }
    }

    /**
     * The dialog uses this activity as its context, but the finishing checks and finishAffinity
     * act on the passed activity. Each call replaces exitDialog with a new instance.
     */
    protected void showExitDialog(Activity activity) {
        exitDialog = new ConfirmDialog(this, getString(R.string.text_exit_caps), getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no)) {
            @Override
            public void onYesClicked() {
                // Closes the dialog's window before the task's activities are finished.
                if (!activity.isFinishing() && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                activity.finishAffinity();
            }

            @Override
            public void onNoClicked() {
                exitDialog.dismiss();
            }
        };

        if (!activity.isFinishing()) {
            exitDialog.show();
        }
    }

    protected void showGpsDialog() {
        // Returns early so repeated calls while the dialog is visible do not stack dialogs.
        if (gpsDialog != null && gpsDialog.isShowing()) return;
        gpsDialog = new EnableDisableDialog(this, getString(R.string.msg_gps_enable), getString(R.string.text_no), getString(R.string.text_yes)) {
            @Override
            public void onDisableClicked() {
                dismissGpsDialog();

            }

            @Override
            public void onEnableClicked() {
                // Opens the system location settings without dismissing the dialog. It stays up
                // until dismissGpsDialog runs, for example from onDestroy.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
            }
        };
        if (!isFinishing()) {
            gpsDialog.show();
        }

    }

    protected void showInternetDialog() {
        if (internetDialog != null && internetDialog.isShowing()) return;
        internetDialog = new EnableDisableDialog(this, getString(R.string.msg_internet_enable), getString(R.string.text_no), getString(R.string.text_yes)) {
            @Override
            public void onDisableClicked() {
                // Declining internet access closes the whole task, whereas declining GPS only
                // dismisses its dialog.
                dismissInternetDialog();
                finishAffinity();
            }

            @Override
            public void onEnableClicked() {
                // Opens the top-level settings screen, not a specific network page.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 2);
            }
        };
        if (!isFinishing()) {
            internetDialog.show();
        }
    }


    public void openSplashScreen() {
        startActivity(new Intent(this, SplashScreenActivity.class));
    }

    /**
     * Stores the mode before applying it. The numbers are AppCompatDelegate night modes: -1
     * follows the system, 1 forces light and 2 forces dark. Any other string is saved but leaves
     * the night mode unchanged, and a null theme throws at the switch.
     */
    public void applyTheme(String theme) {
        session.setThemeMode(theme);
        switch (theme) {
            case "auto":
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }
    }

    public abstract void onNavigationClicked();

    public void setProviderEventListener(ProviderEventListener providerEventListener) {
        this.providerEventListener = providerEventListener;
    }

    /**
     * Before onCreate, socketConnectionManager is null and only the field is updated.
     */
    public void setServiceStateListener(ServiceStateListener serviceStateListener) {
        this.serviceStateListener = serviceStateListener;
        if (socketConnectionManager != null) {
            socketConnectionManager.setServiceStateListener(serviceStateListener);
        }
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // The status bar colour only shows once translucency is cleared and the window draws the
        // system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Call only after initToolbar. It switches the toolbar to title mode by hiding the
     * remaining-time text, the icon and the button.
     */
    public void setToolbarTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        timeRemainText.setVisibility(View.GONE);
        toolbarIcon.setVisibility(View.GONE);
        toolbarButton.setVisibility(View.GONE);
    }

    /**
     * backgroundRes is read as a drawable when isDrawable is true and as a colour otherwise.
     * Passing 0 or less for elevation removes elevation without looking up a dimension resource.
     */
    public void setToolbarBackground(boolean isDrawable, @ColorRes @DrawableRes int backgroundRes, @DimenRes int elevation) {
        if (toolbar != null) {
            if (isDrawable)
                toolbar.setBackground(AppCompatResources.getDrawable(this, backgroundRes));
            else toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundRes, null));

            toolbar.setElevation(elevation <= 0 ? 0 : getResources().getDimensionPixelOffset(elevation));
        }
    }

    public void setToolbarIcon(Drawable drawable, View.OnClickListener listener) {
        toolbarIcon.setImageDrawable(drawable);

        // The caller's listener runs from onSingleClick, not directly as the click handler.
        // onDestroy clears this listener.
        toolbarIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onClick(view);
            }
        });

        toolbarIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Caps the font scale at 1.0 so sp text never grows past its dp size. For example, a system
     * scale of 1.3 becomes 1.0 and scaledDensity becomes equal to density, say 2.75. A scale of
     * 0.85 fails the check and is left as it is.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    public void requestNotificationPermission() {
        // Asks only while the permission is missing and no rationale is to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            // The launch only happens on API 33 and above, where POST_NOTIFICATIONS is a runtime
            // permission.
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * The reference is cleared only when the dialog was showing. A hidden instance stays
     * referenced, and showGpsDialog will replace it because its isShowing check fails.
     */
    protected void dismissGpsDialog() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
    }

    protected void dismissInternetDialog() {
        // Any exception from the dismissal is logged rather than passed up, so cleanup in
        // onDestroy keeps going.
        try {
            if (internetDialog != null && internetDialog.isShowing()) {
                internetDialog.dismiss();
                internetDialog = null;
            }
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
    }

    protected void openMailApp(String emailText) {
        // The address and the two string resources are joined as-is into one mailto URI.
        Uri uri = Uri.parse("mailto:" + emailText + "?subject=" + getString(R.string.text_request_to_admin) + "&body=" + getString(R.string.text_hello_sir));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is limited to a single mail package. When that package cannot resolve it, a
        // message is shown instead of a chooser.
        i.setPackage("com.google.android.gm");
        if (i.resolveActivity(getPackageManager()) != null)
            startActivity(i);
        else
            AppUtils.showMessage(getResources().getString(R.string.msg_google_mail_app_not_installed), BaseActivity.this);
    }

    /**
     * Requests a Firebase custom token for the current user. On success it stores the token and
     * calls signInToFirebase. The progress indicator is hidden on the response, failure and
     * JSON-error paths alike.
     */
    public void generateFirebaseToken() {
        AppUtils.showProgress(this, "", false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", session.getUserId());
            jsonObject.put("token", session.getAccessToken());
            jsonObject.put("type", 11);

            DriverApi driverApi = ApiClient.getInstance().create(DriverApi.class);
            Call<GenerateFirebaseTokenResponse> call = driverApi.generateFirebaseToken(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));

            call.enqueue(new Callback<>() {
                @Override
                public void onResponse(@NonNull Call<GenerateFirebaseTokenResponse> call, @NonNull Response<GenerateFirebaseTokenResponse> response) {
                    AppUtils.hideProgress();
                    // When the response fails apiManager's validity check, this callback does
                    // nothing further.
                    if (apiManager.isValidResponse(response)) {
                        if (response.body().getSuccess()) {
                            session.setFirebaseToken(response.body().getFirebaseToken());
                            signInToFirebase();
                        } else {
                            AppUtils.showServerError(response.body().getErrorCode(), BaseActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenerateFirebaseTokenResponse> call, @NonNull Throwable t) {
                    AppUtils.hideProgress();
                    Logger.logFailure(BaseActivity.class.getSimpleName(), t);
                }
            });
        } catch (JSONException e) {
            AppUtils.hideProgress();
            Logger.logError(BaseActivity.class.getName(), e);
        }
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public String getAppVersionName() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(BaseActivity.class.getName(), e);
        }
        return null;
    }

    /**
     * Builds an intent for this app's system details page, using a package: URI made from its own
     * package name.
     */
    protected Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        return intent;
    }


    protected void openDocumentScreen(boolean isClickInDrawer) {
        Intent intent = new Intent(this, DocumentActivity.class);
        // routeToNextScreen passes false; true marks that the document screen was opened from the
        // drawer.
        intent.putExtra("is_click_inside_drawer", isClickInDrawer);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task leaves MainActivity as the only activity, and finish() ends this one
        // as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    protected void openMainDrawer() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        // Starts the drawer in a fresh task, so every existing activity in the old task is
        // removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }


    protected void openReferralApply() {
        startActivity(new Intent(this, RefferralApplyActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openShowReferral() {
        startActivity(new Intent(this, ShowReferralActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openSignIn() {
        startActivity(new Intent(this, SignInActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Starts the splash screen as the root of a new, cleared task and finishes every activity in
     * this affinity.
     */
    public void restartToSplash() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void goOnlineAndOpenDrawer() {
        // The online flag is saved before the drawer opens, so the drawer reads the updated
        // status.
        session.setOnlineStatus(1);
        openMainDrawer();
    }

    public void goOfflineAndOpenDrawer() {
        // Going offline also resets trip mode to 0 before the status flag.
        session.setTripMode(0);
        session.setOnlineStatus(0);
        openMainDrawer();
    }


    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the soft keyboard if it is hidden and hides it if it is showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Must run after a layout containing myToolbar is set. The title, icon, time and button views
     * are looked up inside that toolbar, and the default title is hidden in favour of titleText.
     */
    protected void initToolbar() {

        toolbar = findViewById(R.id.myToolbar);
        titleText = toolbar.findViewById(R.id.tvTitle);
        toolbarIcon = toolbar.findViewById(R.id.ivToolbarIcon);
        timeRemainText = toolbar.findViewById(R.id.tvTimeRemain);
        toolbarButton = toolbar.findViewById(R.id.btnToolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClicked();
            }
        });

    }


    /**
     * Logs out on the server and, on success, tears down local state. When isRestart is true the
     * app goes back to the splash screen; otherwise it goes to MainActivity.
     */
    public void logout(boolean isRestart) {

        AppUtils.showProgress(this, getResources().getString(R.string.msg_waiting_for_log_out), false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", session.getUserId());
            jsonObject.put("token", session.getAccessToken());

            DriverApi driverApi = ApiClient.getInstance().create(DriverApi.class);
            Call<IsSuccessResponse> call = driverApi.logout(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(jsonObject));

            call.enqueue(new Callback<>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {

                    AppUtils.hideProgress();
                    if (apiManager.isValidResponse(response)) {
                        if (response.body() != null && response.body().isSuccess()) {
                            AppUtils.showSuccessMessage(response.body().getMessage(), BaseActivity.this);

                            Logger.logDebug("SocketHelper", "Disconnecting Socket for Provider: " + session.getUserId());
                            // The socket is looked up by user id, so it must be disconnected
                            // before clearSession runs.
                            SocketManager.getInstance(session.getUserId()).disconnect();
                            session.setDeviceToken(null);
                            session.clearSession();

                            if (isRestart) {
                                restartToSplash();
                            } else {
                                openMainScreen();
                            }
                        } else {
                            AppUtils.showServerError(response.body().getErrorCode(), BaseActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                    AppUtils.hideProgress();
                    Logger.logFailure(BaseActivity.class.getSimpleName(), t);
                }
            });

        } catch (JSONException e) {
            AppUtils.hideProgress();
            Logger.logError(tag, e);
        }
    }

//--------------------------------------Override Methods--------------------------------------//

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language comes straight from AppPreferences rather than
        // from the session field.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, AppPreferences.getInstance(newBase).getLanguageCode()));
    }

    private void signInToFirebase() {

        // Signs in only when no Firebase user exists yet and a stored token is present, so
        // repeated calls do not sign in again.
        if (firebaseAuth.getCurrentUser() == null && !TextUtils.isEmpty(session.getFirebaseToken())) {
            firebaseAuth.signInWithCustomToken(session.getFirebaseToken()).addOnCompleteListener(this, task -> {
                if (task.isSuccessful())
                    firebaseAuth.getCurrentUser();
                else
                    AppUtils.showMessage("Authentication failed.", BaseActivity.this);
            });
        }
    }

    @Override
    public void onBackPressed() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        View currentFocusedView = getCurrentFocus(); // checking if no view has focus:
        // When nothing has focus, a new detached view supplies a null window token for the hide
        // call.
        if (currentFocusedView == null) currentFocusedView = new View(this);
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on, shows the activity over the lock screen, dismisses the keyguard and
        // turns the screen on. The mask is built as a long and narrowed back to int for addFlags.
        long flags = (WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags((int) flags);

        setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.theme_blue, null));

        session = AppPreferences.getInstance(this);
        apiManager = DateFormats.getInstance();
        configHelper = ConfigHelper.getInstance(this);
        // apiManager is initialised with the application context before start() is called.
        apiManager.init(getApplicationContext());
        apiManager.start();

        // Applied on every create, because each new activity gets its own resources configuration.
        adjustFontScale(getResources().getConfiguration());

        IntentFilter intentFilter = new IntentFilter();

        // Must come after session is assigned, since the stored theme is read from it.
        applyTheme(session.getThemeMode());

        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("eber.provider.PROVIDER_DECLINE");
        intentFilter.addAction("eber.provider.PROVIDER_APPROVED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);


        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        socketConnectionManager = SocketConnectionManager.getInstance();
        socketConnectionManager.attach(this);


        // Registered as not exported, so broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(this, providerEventReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The new-trip action is only received through the in-process LocalBroadcastManager.
        localBroadcastManager.registerReceiver(providerEventReceiver, new IntentFilter("eber.provider.PROVIDER_HAVE_NEW_TRIP"));

        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Removing the click listener drops the reference to the caller's listener held by the
        // wrapper.
        if (toolbarIcon != null) {
            toolbarIcon.setOnClickListener(null);
        }
        dismissGpsDialog();
        dismissInternetDialog();
        unregisterReceiver(providerEventReceiver);
        localBroadcastManager.unregisterReceiver(providerEventReceiver);
        // Hides any progress indicator left open by a request that has not yet returned.
        AppUtils.hideProgress();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //--------------------------------------Broadcast Receivers--------------------------------------//
    public class ProviderEventReceiver extends BroadcastReceiver {
        /**
         * Intents with no action, and actions not listed below, are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        // A decline triggers a trip update and an approval triggers a data
                        // refresh, each only when a provider listener is set.
                        case "eber.provider.PROVIDER_DECLINE":
                            if (providerEventListener != null) {
                                providerEventListener.onTripUpdated();
                            }
                            break;

                        case "eber.provider.PROVIDER_APPROVED":
                            if (providerEventListener != null) {
                                providerEventListener.onDataRefresh();
                            }
                            break;

                        case "eber.provider.PROVIDER_HAVE_NEW_TRIP":

                            // While a trip is active, new-trip broadcasts are dropped.
                            if (session.isOnTrip()) {
                                return;
                            }
                            // Records whether the app was in the background when the trip arrived,
                            // before the drawer is started.
                            session.setInBackground(!AppUtils.isAppInForeground(context));

                            Intent in = new Intent(context, MainDrawerActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("is_from_notification", true);
                            // startActivity belongs to the enclosing activity. The drawer opens in
                            // a cleared task with is_from_notification set.
                            startActivity(in);

                            break;
                        case LocationManager.PROVIDERS_CHANGED_ACTION:
                            if (serviceStateListener != null) {
                                // Forwards whether location is currently enabled, as reported by
                                // AppUtils.isLocationEnabled.
                                serviceStateListener.onAvailabilityChanged(AppUtils.isLocationEnabled(context));
                            }
                            break;

                        case ConnectivityManager.CONNECTIVITY_ACTION:
                            if (serviceStateListener != null) {
                                // Forwards the socket connection state from
                                // socketConnectionManager, not the raw network state carried by
                                // the broadcast.
                                serviceStateListener.onOnlineStatusChanged(socketConnectionManager.isConnected());
                            }
                            break;
                    }
                }
            }
        }
    }
}

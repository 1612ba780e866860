/*
 * Decides where the driver app goes after launch: it waits for a live socket connection, fetches
 * provider settings from the server and then checks for an update through both Google Play and the
 * server's latest supported version. Connectivity and GPS callbacks from the base activity can
 * start the settings fetch again, and each call sends a new request. A successful response is
 * saved and compared with the installed version. The result either swaps the splash into its
 * update layout, where the two buttons start an update or skip it, or routes to the main screen or
 * the next screen for a signed-in driver.
 */
package com.zalranix.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.AdminSettings;
import com.zalranix.driver.models.responsemodels.SettingsDetailsResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import java.util.Locale;

import api2.ApiClient;
import api2.DriverApi;

import app.utils2.AppInitializer;
import app.utils2.DeviceInfo;
import app.utils2.Logger;
import app.utils2.SocketConnectionManager;

import listeners.OnSingleClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {

    private AppUpdateManager appUpdateManager;

    private LinearLayout footerLayout;
    private TextView skipButton;
    private TextView newVersionText;

    private LinearLayout normalHeaderLayout;
    private RelativeLayout updateHeaderLayout;
    private RelativeLayout updateButtonLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Places SDK is set up only when the session holds a trip schedule version; otherwise
        // it is left uninitialised here.
        if(session.getTripScheduleVersion() != null) {
            Places.initialize(getApplicationContext(), getApplicationContext().getString(R.string.GOOGLE_ANDROID_API_KEY));
        }


        // A new autocomplete session token is stored in the shared trip singleton each time the
        // splash is created.
        CurrentTrip.getInstance().setAutocompleteSessionToken(AutocompleteSessionToken.newInstance());

        appUpdateManager = AppUpdateManagerFactory.create(this);
        setContentView(R.layout.activity_splash_screen);

        footerLayout = findViewById(R.id.footer);
        skipButton = findViewById(R.id.btn_skip);
        newVersionText = findViewById(R.id.new_version);

        normalHeaderLayout = findViewById(R.id.normalHeader);
        updateHeaderLayout = findViewById(R.id.updateHeader);
        updateButtonLayout = findViewById(R.id.btnUpdate);

        // The update views stay hidden until a settings response reports an available update.
        showUpdateLayout(false);

        AppInitializer.init(this);

        // Runs after AppInitializer.init, so the settings request is built only once
        // initialisation has run.
        startAppFlow();
    }

    private void startAppFlow() {

        // With no socket connection only the internet dialog is shown; settings are then fetched
        // from onOnlineStatusChanged once it reports granted.
        if (!SocketConnectionManager.getInstance().isConnected()) {
            showInternetDialog();
        } else {
            dismissGpsDialog();
            dismissInternetDialog();
            fetchAppSettings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one passed to startUpdateFlowForResult in showUpdateScreen, so a
        // cancelled or failed in-app update closes every activity of the task, whether or not the
        // update was forced.
        if (requestCode == 9 && resultCode != RESULT_OK) {
            finishAffinity();
        }
    }

    // Compares dotted version strings part by part; missing parts count as 0.
    private boolean isNewerThanInstalled(String serverVersion) {

        // Only numeric dotted parts are accepted: a part such as "1a" makes the Double or Integer
        // parse throw NumberFormatException.
        String[] serverParts = serverVersion.split("\\.");
        String[] installedParts = getAppVersionName().split("\\.");

        int max = Math.max(serverParts.length, installedParts.length);

        // "1.2" against "1.2.0" compares as equal, since the missing part counts as 0.
        for (int i = 0; i < max; i++) {
            String serverPart = i < serverParts.length ? serverParts[i] : "0";
            String installedPart = i < installedParts.length ? installedParts[i] : "0";
            // Scanning stops at the first differing part. For example, server "2.10" against
            // installed "2.9" gives 2 = 2, then 10 > 9, so true. Server "1.9" against installed
            // "2.0" gives 1 < 2, the parts differ, the loop breaks and the result is false.
            if (Double.valueOf(serverPart) > Double.valueOf(installedPart)) return true;
            if (!Integer.valueOf(serverPart).equals(Integer.valueOf(installedPart))) break;
        }
        return false;
    }

    private void fetchAppSettings() {

        JSONObject requestData = new JSONObject();

        try {

            // The provider id is sent only for a signed-in session. With a null value, org.json's
            // put removes the key, so a signed-out request has no provider_id field.
            String providerId = !TextUtils.isEmpty(session.getAccessToken()) ? session.getProviderId() : null;

            requestData.put("provider_id", providerId);
            requestData.put("token", session.getAccessToken());
            requestData.put("app_version", getAppVersionName());
            requestData.put("device_type", "android");
            // French and Spanish are sent as "en". Any other stored code, such as "de", is passed
            // through unchanged, and the check ignores case, so "FR" also becomes "en".
            requestData.put("selected_language", !session.getLanguage().equalsIgnoreCase("fr") && !session.getLanguage().equalsIgnoreCase("es") ? session.getLanguage() : "en");

            ((DriverApi) ApiClient.getInstance().createService(DriverApi.class))
                    .getProviderSettings(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.toRequestBody(requestData))
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            // On an unsuccessful response nothing further happens, and the splash
                            // stays on screen with no routing.
                            if (apiManager.isSuccessful(response)) {
                                apiManager.saveSettings((SettingsDetailsResponse) response.body());
                                AdminSettings adminSettings = ((SettingsDetailsResponse) response.body()).getAdminSettings();

                                // A server value of "3.4.1" is shown as "v 3.4.1", with a space
                                // after the v.
                                newVersionText.setText(String.format(Locale.ENGLISH, "%s %s", "v", adminSettings.getAndroidProviderAppLatestSupportedVersionCode()));

                                // The Play check runs only after the settings are saved. Both
                                // outcomes fall back to the server's version string, so routing
                                // still happens when Play Services cannot answer.
                                appUpdateManager.getAppUpdateInfo()
                                        .addOnSuccessListener(appUpdateInfo -> handleUpdateResult(adminSettings, appUpdateInfo))
                                        .addOnFailureListener(e -> handleUpdateFailure(adminSettings, e));
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable throwable) {
                            Logger.error(BaseActivity.class.getSimpleName(), throwable);
                        }

                        // The checks run in priority order. An immediate Play update gets the
                        // in-app flow, a newer server version gets the store-link screen, and only
                        // with no update does the screen route on login state.
                        private void handleUpdateResult(AdminSettings adminSettings, AppUpdateInfo appUpdateInfo) {

                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                showUpdateScreen(appUpdateInfo, adminSettings.isAndroidProviderAppForceUpdate());
                            } else if (isNewerThanInstalled(adminSettings.getAndroidProviderAppLatestSupportedVersionCode())) {
                                showUpdateScreen(null, adminSettings.isAndroidProviderAppForceUpdate());
                            } else if (TextUtils.isEmpty(session.getAccessToken())) {
                                // The signed-out branch does not call finish, unlike the signed-in
                                // branch below.
                                openMainScreen();
                            } else {
                                routeToNextScreen();
                                finish();
                            }
                        }

                        // Only the server's version comparison is available here, so the update
                        // screen always uses the store link rather than the in-app flow.
                        private void handleUpdateFailure(AdminSettings adminSettings, Exception e) {
                            Logger.error(SplashScreenActivity.class.getSimpleName(), e);

                            if (isNewerThanInstalled(adminSettings.getAndroidProviderAppLatestSupportedVersionCode())) {
                                showUpdateScreen(null, adminSettings.isAndroidProviderAppForceUpdate());
                            } else if (TextUtils.isEmpty(session.getAccessToken())) {
                                openMainScreen();
                            } else {
                                routeToNextScreen();
                                finish();
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null appUpdateInfo means the update button opens the store listing instead of starting the
     * Play in-app flow. The isForceUpdate flag decides both the skip label and whether skipping
     * exits the app.
     */
    private void showUpdateScreen(AppUpdateInfo appUpdateInfo, boolean isForceUpdate) {
        showUpdateLayout(true);

        skipButton.setText(getResources().getString(isForceUpdate ? R.string.text_exit_caps : R.string.text_not_now));

        updateButtonLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (appUpdateInfo != null) {
                    try {
                        // The outcome returns to onActivityResult under request code 9.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                SplashScreenActivity.this,
                                9);
                    } catch (IntentSender.SendIntentException e) {
                        Logger.warn(SplashScreenActivity.class.getSimpleName(), e);
                    }
                } else {
                    try {
                        // The market scheme needs an installed store app. When no activity handles
                        // it, the web listing is opened instead, and the app then closes in either
                        // case.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    finishAffinity();
                }
            }
        });

        skipButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A forced update leaves no way forward, so skipping exits. Otherwise a signed-in
                // driver goes to the drawer and a signed-out user goes to the main screen.
                if (isForceUpdate) {
                    finishAffinity();
                } else {
                    if(!TextUtils.isEmpty(session.getAccessToken())){
                        openMainDrawer();
                        finish();
                    } else {
                        openMainScreen();
                    }
                }
            }
        });
    }

    /**
     * The footer and normal header are always hidden together while the update header is shown,
     * and the reverse, so the two states never overlap.
     */
    private void showUpdateLayout(boolean showUpdate) {
        if (showUpdate) {
            footerLayout.setVisibility(View.GONE);
            normalHeaderLayout.setVisibility(View.GONE);
            updateHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            normalHeaderLayout.setVisibility(View.VISIBLE);
            updateHeaderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here makes the connectivity and GPS callbacks below reach this screen while
        // it is in the foreground.
        setServiceStateListener(this);
        setProviderEventListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onNavigationClicked() {
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onOnlineStatusChanged(boolean granted) {
        // Regaining connectivity repeats the settings fetch, because startAppFlow skips it while
        // the socket is disconnected.
        if (granted) {
            dismissInternetDialog();
            fetchAppSettings();
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onAvailabilityChanged(boolean isOn) {
        // Turning location back on also restarts the settings fetch, so one launch can issue
        // several requests.
        if (isOn) {
            dismissGpsDialog();
            fetchAppSettings();
        } else {
            showGpsDialog();
        }
    }
}

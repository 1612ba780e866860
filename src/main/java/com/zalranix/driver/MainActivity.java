/*
 * Serves as the entry screen, offering sign-in, registration and a language change, and shows the
 * app version. onCreate stops EberUpdateService, routes the three text views through onClick,
 * checks Play services and requests notification permission. onResume registers this activity
 * again as the service-state and provider-event listener each time it returns to the foreground.
 * Picking a different language stores the code in the session and restarts the app from the splash
 * screen.
 */
package com.zalranix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalranix.captain.R;
import com.zalranix.driver.components.LanguageDialog;
import com.zalranix.driver.components.MyFontTextView;

public class MainActivity extends BaseActivity {

    private MyFontTextView signInText, registerText, versionText;
    private LanguageDialog languageDialog;

    private void checkPlayServices() {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(result)) {
                // The 12 is the request code that comes back with the result after the user acts
                // on the resolution dialog.
                api.getErrorDialog(this, result, 12).show();
            } else {
                // When the user cannot resolve the error, the screen closes instead of continuing
                // without Play services.
                finish();
            }
        }
    }

    private void showLanguageDialog() {
        // This guard stops repeated taps from stacking a second language dialog on top of one that
        // is already showing.
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }

        languageDialog = new LanguageDialog(this) {
            @Override
            public void onLanguageSelected(String language, String languageCode) {
                // TextUtils.equals treats two nulls as equal, so choosing the current language
                // only dismisses the dialog.
                if (!TextUtils.equals(session.getLanguageCode(), languageCode)) {
                    session.setLanguageCode(languageCode);
                    // finishAffinity closes every activity in the task first, so no screen built
                    // with the old language stays on the back stack.
                    finishAffinity();
                    openSplashScreen();
                }
                // The dialog is dismissed in both cases, whether or not the language changed.
                dismiss();
            }
        };
        languageDialog.show();
    }
    @Override
    public void onOnlineStatusChanged(boolean visible) {
        if (visible)
            dismissInternetDialog();
        else
            showInternetDialog();

    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onAvailabilityChanged(boolean refreshing) {
        if (refreshing)
            dismissGpsDialog();
        else
            showGpsDialog();
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these three ids are handled; clicks from any other view are ignored.
        if (id == R.id.tvSingIn) {
            openSignIn();
        } else if (id == R.id.tvRegister) {
            openRegister();
        } else if (id == R.id.tvChangeLanguage) {
            showLanguageDialog();
        }
    }

    @Override
    public void onNavigationClicked() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The update service is stopped every time this screen is created.
        stopService(new Intent(this, EberUpdateService.class));
        versionText = findViewById(R.id.tvVersion);
        signInText = findViewById(R.id.tvSingIn);
        registerText = findViewById(R.id.tvRegister);
        registerText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        findViewById(R.id.tvChangeLanguage).setOnClickListener(this);
        checkPlayServices();
        versionText.setText(getResources().getString(R.string.text_version) + " " + getAppVersionName());
        requestNotificationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered in onResume, not onCreate, so they are set again whenever the
        // screen returns to the foreground.
        setServiceStateListener(this);
        setProviderEventListener(this);
    }


}

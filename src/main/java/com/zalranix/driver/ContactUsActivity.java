/*
 * Shows the admin email and phone from the session and turns each field into a shortcut. Tapping
 * the email opens an email app addressed to it, and tapping the phone opens the dialer with the
 * number filled in.
 */
package com.zalranix.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.utils2.AppUtils;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextView;

public class ContactUsActivity extends BaseActivity {
    private MyFontEdittextView emailField;
    private MyFontEdittextView phoneField;
    private MyFontTextView thankYouText;


    /**
     * ACTION_DIAL only fills in the number, and the user still places the call. Empty numbers are
     * skipped.
     */
    private void dialPhone(String number) {

        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                // No app can handle a tel: address on this device; nothing is opened.
            }
        }

    }

    /**
     * A mailto address with ACTION_SENDTO limits the choice to email apps, and a toast appears
     * when none is installed. Empty addresses are skipped.
     */
    private void sendEmail(String email) {

        if (!TextUtils.isEmpty(email)) {
            String uriText = "mailto:" + email;
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(uriText));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                AppUtils.showToast(getString(R.string.text_no_email_app), this);
            }
        }

    }

    private void populateContactInfo() {
        emailField.setText(session.getAdminEmail());
        phoneField.setText(session.getAdminPhone());
    }

    /**
     * True dismisses the no-internet dialog and false shows it; onAvailabilityChanged does the
     * same for GPS.
     */
    @Override
    public void onOnlineStatusChanged(boolean loading) {
        if (loading) {
            dismissInternetDialog();
        } else {
            showInternetDialog();
        }
    }

    @Override
    public void onAvailabilityChanged(boolean visible) {

        if (visible) {
            dismissGpsDialog();
        } else {
            showGpsDialog();
        }

    }

    @Override
    public void onClick(View view) {

        // Each tap reads the value from the session again rather than from the field's text.
        switch (view.getId()) {

            case R.id.etAdminEmail:
                sendEmail(session.getAdminEmail());
                break;

            case R.id.etAdminPhoneNo:
                dialPhone(session.getAdminPhone());
                break;
        }

    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onTripUpdated() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onDataRefresh() {
        goOnlineAndOpenDrawer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_contact_us));

        emailField = findViewById(R.id.etAdminEmail);
        thankYouText=findViewById(R.id.tvThankYouFor);
        phoneField = findViewById(R.id.etAdminPhoneNo);
        // Fills the thank-you message's format argument with the app name.
        thankYouText.setText(getString(R.string.text_thank_you_for_choosing, getString(R.string.app_name)));

        // Both fields act as click targets routed through onClick above.
        emailField.setOnClickListener(this);
        phoneField.setOnClickListener(this);

        populateContactInfo();

    }

}

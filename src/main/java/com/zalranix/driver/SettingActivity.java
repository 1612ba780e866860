/*
 * Shows and edits driver settings: sound, voice, heat-map and traffic toggles, app language, theme
 * and the languages the driver speaks. Toggle changes are written straight to the session in
 * onCheckedChanged, theme radios apply immediately, and picking a different app language saves it
 * and restarts from the splash screen. Spoken languages are fetched from the server into the
 * languages list, pre-marked from CurrentTrip and shown in a three-column grid.
 * saveSelectedLanguages sends them back when Save is tapped, and a successful save closes the
 * screen.
 */
package com.zalranix.driver;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.LanguageDialog;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.Language;
import com.zalranix.driver.models.responsemodels.IsSuccessResponse;
import com.zalranix.driver.models.responsemodels.LanguageResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import adapters.LanguageAdapter;

import api2.ApiClient;
import api2.DateFormats;
import api2.DriverApi;

import app.utils2.AppUtils;
import app.utils2.DeviceInfo;
import app.utils2.Logger;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each switch is wired in onCreate to this activity's onCheckedChanged, which maps its view id
     * to a session setter.
     */
    SwitchCompat pushNotificationSoundSwitch, requestSoundSwitch, voiceCommandsSwitch, pickUpSoundSwitch, heatMapSwitch, trafficSwitch;
    private MyFontTextView versionText;
    private RecyclerView speakingLanguagesRecycler;
    /**
     * Shared by loadSpeakingLanguages, which fills it from the server, by the adapter, and by
     * saveSelectedLanguages, which reads each entry's selected flag.
     */
    private final ArrayList<Language> languages = new ArrayList<>();
    private TextView languageText;
    private CheckBox maleCheckBox, femaleCheckBox;
    private LinearLayout notificationLayout;
    private RadioButton autoThemeRadio, lightThemeRadio, darkThemeRadio;
    private LanguageDialog languageDialog;
    private CardView languageCard;
    private ImageView backImage;
    private TextView saveButton;

    /**
     * Posts an empty JSON body to fetch the available languages. Before the list is shown, each
     * returned language whose id equals one of CurrentTrip's speaking languages is marked
     * selected, so the grid opens with the driver's current choices checked. Example: if
     * CurrentTrip holds ids A and C and the server returns A, B and C, then A and C start selected
     * and B does not.
     */
    private void loadSpeakingLanguages() {
        JSONObject requestObject = new JSONObject();
        DriverApi service = ApiClient.getClient().create(DriverApi.class);
        service.getLanguages(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createBody(requestObject)).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (DateFormats.getInstance().isResponseValid(response)) {
                    if (((LanguageResponse) response.body()).isSuccess()) {
                        for (int i = 0; i < CurrentTrip.getInstance().getSpeakingLanguages().size(); i++) {
                            List<Language> responseLanguages = ((LanguageResponse) response.body()).getLanguages();
                            for (int j = 0; j < responseLanguages.size(); j++) {
                                if (TextUtils.equals((CharSequence) CurrentTrip.getInstance().getSpeakingLanguages().get(i), responseLanguages.get(j).getId())) {
                                    responseLanguages.get(j).setSelected(true);
                                }
                            }
                        }

                        // Items are appended to the existing list rather than replacing it; this
                        // method is called once, from onCreate.
                        languages.addAll(((LanguageResponse) response.body()).getLanguages());
                        speakingLanguagesRecycler.setLayoutManager(new GridLayoutManager(SettingActivity.this, 3));
                        speakingLanguagesRecycler.setAdapter(new LanguageAdapter(SettingActivity.this, languages));
                        speakingLanguagesRecycler.setNestedScrollingEnabled(false);

                    } else {
                        // A failed reply shows the server's error code and leaves the grid without
                        // an adapter.
                        AppUtils.showError(((LanguageResponse) response.body()).getErrorCode(), SettingActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(ApiCall call, Throwable throwable) {
                Logger.logError(SettingActivity.class.getSimpleName(), throwable);
            }
        });
    }

    /**
     * Looks up the three radios, checks the one matching the session's stored mode, then gives
     * each a click handler that updates the checks and applies the chosen mode.
     */
    private void setupThemeOptions() {
        autoThemeRadio = findViewById(R.id.radio_auto);
        lightThemeRadio = findViewById(R.id.radio_light);
        darkThemeRadio = findViewById(R.id.radio_dark);

        selectThemeRadio(session.getThemeMode());

        autoThemeRadio.setOnClickListener(v -> {
            selectThemeRadio("auto");
            applyTheme("auto");
        });
        lightThemeRadio.setOnClickListener(v -> {
            selectThemeRadio("light");
            applyTheme("light");
        });
        darkThemeRadio.setOnClickListener(v -> {
            selectThemeRadio("dark");
            applyTheme("dark");
        });
    }

    private void showLanguageDialog() {
        // Returns early while a dialog is already on screen, so repeated taps on the card or the
        // text never stack dialogs.
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        languageDialog = new LanguageDialog(this) {
            @Override
            public void onLanguageSelected(String languageName, String languageCode) {
                languageText.setText(languageName);
                // The session is changed and the app restarted only when the chosen code differs
                // from the current one; picking the same language just updates the label and
                // dismisses. finishAffinity closes this task's activities before the splash screen
                // opens.
                if (!TextUtils.equals(session.getLanguage(), languageCode)) {
                    session.setLanguage(languageCode);
                    finishAffinity();
                    openSplashScreen();
                }
                dismiss();
            }
        };
        languageDialog.show();
    }

    /**
     * language_code and language_name are read as parallel arrays: the name at the index whose
     * code matches the session language is shown, so a match at index 2 shows name 2. With no
     * match the label keeps its layout text. Both arrays are recycled afterwards, as TypedArray
     * requires.
     */
    private void showCurrentLanguage() {
        TypedArray languageCodes = getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageNames = getResources().obtainTypedArray(R.array.language_name);
        int count = languageCodes.length();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(session.getLanguage(), languageCodes.getString(i))) {
                languageText.setText(languageNames.getString(i));
                break;
            }
        }
        languageCodes.recycle();
        languageNames.recycle();
    }

    /**
     * Unchecks the other two radios by hand; a mode other than auto, light or dark leaves all
     * three unchanged.
     */
    private void selectThemeRadio(String mode) {
        switch (mode) {
            case "auto":
                autoThemeRadio.setChecked(true);
                lightThemeRadio.setChecked(false);
                darkThemeRadio.setChecked(false);
                break;
            case "light":
                autoThemeRadio.setChecked(false);
                lightThemeRadio.setChecked(true);
                darkThemeRadio.setChecked(false);
                break;
            case "dark":
                autoThemeRadio.setChecked(false);
                lightThemeRadio.setChecked(false);
                darkThemeRadio.setChecked(true);
                break;
        }
    }

    /**
     * Collects the ids of the selected languages; with none selected it shows a message and
     * returns before the progress dialog or any request, so nothing needs hiding. Otherwise it
     * sends provider id, token and the id array, and a success reply closes the screen through
     * onBackPressed.
     */
    private void saveSelectedLanguages() {
        JSONObject requestObject = new JSONObject();
        JSONArray speak_languages = new JSONArray();
        try {
            for (Language language : languages) {
                if (language.isSelected()) {
                    speak_languages.put(language.getId());
                }
            }
            if (speak_languages.length() == 0) {
                AppUtils.showMessage(getResources().getString(R.string.msg_plz_select_at_one_language), SettingActivity.this);
                return;
            }

            requestObject.put("provider_id", session.getProviderId());
            requestObject.put("token", session.getToken());
            requestObject.put("languages", speak_languages);

            AppUtils.showProgress(SettingActivity.this, getResources().getString(R.string.msg_waiting_for_update_profile), false, null);

            DriverApi service = ApiClient.getClient().create(DriverApi.class);
            service.updateProviderSetting(DeviceInfo.INSTANCE.buildHeaders(getBaseContext()), ApiClient.createBody(requestObject)).enqueue(new ApiCallback() {
                @Override
                public void onResponse(ApiCall call, ApiResponse response) {
                    AppUtils.hideProgress();
                    if (DateFormats.getInstance().isResponseValid(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            onBackPressed();
                        } else {
                            // On an error reply the screen stays open so the driver can try again.
                            AppUtils.showError(((IsSuccessResponse) response.body()).getErrorCode(), SettingActivity.this);
                        }
                    }

                }

                @Override
                public void onFailure(ApiCall call, Throwable throwable) {
                    AppUtils.hideProgress();
                    Logger.logError(SettingActivity.class.getSimpleName(), throwable);
                }
            });


        } catch (Exception e) {
            Logger.logException(tag, e);
        }
    }

    /* --------------------Listeners--------------------------- */
    @Override
    public void onOnlineStatusChanged(boolean isConnected) {
        if (isConnected) {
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
    public void onAvailabilityChanged(boolean isEnabled) {
        if (isEnabled) {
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
        // The back image routes here, closing the screen the same way as the system back key.
        onBackPressed();
    }

    /* --------------------Overrided methods--------------------------- */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide animation replaces the default transition of the
        // closing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch id maps to one session setter; any other view id is ignored.
        switch (buttonView.getId()) {

            case R.id.switchPushNotificationSound:
                session.setPushNotificationSound(isChecked);
                break;
            case R.id.switchVoiceCommands:
                session.setVoiceCommands(isChecked);
                break;
            case R.id.switchRequestSound:
                session.setRequestSound(isChecked);
                break;
            case R.id.switchPickUpSound:
                session.setPickUpSound(isChecked);
                break;
            case R.id.switchHeatMap:
                session.setHeatMap(isChecked);
                break;
            case R.id.switchTraffic:
                session.setTraffic(isChecked);
                break;
        }

    }

    @Override
    public void onClick(View v) {

    }

    /* --------------------Android methods-------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        versionText = findViewById(R.id.tvVersion);
        requestSoundSwitch = findViewById(R.id.switchRequestSound);
        voiceCommandsSwitch = findViewById(R.id.switchVoiceCommands);
        pickUpSoundSwitch = findViewById(R.id.switchPickUpSound);
        pushNotificationSoundSwitch = findViewById(R.id.switchPushNotificationSound);
        languageText = findViewById(R.id.tvLanguage);
        heatMapSwitch = findViewById(R.id.switchHeatMap);
        trafficSwitch = findViewById(R.id.switchTraffic);
        speakingLanguagesRecycler = findViewById(R.id.rcvSpeakingLanguage);
        notificationLayout = findViewById(R.id.llNotification);

        // The notification section is hidden on Android 8.0 (API 26) and newer and shown on older
        // versions.
        notificationLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.GONE : View.VISIBLE);

        // Listeners are attached before the initial setChecked calls, so restoring a switch whose
        // state changes fires onCheckedChanged, which writes the same session value back.
        pushNotificationSoundSwitch.setOnCheckedChangeListener(this);
        requestSoundSwitch.setOnCheckedChangeListener(this);
        voiceCommandsSwitch.setOnCheckedChangeListener(this);
        pickUpSoundSwitch.setOnCheckedChangeListener(this);
        heatMapSwitch.setOnCheckedChangeListener(this);
        trafficSwitch.setOnCheckedChangeListener(this);
        languageText.setOnClickListener(this);

        pushNotificationSoundSwitch.setChecked(session.isPushNotificationSound());
        requestSoundSwitch.setChecked(session.isRequestSound());
        voiceCommandsSwitch.setChecked(session.isVoiceCommands());
        pickUpSoundSwitch.setChecked(session.isPickUpSound());
        heatMapSwitch.setChecked(session.isHeatMap());
        trafficSwitch.setChecked(session.isTraffic());

        versionText.setText(getAppVersionName());

        maleCheckBox = findViewById(R.id.cbMale);
        femaleCheckBox = findViewById(R.id.cbFemale);
        backImage = findViewById(R.id.btn_back);
        saveButton = findViewById(R.id.btn_save);

        showCurrentLanguage();
        // The request is asynchronous; the grid is filled when the reply arrives, possibly after
        // onCreate has returned.
        loadSpeakingLanguages();

        languageCard = findViewById(R.id.llLanguage);

        languageCard.setOnClickListener(v -> showLanguageDialog());
        // This replaces the listener set on languageText earlier in onCreate, so a tap opens the
        // language dialog instead of reaching onClick.
        languageText.setOnClickListener(v -> showLanguageDialog());
        saveButton.setOnClickListener(v -> saveSelectedLanguages());
        backImage.setOnClickListener(v -> onNavigationClicked());
        setupThemeOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each resume for service-state and provider events.
        setServiceStateListener(this);
        setProviderEventListener(this);

    }

}

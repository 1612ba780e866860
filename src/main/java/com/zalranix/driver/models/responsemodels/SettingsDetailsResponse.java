/*
 * Settings answer read by Gson. The "setting_detail" key fills a field named adminSettings, which
 * is null when the key is absent.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;

public class SettingsDetailsResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("setting_detail") private AdminSettings adminSettings;

    public boolean isSuccess() { return success; }
    public AdminSettings getAdminSettings() { return adminSettings; }
}

/*
 * Prompts the driver to turn on internet access: the negative choice dismisses the dialog instance
 * held by ShiftMainActivity and finishes the whole task, and the positive choice opens the system
 * settings screen.
 */
package com.zalranix.driver

import android.content.Intent
import android.provider.Settings
import com.zalranix.driver.components.EnableDisableDialog

class InternetPromptDialog(
    private val activity: ShiftMainActivity,
    msg: String,
    negativeButtonTitle: String,
    positiveButtonTitle: String
) : EnableDisableDialog(activity, msg, negativeButtonTitle, positiveButtonTitle) {
    override fun onDisableClicked() {
        activity.internetDialog.dismiss()
        activity.finishAffinity()
    }

    override fun onEnableClicked() {
        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}

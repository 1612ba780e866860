/*
 * The main shift screen turns drawer selections into screen launches and switches the driver's
 * transport mode on the server. selectTab maps a drawer position to one of the open* helpers, with
 * the mapping chosen by the stored trip schedule version. handleNavEvent passes the event to
 * switchTransportMode. That method maps the event title to a mode string and posts it with the
 * provider id and session token. On success it stores the new mode, opens MainDrawerActivity and
 * reconnects the app's socket. preferenceHelper is set in onCreate and must be in place before
 * either path runs.
 */
package com.zalranix.driver

import android.content.Intent
import android.os.Bundle
import api2.ApiClient
import api2.DriverApi
import app.ui.callbacks.ShiftMainActivityWrapper
import com.zalranix.captain.R
import com.zalranix.driver.components.EnableDisableDialog
import com.zalranix.driver.models.metro.metroHome.UpdateModeResponse
import com.zalranix.refactor.driver.ui.requestfundstransfer.RequestFundsTransferActivity
import com.zalranix.shift.ui.activity.ShiftHomeComposeActivity
import app.utils.showWarning
import listeners.DrawerCallback2
import models.NavEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ui.DriverMapFragment
import app.utils2.AppPreferences
import app.utils2.AppUtils
import app.utils2.DeviceInfo
import app.utils2.Logger

class ShiftMainActivity : ShiftHomeComposeActivity() {

    /**
     * This is lateinit: reading it before onCreate throws UninitializedPropertyAccessException,
     * and both selectTab and switchTransportMode depend on it.
     */
    lateinit var preferenceHelper: AppPreferences
    /**
     * Log tag used only by the catch block in switchTransportMode.
     */
    private val className = WalletHistoryActivity::class.java.name

    /**
     * Built on first access and reused after that. InternetPromptDialog dismisses this same
     * instance through activity.internetDialog, which is why it is internal rather than private.
     */
    internal val internetDialog: EnableDisableDialog by lazy {
        InternetPromptDialog(
            this,
            getString(R.string.msg_internet_enable),
            getString(R.string.text_no),
            getString(R.string.text_yes)
        )
    }

    private val drawerCallback: DrawerCallback2 = ShiftMainActivityWrapper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = AppPreferences.getInstance(this)
    }

    /**
     * Each open* helper starts one screen and applies the same right-to-left slide transition.
     * Only openDocuments adds an extra: is_click_inside_drawer set to true.
     */
    private fun openContactUs() {
        val intent = Intent(this, ContactUsActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openDocuments() {
        val intent = Intent(this, DocumentActivity::class.java)
        intent.putExtra("is_click_inside_drawer", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openEarnings() {
        val intent = Intent(this, EarningActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openFundsTransfer() {
        val intent = Intent(this, RequestFundsTransferActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openTripHistory() {
        val intent = Intent(this, TripHistoryActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openPayment() {
        val intent = Intent(this, PaymentActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openProfile() {
        val intent = Intent(this, ProfileActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openSettings() {
        val intent = Intent(this, SettingActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openReferral() {
        val intent = Intent(this, ShowReferralActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun openScheduledRides() {
        val intent = Intent(this, ScheduledRidesActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Positions are drawer slots starting at 1. Version 2 places openScheduledRides at 5 and moves
     * the next four items up by one. For example, position 6 opens the referral screen under
     * version 2 but the documents screen otherwise.
     */
    override fun selectTab(pos: Int) {
        // With trip schedule version 2 the drawer has the scheduled rides item at position 5
        if (preferenceHelper.getTripScheduleVersion() == 2) {
            when (pos) {
                1 -> openPayment()
                2 -> openEarnings()
                3 -> openFundsTransfer()
                4 -> openTripHistory()
                5 -> openScheduledRides()
                6 -> openReferral()
                7 -> openDocuments()
                8 -> openProfile()
                9 -> openSettings()
                10 -> openContactUs()
            }
        } else {
            // In this mapping, position 9 and any position not listed, including 0, do nothing;
            // position 10 opens contact us in both mappings.
            when (pos) {
                1 -> openPayment()
                2 -> openEarnings()
                3 -> openFundsTransfer()
                4 -> openTripHistory()
                5 -> openReferral()
                6 -> openDocuments()
                7 -> openProfile()
                8 -> openSettings()
                10 -> openContactUs()
            }
        }
    }

    override fun handleNavEvent(transportTypeModel: NavEvent) {
        switchTransportMode(transportTypeModel)
    }

    private fun switchTransportMode(transportTypeModel: NavEvent) {
        try {
            val tripMode: String
            val jsonParams: HashMap<String, String> = HashMap<String, String>()
            val driverId = preferenceHelper.getProviderId()
            jsonParams["provider_id"] = driverId

            val sessionToken = preferenceHelper.getSessionToken()
            jsonParams["token"] = sessionToken

            // The title is compared with localized strings, so it must match the current resource
            // text exactly. For example, a title equal to R.string.metro_mode sends
            // tripmode=metro, and any title that matches none of them sends shift.
            when {
                transportTypeModel.title == resources.getString(R.string.trip_mode) -> {
                    tripMode = "trip"
                }

                transportTypeModel.title == resources.getString(R.string.metro_mode) -> {
                    tripMode = "metro"
                }

                transportTypeModel.title == resources.getString(R.string.parcel_mode) -> {
                    tripMode = "parcel"
                }

                else -> {
                    tripMode = "shift"
                }
            }
            jsonParams["tripmode"] = tripMode

            val apiService = ApiClient().buildClient("https://api.ridehailing.example/").create(
                DriverApi::class.java
            )

            val call: Call<UpdateModeResponse> = apiService.updateTripMode(DeviceInfo.buildHeaders(this), jsonParams)
            call.enqueue(object : Callback<UpdateModeResponse> {
                override fun onFailure(call: Call<UpdateModeResponse>, throwable: Throwable) {
                    // A failure only hides any progress dialog and logs the throwable; the stored
                    // mode stays unchanged.
                    AppUtils.hideProgressDialog()
                    Logger.handleThrowable(DriverMapFragment::class.java.simpleName, throwable)
                }

                override fun onResponse(call: Call<UpdateModeResponse>, response: Response<UpdateModeResponse>) {
                    // A null body does nothing beyond hiding the dialog.
                    AppUtils.hideProgressDialog()
                    val updateModeResponse = response.body()
                    if (updateModeResponse != null) {
                        if (updateModeResponse.success) {
                            // The server-confirmed current_mode is stored before
                            // MainDrawerActivity is launched. The cast requires the application to
                            // be a ZalranixDriverApplication, or it throws ClassCastException.
                            preferenceHelper.setCurrentMode(updateModeResponse.current_mode)
                            startActivity(
                                Intent(
                                    this@ShiftMainActivity,
                                    MainDrawerActivity::class.java
                                )
                            )
                            (application as ZalranixDriverApplication).reconnectSocket()
                        } else if (updateModeResponse.error_code == "4100") {
                            // Any error code other than this one is dropped without feedback. For
                            // this code, a trip-mode title gets the trip warning, and every other
                            // title, metro and shift included, gets the parcel warning.
                            val message =
                                if (transportTypeModel.title == resources.getString(R.string.trip_mode)) {
                                    getString(R.string.you_are_already_on_trip_mode)
                                } else {
                                    getString(R.string.you_are_already_on_parcel_mode)
                                }
                            this@ShiftMainActivity.showWarning(message)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // This catches exceptions thrown while the request is being built, such as from
            // resource lookups or client setup; failures of the asynchronous call arrive in
            // onFailure instead.
            AppUtils.hideProgressDialog()
            timber.log.Timber.tag(className).d("e: %s", e.message)
        }
    }
}

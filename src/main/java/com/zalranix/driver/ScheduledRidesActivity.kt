/*
 * Shows a driver's scheduled rides in two tabs, each with its own RecyclerView, list and server
 * call. selectTab switches the views and button styles, then starts a load: the accepted tab calls
 * getAcceptedScheduledTrips into upcomingRides, and the other tab calls getAllScheduledTrips into
 * completedRides. Each load empties its list and sends the provider id and session token read in
 * onCreate; a successful, non-empty reply refills the list and notifies the adapter, and every
 * other outcome ends in showEmptyState. onResume reruns selectTab for the remembered tab, so each
 * return to the screen fetches its data again. Tapping a row comes back through openRideDetail.
 */
package com.zalranix.driver

import adapters.ScheduledRidesAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import api2.ApiClient
import api2.DriverApi
import com.zalranix.captain.R
import com.zalranix.driver.models.scheduledRides.AllAvailableTripsResponse
import com.zalranix.driver.models.scheduledRides.ScheduledRideModel
import app.binding.ScheduleTripBinding
import listeners.ScheduledRidesListener
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.utils2.AppUtils
import app.utils2.DeviceInfo
import app.utils2.Logger

class ScheduledRidesActivity : BaseActivity(), ScheduledRidesListener {

    /**
     * Set in onCreate; every other method reaches its views through it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: ScheduleTripBinding

    /**
     * Recorded by selectTab so that onResume reopens the same tab; it starts false, so the first
     * onResume loads the available tab through loadCompletedRides.
     */
    private var isUpcomingSelected = false
    /**
     * Both values are read once from the session in onCreate and sent with every request as
     * provider_id and token.
     */
    private var sessionToken: String = ""
    private var providerId: String = ""

    /**
     * These back the accepted (upcomingRides) and available (completedRides) adapters. The loads
     * clear and refill these same objects rather than assigning new lists, and they pair each
     * change with a range notification.
     */
    private var upcomingRides = arrayListOf<ScheduledRideModel>()
    private var completedRides = arrayListOf<ScheduledRideModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScheduleTripBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionToken = session.getSessionToken()
        providerId = session.getProviderId()

        // Each adapter receives its list once here, with the activity as listener; the second
        // argument is true only for the accepted list.
        binding.rvAcceptedList.adapter =
            ScheduledRidesAdapter(this, true, upcomingRides, this)

        binding.rvAvailableList.adapter =
            ScheduledRidesAdapter(this, false, completedRides, this)

        binding.btnAcceptedRides.setOnClickListener {
            selectTab(true)
        }

        binding.btnAvailableRides.setOnClickListener {
            selectTab(false)
        }

        binding.btnBack.setOnClickListener {
            onNavigationClicked()
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs after onCreate on the first show and again on every return, so the current
        // tab's data is fetched again each time.
        selectTab(isUpcomingSelected)
    }

    /**
     * ACCEPTED RIDES TAB
     */
    private fun loadUpcomingRides() {

        // The list is emptied before the request so stale rows disappear while it runs; the
        // isNotEmpty check avoids sending a notify with a zero count.
        if (upcomingRides.isNotEmpty()) {
            val size = upcomingRides.size

            upcomingRides.clear()

            binding.rvAcceptedList.adapter?.notifyItemRangeRemoved(0, size)
        }

        try {

            val jsonParams: HashMap<String, String> = HashMap()

            jsonParams["provider_id"] = providerId
            jsonParams["token"] = sessionToken

            // The progress dialog is hidden in onResponse, or by showEmptyState on failure or on
            // an empty result.
            AppUtils.showProgressDialog(this@ScheduledRidesActivity, "", false, null)
            val call: Call<AllAvailableTripsResponse> = ApiClient.getClient().create(
                DriverApi::class.java
            ).getAcceptedScheduledTrips(DeviceInfo.buildHeaders(this), jsonParams)

            call.enqueue(object : Callback<AllAvailableTripsResponse> {
                override fun onFailure(call: Call<AllAvailableTripsResponse>, throwable: Throwable) {
                    showEmptyState()
                }

                override fun onResponse(
                    call: Call<AllAvailableTripsResponse>,
                    response: Response<AllAvailableTripsResponse>
                ) {

                    AppUtils.hideProgressDialog()

                    val allAvailableTripsResponse = response.body()

                    // body() is null when the HTTP status is not successful or there is no body;
                    // that case, a success of false and an empty data list all lead to the empty
                    // view.
                    if (allAvailableTripsResponse != null) {

                        if (allAvailableTripsResponse.success && !allAvailableTripsResponse.data.isEmpty()) {

                            // The list is cleared again here because an earlier request may have
                            // filled it, so the new items always start at position 0.
                            val oldSize = upcomingRides.size
                            upcomingRides.clear()
                            binding.rvAcceptedList.adapter?.notifyItemRangeRemoved(0, oldSize)
                            upcomingRides.addAll(allAvailableTripsResponse.data)

                            // notifyItemRangeInserted returns Unit, so the elvis branch runs only
                            // when no adapter is attached. Example: with 3 old rows and 5 new
                            // ones, rows 0–2 are removed above and rows 0–4 are inserted here.
                            binding.rvAcceptedList.adapter?.notifyItemRangeInserted(
                                0,
                                allAvailableTripsResponse.data.size
                            ) ?: showEmptyState()

                        } else {
                            showEmptyState()
                        }

                    } else {
                        showEmptyState()
                    }
                }
            })

        } catch (e: JSONException) {
            Logger.handleException(tag, e)
        }
    }

    /**
     * AVAILABLE RIDES TAB
     */
    private fun loadCompletedRides() {

        // This is the same pre-request reset as in loadUpcomingRides, applied to the available
        // list.
        if (completedRides.isNotEmpty()) {

            val size = completedRides.size
            completedRides.clear()

            binding.rvAvailableList.adapter?.notifyItemRangeRemoved(0, size)
        }

        try {

            val jsonParams: HashMap<String, String> = HashMap()
            jsonParams["provider_id"] = providerId
            jsonParams["token"] = sessionToken

            AppUtils.showProgressDialog(this@ScheduledRidesActivity, "", false, null)

            val call: Call<AllAvailableTripsResponse> = ApiClient.getClient().create(
                DriverApi::class.java
            ).getAllScheduledTrips(DeviceInfo.buildHeaders(this), jsonParams)

            call.enqueue(object : Callback<AllAvailableTripsResponse> {
                override fun onFailure(call: Call<AllAvailableTripsResponse>, throwable: Throwable) {
                    showEmptyState()

                    timber.log.Timber.d("SCHEDULE_RIDES:: exception: ${throwable.message}")
                }

                override fun onResponse(
                    call: Call<AllAvailableTripsResponse>,
                    response: Response<AllAvailableTripsResponse>
                ) {

                    AppUtils.hideProgressDialog()

                    val allTripsResponse = response.body()

                    if (allTripsResponse != null) {

                        if (allTripsResponse.success && !allTripsResponse.data.isEmpty()) {

                            // The list is cleared here for the same reason as on the accepted tab.
                            // For example, a 4-row list replaced by 2 rows sends remove(0, 4) and
                            // then insert(0, 2).
                            val oldSize = completedRides.size
                            completedRides.clear()
                            binding.rvAvailableList.adapter?.notifyItemRangeRemoved(0, oldSize)
                            completedRides.addAll(allTripsResponse.data)

                            binding.rvAvailableList.adapter?.notifyItemRangeInserted(
                                0,
                                allTripsResponse.data.size
                            ) ?: showEmptyState()

                        } else {
                            showEmptyState()
                        }

                    } else {
                        showEmptyState()
                    }
                }
            })

        } catch (e: JSONException) {
            Logger.handleException(tag, e)
        }
    }

    /**
     * TAB CHANGE
     */
    private fun selectTab(isUpcoming: Boolean) {

        // Each branch shows one list and hides the other list and the empty view. It then swaps
        // the active and inactive styles on the two buttons and starts that tab's load.
        if (isUpcoming) {

            binding.rvAcceptedList.visibility = View.VISIBLE
            binding.rvAvailableList.visibility = View.GONE
            binding.noRecordFound.visibility = View.GONE

            binding.btnAcceptedRides.setTextColor(
                getColor(R.color.white_all)
            )

            binding.btnAcceptedRides.setBackgroundResource(
                R.drawable.tab_bg_active
            )

            binding.btnAvailableRides.setTextColor(
                getColor(R.color.black)
            )

            binding.btnAvailableRides.setBackgroundResource(
                R.drawable.tab_bg
            )

            loadUpcomingRides()

        } else {

            binding.rvAcceptedList.visibility = View.GONE
            binding.rvAvailableList.visibility = View.VISIBLE
            binding.noRecordFound.visibility = View.GONE

            binding.btnAcceptedRides.setTextColor(
                getColor(R.color.black)
            )

            binding.btnAcceptedRides.setBackgroundResource(
                R.drawable.tab_bg
            )

            binding.btnAvailableRides.setTextColor(
                getColor(R.color.white_all)
            )

            binding.btnAvailableRides.setBackgroundResource(
                R.drawable.tab_bg_active
            )

            loadCompletedRides()
        }

        // The load only enqueues a request, so this flag is set before any reply is handled.
        isUpcomingSelected = isUpcoming
    }

    /**
     * EMPTY VIEW
     */
    private fun showEmptyState() {

        // The progress dialog is hidden here because the failure paths reach this method without
        // going through onResponse. Both lists are hidden whichever tab is active; the next
        // selectTab hides the empty view again.
        AppUtils.hideProgressDialog()

        binding.noRecordFound.visibility = View.VISIBLE
        binding.rvAvailableList.visibility = View.GONE
        binding.rvAcceptedList.visibility = View.GONE
    }

    override fun onClick(v: View?) {}

    override fun openRideDetail(scheduledRide: ScheduledRideModel) {

        val intent =
            Intent(this@ScheduledRidesActivity, ScheduledRideDetailActivity::class.java)

        // This putExtra overload compiles only because ScheduledRideModel is Parcelable or
        // Serializable; the detail screen has to read it back under the same key.
        intent.putExtra("scheduledRide", scheduledRide)

        startActivity(intent)

        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }

    /**
     * Tab changes come from the two buttons' click listeners set in onCreate, so this callback has
     * no work to do.
     */
    override fun onTabChanged(isUpcoming: Boolean) {}

    /**
     * Shared with the back button wired in onCreate, so both routes leave the screen the same way.
     */
    override fun onNavigationClicked() {
        onBackPressed()
    }

    override fun onRetry() {}

    override fun onLoadingChanged(sLoading: Boolean) {}

    override fun onListRefreshed() {}
}

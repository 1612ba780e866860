/*
 * Runs a driver's shift planning screen: creating it loads the city's zones, then the driver's
 * active route plan, which marks that plan's zones as selected and lists its day plans in a week
 * order that starts on Saturday. Tapping an unselected zone first asks for a time, then either
 * creates a route plan (when the session holds no route id) or adds the zone to the existing plan;
 * tapping a selected zone removes it from the plan. Toggling a day sends that day's new active
 * state and its times. The zones, selectedZoneIds and daysList lists are changed only from
 * successful responses, and the progress message doubles as a busy flag, so taps are ignored while
 * a request shows it.
 */
package com.zalranix.driver.shift

import adapters.DayPlannerAdapter
import adapters.ZonePlannerAdapter
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import api2.ApiClient
import api2.DriverApi
import app.binding.ShiftPlannerBinding
import app.utils.showError
import app.utils.showSuccess
import app.utils2.Logger
import com.google.gson.Gson
import com.zalranix.captain.R
import com.zalranix.driver.BaseActivity
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.base.BaseShiftModel
import com.zalranix.driver.models.shift.AreaZonesModel
import com.zalranix.driver.models.shift.dayPlans.DayPlanModel
import com.zalranix.driver.models.shift.routePlans.CreateRoutePlanModel
import com.zalranix.driver.models.shift.routePlans.RouteDayModel
import com.zalranix.driver.models.shift.zone.ZoneModel
import listeners.DayPlannerCallback
import listeners.ShiftPlannerActionListener
import logging.AppLogger
import network.ApiCall
import network.ApiCallback
import network.ApiResponse
import org.json.JSONException
import ui.TripFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the day and zone callbacks so that the adapters built here, which receive this
 * activity as their listener, report taps back to this screen.
 */
class ShiftPlannerActivity : BaseActivity(), DayPlannerCallback, ShiftPlannerActionListener {
    private lateinit var binding: ShiftPlannerBinding
    /**
     * One ZoneModel per area zone, in the order the server returns them; the zone adapter shows
     * this same list, so the row positions it reports index straight into it.
     */
    private val zones = ArrayList<ZoneModel>()
    /**
     * Holds the server's selected_zone_ids for the active route plan; toggleZoneSelection builds
     * each complete update payload from this list.
     */
    private val selectedZoneIds = ArrayList<String>()
    /**
     * Assigned only when the active route plan has day plans; toggleDayPlan indexes it by adapter
     * position.
     */
    private lateinit var daysList: List<DayPlanModel>

    /* =========================================
       CREATE ROUTE PLAN API
       ========================================= */
    private fun createRoutePlan(position: Int, model: AreaZonesModel, s: String) {
        try {
            showStatus(getString(R.string.adding_day_plan))

            // A single zone id is sent as a one-element list, and shift_starts_at carries the
            // "HH:mm" string built in pickTimeForZone; timezone is the device's default zone id,
            // for example "Europe/Berlin".
            val params = hashMapOf<String, Any>(
                "driver_id" to session.providerId,
                "city_id" to session.cityId,
                "shift_starts_at" to s,
                "timezone" to TimeZone.getDefault().id,
                "selected_zone_ids" to listOf(
                    model.id
                )
            )

            val api = ApiClient().baseUrl("https://shift-api.example/v1/")
                .create(DriverApi::class.java)
            // On success the whole plan is fetched again rather than patched locally, which is how
            // the new route id reaches the session.
            api.createRoutePlan(params).enqueue(object : ApiCallback<CreateRoutePlanModel>() {
                override fun onFailure(call: ApiCall<CreateRoutePlanModel>, t: Throwable) {
                    hideStatus()
                    Logger.logException(TripFragment::class.java.simpleName, t)
                }

                override fun onResponse(call: ApiCall<CreateRoutePlanModel>, response: ApiResponse<CreateRoutePlanModel>) {
                    hideStatus()
                    // Only a 404 shows the server's message; any other response without a
                    // successful body ends with just the status cleared.
                    if (response.code() == 404) {
                        this@ShiftPlannerActivity.showError(response.message())
                        return
                    }
                    val model = response.body() as CreateRoutePlanModel?
                    if (model != null && model.success) {
                        fetchRoutePlan()
                    }
                }
            })
        } catch (e: JSONException) {
            hideStatus()
            Logger.logError(tag, e)
        }
    }

    /* =========================================
       FETCH ZONES API
       ========================================= */
    private fun loadZones() {
        try {
            showStatus(getString(R.string.loading_zones))

            val api =
                ApiClient().baseUrl("https://shift-api.example/v1/").create(DriverApi::class.java)

            // Zones are requested by the session's city id.
            api.getZones(session.cityId).enqueue(object : ApiCallback<BaseShiftModel<List<AreaZonesModel>>>() {
                override fun onFailure(call: ApiCall<BaseShiftModel<List<AreaZonesModel>>>, t: Throwable) {
                    hideStatus()
                    Logger.logException(TripFragment::class.java.simpleName, t)
                }

                override fun onResponse(call: ApiCall<BaseShiftModel<List<AreaZonesModel>>>, response: ApiResponse<BaseShiftModel<List<AreaZonesModel>>>) {
                    val model = response.body() as BaseShiftModel<List<AreaZonesModel>>?
                    if (model != null && model.success) {
                        val model =
                            response.body() as BaseShiftModel<List<AreaZonesModel>>?
                        if (model != null && model.success) {
                            AppLogger.log("ZONE_DEBUG:: Response: $model")

                            // Each area zone starts unselected with an empty route id; selection
                            // is applied afterwards from the route plan.
                            for (zone in model.data.results) {
                                zones.add(ZoneModel(zone, "", false))
                            }

                            // The status stays visible until fetchRoutePlan's callback hides it,
                            // so taps stay blocked across both requests.
                            fetchRoutePlan()
                        }
                    } else {
                        // Without a successful body the route plan is never fetched, so both lists
                        // stay empty.
                        hideStatus()
                    }
                }
            })
        } catch (e: JSONException) {
            Logger.logError(tag, e)
        }
    }

    /* =========================================
       FETCH ROUTE PLAN API
       ========================================= */
    private fun fetchRoutePlan() {
        try {

            val api = ApiClient().baseUrl("https://shift-api.example/v1/").create(DriverApi::class.java)

            api.getActiveRoutePlan(session.cityId, session.providerId)
                .enqueue(object : ApiCallback<BaseModel<RouteDayModel>>() {
                    override fun onFailure(call: ApiCall<BaseModel<RouteDayModel>>, t: Throwable) {
                        hideStatus()
                        Logger.logException(TripFragment::class.java.simpleName, t)
                    }

                    override fun onResponse(call: ApiCall<BaseModel<RouteDayModel>>, response: ApiResponse<BaseModel<RouteDayModel>>) {
                        hideStatus()
                        // A 404 or 400 is treated as having no active plan: every zone is shown
                        // unselected and daysList is left unassigned.
                        if (response.code() == 404 || response.code() == 400) {
                            binding.zonesList.adapter =
                                ZonePlannerAdapter(this@ShiftPlannerActivity, zones, this@ShiftPlannerActivity)
                            return
                        }

                        val model = response.body() as BaseModel<RouteDayModel>?
                        if (model != null && model.success) {
                            if (model.data!!.routingPlan != null) {
                                val routingPlan = model.data.routingPlan
                                // Storing the route id makes later zone picks update this plan
                                // instead of creating a new one (see pickTimeForZone).
                                session.setRouteId(routingPlan.id)
                                selectedZoneIds.addAll(model.data.routingPlan.selected_zone_ids)
                                // Plan zone ids are matched against loaded zones by _id; ids that
                                // match no loaded zone are skipped, and a matched zone gets the
                                // zone id as its routeId.
                                for (id in routingPlan.selected_zone_ids) {
                                    for (zone in zones) {
                                        if (zone.areaZonesModel._id == id) {
                                            zone.routeId = id
                                            zone.isSelected = true
                                        }
                                    }
                                }
                                binding.zonesList.adapter =
                                    ZonePlannerAdapter(this@ShiftPlannerActivity, zones, this@ShiftPlannerActivity)
                            }
                            if (!model.data.routingDaysPlan.isEmpty()) {
                                daysList = model.data.routingDaysPlan
                                val order = listOf(
                                    "Saturday",
                                    "Sunday",
                                    "Monday",
                                    "Tuesday",
                                    "Wednesday",
                                    "Thursday",
                                    "Friday"
                                )
                                // Example: plans for Monday, Saturday and Friday sort to Saturday,
                                // Monday, Friday.
                                daysList = daysList.sortedWith(DayOrderComparator(order))
                                binding.plannerList.adapter =
                                    DayPlannerAdapter(
                                        this@ShiftPlannerActivity,
                                        daysList,
                                        this@ShiftPlannerActivity
                                    )
                            }
                        }
                    }
                })
        } catch (e: JSONException) {
            hideStatus()
            Logger.logError(tag, e)
        }
    }

    // Orders day plans by the position of their day in the given week order
    private class DayOrderComparator(private val order: List<String>) :
        Comparator<DayPlanModel> {
        override fun compare(
            o1: DayPlanModel,
            o2: DayPlanModel
        ): Int {
            // indexOf gives -1 for a name missing from the list or cased differently, such as
            // "monday", so such plans sort ahead of Saturday.
            val index1 = order.indexOf(o1.day)
            val index2 = order.indexOf(o2.day)
            return index1.compareTo(index2)
        }
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

    /**
     * isStatusHidden reads the visibility set here, so every request path must call this when it
     * ends, or later taps stay ignored.
     */
    private fun hideStatus() {
        binding.progressMessage.text = ""
        binding.progressMessage.visibility = View.INVISIBLE
        binding.progressIndicator.visibility = View.INVISIBLE
    }

    /**
     * Serves as the busy guard for onDayToggled and onZoneClick.
     */
    private fun isStatusHidden(): Boolean = binding.progressMessage.visibility == View.INVISIBLE

    private fun showStatus(s: String) {
        binding.progressMessage.text = s
        binding.progressMessage.visibility = View.VISIBLE
        binding.progressIndicator.visibility = View.VISIBLE
    }

    /**
     * Today's date and the current time are read once, to preset the picker and to date the picked
     * time.
     */
    private fun pickTimeForZone(position: Int, zone: ZoneModel) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The last argument false makes the picker use the 12-hour AM/PM format.
        val dialog = TimePickerDialog(
            this,
            { view, hourOfDay, minute1 ->

                val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // The picked hour and minute go onto a UTC calendar and are formatted in UTC, so
                // the string equals the wall-clock time that was picked: choosing 8:30 PM yields
                // "20:30" in any device zone.
                cal.set(year, month, day, hourOfDay, minute1)

                val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val s = sdf.format(cal.time)
                // With no stored route id a plan is created with this zone and time; otherwise the
                // zone is added to the existing plan and the picked time is not sent.
                if (session.getRouteId().isNullOrEmpty()) {
                    createRoutePlan(position, zone.areaZonesModel, s)
                } else
                    toggleZoneSelection(position, zone)
            },
            hour,
            minute,
            false
        )
        dialog.show()
    }

    /* =========================================
       TOGGLE DAY PLAN API
       ========================================= */
    private fun toggleDayPlan(position: Int, dayPlan: DayPlanModel) {
        try {

            // The message, and later the outcome, are chosen from the day's state before the
            // toggle.
            val msg = if (dayPlan.is_active) getString(R.string.removing_day_plan) else getString(
                R.string.adding_day_plan
            )
            showStatus(msg)

            val params = hashMapOf<String, Any>(
                "driver_id" to session.providerId,
                "driver_routing_plan_id" to session.getRouteId(),
                "day" to dayPlan.day,
            )

            // Times are sent only when activating a day, and the "Set" placeholder becomes an
            // empty string: start "Set" with end "17:00" sends "" and "17:00".
            if (!dayPlan.is_active) {
                params["start_time"] = dayPlan.start_time?.takeIf { it != "Set" } ?: ""
                params["end_time"] = dayPlan.end_time?.takeIf { it != "Set" } ?: ""
            }
            // The server receives the inverse of the current active flag.
            params.put("is_active", !dayPlan.is_active)
            val api =
                ApiClient().baseUrl("https://shift-api.example/v1/").create(DriverApi::class.java)

            api.updateDayPlan(dayPlan._id, params).enqueue(object : ApiCallback<BaseModel<Void>>() {
                override fun onFailure(call: ApiCall<BaseModel<Void>>, t: Throwable) {
                    hideStatus()
                    Logger.logException(TripFragment::class.java.simpleName, t)
                }

                override fun onResponse(call: ApiCall<BaseModel<Void>>, response: ApiResponse<BaseModel<Void>>) {
                    hideStatus()
                    // Local state changes only for a 200 with a successful body; any other code
                    // shows the server's message.
                    if (response.code() == 200) {
                        val model = response.body() as BaseModel<Void>?
                        if (model != null && model.success) {
                            this@ShiftPlannerActivity.showSuccess(
                                if (dayPlan.is_active) getString(R.string.day_plan_removed) else getString(
                                    R.string.day_plan_added
                                )
                            )
                            // Deactivating resets both times to the "Set" placeholder; activating
                            // keeps the times that were sent. Only the row at this position is
                            // redrawn.
                            if (dayPlan.is_active) {
                                daysList.get(position).is_active = false
                                daysList.get(position).start_time = "Set"
                                daysList.get(position).end_time = "Set"
                            } else {
                                daysList.get(position).is_active = true
                                daysList.get(position).start_time = dayPlan.start_time
                                daysList.get(position).end_time = dayPlan.end_time
                            }
                            if (binding.plannerList.adapter != null) {
                                binding.plannerList.adapter!!.notifyItemChanged(position)
                            }
                        }
                    } else {
                        this@ShiftPlannerActivity.showError(
                            response.message()
                        )
                    }
                }
            })
        } catch (e: JSONException) {
            hideStatus()
            Logger.logError(tag, e)
        }
    }

    private fun toggleZoneSelection(position: Int, zone: ZoneModel) {
        try {

            val msg = getString(R.string.removing_route_plan)
            showStatus(msg)

            val params = hashMapOf<String, Any>(
                "driver_id" to session.providerId,
                "city_id" to session.cityId,
                "timezone" to TimeZone.getDefault().id,
            )
            // A copy of the zone list is changed before the request because the payload carries
            // the full selection after the toggle, not a delta.
            val newZoneIds = ArrayList(selectedZoneIds)
            // Removal deletes the first equal id and leaves the list unchanged when it is missing;
            // for example, with [a, b] selected, tapping selected zone b sends [a].
            if (zone.isSelected) {
                newZoneIds.remove(zone.areaZonesModel.id)
            } else
                newZoneIds.add(zone.areaZonesModel.id)

            params["selected_zone_ids"] = newZoneIds.toList()

            // Logs the state before the toggle and the full payload that is sent.
            AppLogger.log("ADD_DAY_PLAN:: isSelected: ${zone.isSelected}")
            AppLogger.log("ADD_DAY_PLAN:: update map: ${params}")

            val api =
                ApiClient().baseUrl("https://shift-api.example/v1/").create(DriverApi::class.java)

            // The update targets the plan whose id fetchRoutePlan stored in the session.
            api.updateRoutePlan(session.getRouteId(), params).enqueue(object : ApiCallback<BaseModel<Void>>() {
                override fun onFailure(call: ApiCall<BaseModel<Void>>, t: Throwable) {
                    hideStatus()
                    Logger.logException(TripFragment::class.java.simpleName, t)
                }

                override fun onResponse(call: ApiCall<BaseModel<Void>>, response: ApiResponse<BaseModel<Void>>) {
                    hideStatus()
                    if (response.code() == 404) {
                        this@ShiftPlannerActivity.showError(response.message())
                        return
                    }
                    val model = response.body() as BaseModel<Void>?
                    if (model != null && model.success) {
                        this@ShiftPlannerActivity.showSuccess(
                            getString(R.string.route_removed)
                        )
                        // selectedZoneIds takes the new selection only once the server accepts it.
                        selectedZoneIds.clear()
                        selectedZoneIds.addAll(newZoneIds)
                        // The flag is flipped from the zone's state before the request, and that
                        // row is redrawn.
                        zones.get(position).isSelected = !zone.isSelected
                        binding.zonesList.adapter!!.notifyItemChanged(position)
                    }
                }
            })
        } catch (e: JSONException) {
            hideStatus()
            Logger.logError(tag, e)
        }
    }

    /**
     * The binding is inflated and set as the content view before loadZones, because the request
     * callbacks write to its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShiftPlannerBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())

        binding.backButton.setOnClickListener {
            finish()
        }

        // Starts the chain of the zone request followed by the route plan request.
        loadZones()

        binding.viewAllZonesText.setOnClickListener {
            val intent = Intent(this@ShiftPlannerActivity, ShiftMapActivity::class.java)
            // Sends every zone as Gson JSON under "all_zone", including the selection flags at the
            // time of the tap; the list is empty while zones are still loading.
            intent.putExtra("all_zone", Gson().toJson(zones))
            startActivity(intent)
        }

    }

    /**
     * Both back paths go through the activity's standard back handling.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun onNavigationClicked() {
        onBack()
    }

    override fun onEnabledChanged(value: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onFlagChanged(value: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onDayToggled(
        position: Int,
        dayPlanModel: DayPlanModel
    ) {
        // Ignored while a request's status is showing.
        if (isStatusHidden()) {
            toggleDayPlan(position, dayPlanModel)
        }
    }

    override fun onPlannerAction() {
        TODO("Not yet implemented")
    }

    override fun onClearRequested() {
        TODO("Not yet implemented")
    }

    override fun onZoneClick(
        position: Int,
        zone: ZoneModel
    ) {
        if (isStatusHidden()) {
            // An unselected zone goes through the time picker first; a selected one is removed at
            // once, without asking for a time.
            if (!zone.isSelected)
                pickTimeForZone(position, zone)
            else
                toggleZoneSelection(position, zone)
        }
    }

    override fun onMapClick(zone: AreaZonesModel) {
        val intent = Intent(this, ShiftMapActivity::class.java)
        // Opens the map for one zone, passed as Gson JSON under the "zone" key.
        intent.putExtra("zone", Gson().toJson(zone))
        startActivity(intent)
    }

}

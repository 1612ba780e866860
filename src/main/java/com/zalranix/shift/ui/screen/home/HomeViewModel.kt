/*
 * Holds the home screen's state for a driver's shifts and routes, using ids kept in SessionStore.
 * Each network action first checks for the city and provider ids. It then sets a status message
 * and collects a ShiftRepository flow in viewModelScope, where each emission updates the loading
 * flag and errors go to showError. The time-picker callbacks run through the companion functions.
 * They either rewrite one day's start or end time in daysState, or turn a picked time into a
 * create or update request, depending on whether a routing plan id is stored. The UI reads the
 * Compose state and StateFlows through the getters at the end.
 */
package com.zalranix.shift.ui.screen.home

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import utils.showError
import com.google.android.gms.maps.model.LatLng
import results.RouteResult
import plans.DayPlanModel
import zone.Zone
import routing.RouteModel
import logging.AppLogger
import resources.Strings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import shiftdata.ShiftRepository
import models.NavEvent
import app.request.SessionStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HomeViewModel(
    private val appCache: SessionStore, private val repoShift: ShiftRepository,
    private val applicationContext: Context
) : ViewModel() {

    private val loading = mutableStateOf(false)
    private val message = mutableStateOf("")
    private val saving = mutableStateOf(false)
    private val loadingRoute = mutableStateOf(false)
    /**
     * The map starts at zoom 16, centred on LatLng(0.0, 0.0), until something changes these
     * values.
     */
    private val zoomLevel = mutableFloatStateOf(16f)
    private val location = mutableStateOf(LatLng(0.0, 0.0))
    private val mapVisible = mutableStateOf(false)
    private var pendingDays: MutableList<DayPlanModel> = mutableListOf()
    private val planSaved = mutableStateOf(false)
    private var routes: MutableList<NavEvent> = mutableListOf()
    /**
     * The day list the screen edits. loadShifts replaces it, and onTimeChangedInternal rewrites
     * single entries in it.
     */
    private val daysState = MutableStateFlow<List<DayPlanModel>>(emptyList())
    private val daysFlow = daysState.asStateFlow()

    private val routeResultState = MutableStateFlow<RouteModel?>(null)
    private val routeResultFlow = routeResultState.asStateFlow()
    private val routeStatusState = MutableStateFlow<RouteEvent?>(null)
    private val routeStatusFlow = routeStatusState.asStateFlow()

    private val shiftsState = MutableStateFlow<List<ShiftModel>>(emptyList())
    private val shiftsFlow = shiftsState.asStateFlow()

    /**
     * Needs both cityId and providerId. If either is null, it shows an error and makes no request.
     * The loading flag is only set once the flow emits.
     */
    fun loadShifts(context: Context) {

        if (appCache.cityId == null || appCache.providerId == null) {
            showError(context, applicationContext.getString(Strings.cityOrDriverMissing))
            return
        }

        setMessage(applicationContext.getString(Strings.loadingMessage))

        viewModelScope.launch {

            repoShift.fetchShifts(
                appCache.cityId!!,
                appCache.providerId!!
            ).onEach { result ->

                setLoading(result is RouteResult.Loading)

                when (result) {

                    is RouteResult.Success -> {
                        // Both flows are filled from the same result: the whole result as the
                        // route status, and its shifts as the day list.
                        routeStatusState.value = result.data
                        daysState.value = result.data.shifts
                    }

                    is RouteResult.Error -> {
                        showError(context, result.message)
                    }

                    else -> {}
                }

            }.launchIn(viewModelScope)

        }
    }

    /**
     * Only addDayPlan calls this, when no routing plan id is stored yet. Its payload has no plan
     * id, unlike saveRoute's.
     */
    private fun createRouteAt(context: Context, zone: Zone, shiftStartsAt: String) {
        if (appCache.cityId == null || appCache.providerId == null) {
            showError(context, applicationContext.getString(Strings.cityOrDriverMissing))
            return
        }
        setLoading(true)
        setMessage(applicationContext.getString(Strings.creatingRoute))

        // timezone is the device's default zone id, sent next to a start time that addDayPlan
        // formats in UTC.
        val payload = hashMapOf(
            "driver_id" to appCache.providerId!!,
            "city_id" to appCache.cityId!!,
            "shift_starts_at" to shiftStartsAt,
            "timezone" to TimeZone.getDefault().id,
            "selected_zone_ids" to listOf(zone.id)
        )

        viewModelScope.launch {

            repoShift.createRoute(payload)
                .onEach { result ->
                    setLoading(result is RouteResult.Loading)
                    when (result) {
                        is RouteResult.Success -> {
                        }

                        is RouteResult.Error -> {
                            showError(context, result.message)
                        }

                        else -> {}
                    }
                }
                .launchIn(viewModelScope)

        }
    }

    /**
     * These functions take the view model as an explicit model argument. Because the companion
     * sits inside the class, they can still write its private state.
     */
    companion object {
        private fun onDayTimeSet(
            isStart: Boolean,
            model: HomeViewModel,
            dayPlanModel: DayPlanModel,
            picker: TimePicker?,
            hour: Int,
            minute: Int
        ) {
            onTimeChangedInternal(isStart, model, dayPlanModel, picker, hour, minute)
        }

        private fun onTimeChangedInternal(
            isStart: Boolean,
            model: HomeViewModel,
            dayPlanModel: DayPlanModel,
            picker: TimePicker?,
            hour: Int,
            minute: Int
        ) {
            // Converts a 24-hour value to a 12-hour one. 0 and 12 become 12, and 13 becomes 1, for
            // example.
            val hour2 = if (hour == 0 || hour == 12) {
                12
            } else {
                hour % 12
            }
            // The AM or PM suffix comes from the original hour. For example, hour 0 and minute 5
            // give "12:05 AM", and hour 13 and minute 30 give "01:30 PM".
            val formattedTime = String.format(
                Locale.ENGLISH,
                "%02d:%02d %s",
                hour2,
                minute,
                if (hour < 12) "AM" else "PM"
            )
            // A new list is built with copy() rather than changed in place, so the StateFlow sees
            // a new value and emits. Every entry whose day equals the picked one gets the new
            // time.
            model.daysState.value = model.daysState.value.map { dayPlanModel2 ->
                if (dayPlanModel2.day == dayPlanModel.day) {
                    if (isStart) dayPlanModel2.copy(
                        startTime = formattedTime
                    ) else dayPlanModel2.copy(
                        endTime = formattedTime
                    )
                } else {
                    dayPlanModel2
                }
            }
        }

        /**
         * month uses Calendar's zero-based numbering, matching how showDatePicker reads it.
         */
        private fun addDayPlan(
            year: Int,
            month: Int,
            day: Int,
            model: HomeViewModel,
            context: Context,
            zone: Zone,
            picker: TimePicker,
            hour: Int,
            minute: Int
        ) {

            // The picked wall-clock time is stored and formatted in UTC.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

            // Seconds and milliseconds are not reset, so they keep the values from getInstance.
            // Only hour and minute reach the formatted string.
            calendar.set(year, month, day, hour, minute)

            // The calendar and the formatter both use UTC, so the picked numbers pass through
            // unchanged. Picking 14:30 gives "14:30" in 24-hour form, whatever the device zone.
            val utcFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            utcFormat.timeZone = TimeZone.getTimeZone("UTC")
            val shiftStartUtc = utcFormat.format(calendar.time)

            // A missing or empty id (nothing stored yet) creates a new route.
            if (model.getRoutingPlanId().isNullOrEmpty()) {
                AppLogger.log("ADD_DAY_PLAN:: Creating New Route")
                zone.lastDay
                model.createRouteAt(context, zone, shiftStartUtc)
            } else {
                AppLogger.log("ADD_DAY_PLAN:: Updating Route")
                model.saveRoute(context, zone, shiftStartUtc)
            }

        }
    }

    /**
     * The dialog opens at the current local time in 12-hour mode. The chosen time is applied to
     * the given day as its start time or end time, depending on isStart.
     */
    fun showTimePicker(context: Context, dayPlanModel: DayPlanModel, isStart: Boolean) {
        val calendar = Calendar.getInstance()
        TimePickerDialog(
            context,
            { picker, selectedHour: Int, selectedMinute: Int ->
                onDayTimeSet(isStart, this, dayPlanModel, picker, selectedHour, selectedMinute)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        ).show()
    }

    /**
     * Does nothing and shows no error when no routing plan id is stored. The payload has only the
     * driver id and the plan id.
     */
    fun removeRoute(context: Context, dayPlanModel: DayPlanModel) {

        if (appCache.cityId == null || appCache.providerId == null) {
            showError(context, applicationContext.getString(Strings.cityOrDriverMissing))
            return
        }

        val routingPlanId = appCache.driverRoutingPlanId ?: return

        setLoading(true)
        setMessage(applicationContext.getString(Strings.updatingRoute))

        val payload = hashMapOf(
            "driver_id" to appCache.providerId!!,
            "driver_routing_plan_id" to routingPlanId
        )
        // launchIn starts collecting in viewModelScope, so no surrounding launch is needed here.
        repoShift.updateRoute(payload).onEach { result ->

            setLoading(result is RouteResult.Loading)
            when (result) {
                is RouteResult.Success -> {}
                is RouteResult.Error -> {
                    showError(context, result.message)
                }

                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Called by addDayPlan when a routing plan id is stored. In that case shiftStartsAt is always
     * the UTC "HH:mm" string.
     */
    fun saveRoute(context: Context, zone: Zone, shiftStartsAt: String? = null) {
        if (appCache.cityId == null || appCache.providerId == null) {
            showError(context, applicationContext.getString(Strings.cityOrDriverMissing))
            return
        }

        setLoading(true)
        setMessage(applicationContext.getString(Strings.updatingRoute))

        // The update carries the plan id, the zone and a newly picked start time, as a new route
        // does.
        val payload = hashMapOf<String, Any>(
            "driver_id" to appCache.providerId!!,
            "city_id" to appCache.cityId!!,
            "timezone" to TimeZone.getDefault().id,
            "selected_zone_ids" to listOf(zone.id)
        )
        // Both optional keys are left out when their values are null. The map is typed String to
        // Any so these puts compile.
        appCache.driverRoutingPlanId?.let { payload["driver_routing_plan_id"] = it }
        shiftStartsAt?.let { payload["shift_starts_at"] = it }

        val firstRoute = pendingDays.firstOrNull()
        val firstDay = zone.firstDay
        val lastDay = zone.lastDay

        repoShift.updateRoute(payload)
            .onEach { result ->

                setLoading(result is RouteResult.Loading)

                when (result) {
                    is RouteResult.Success -> {
                    }

                    is RouteResult.Error -> {
                        showError(context, result.message)
                    }

                    else -> {}
                }

            }.launchIn(viewModelScope)
    }

    /**
     * Needs only the city id, unlike the other requests, which also need the provider id.
     */
    fun loadRoutes(context: Context) {

        if (appCache.cityId == null) {
            showError(context, applicationContext.getString(Strings.cityMissing))
            return
        }

        setMessage(applicationContext.getString(Strings.loadingMessage))

        viewModelScope.launch {

            repoShift.fetchRoutes(appCache.cityId!!)
                .onEach { result ->

                    setLoading(result is RouteResult.Loading)

                    when (result) {

                        is RouteResult.Success -> {
                            // The route result is published as-is for the UI to read through
                            // getRouteResultFlow.
                            routeResultState.value = result.data
                            routeResultState.value?.let {
                                val stateList = mutableListOf<DayPlanModel>()
                            }
                        }

                        is RouteResult.Error -> {
                            showError(context, result.message)
                        }

                        else -> {}
                    }

                }.launchIn(viewModelScope)
        }
    }

    /**
     * Shows only a time picker. Year, month and day are captured from the current date when the
     * dialog opens and go unchanged to addDayPlan.
     */
    fun showDatePicker(context: Context, zone: Zone) {

        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        TimePickerDialog(
            context,
            { picker, selectedHour, selectedMinute ->
                addDayPlan(
                    year, month, day, this, context, zone, picker, selectedHour, selectedMinute
                )
            },
            hour,
            minute,
            false
        ).show()
    }

    fun setSaving(value: Boolean) {
        saving.value = value
    }

    fun setPlanSaved(value: Boolean) {
        planSaved.value = value
    }


    fun setMessage(value: String) {
        message.value = value
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    /**
     * Returns whatever SessionStore.getSavedTheme gives.
     */
    fun getDriverName(): String? {
        return appCache.getSavedTheme()
    }

    fun isLoadingRoute(): Boolean {
        return this.loadingRoute.value
    }

    fun getZoom(): Float {
        return this.zoomLevel.floatValue
    }

    fun getLocation(): LatLng {
        return this.location.value
    }

    fun isPlanSaved(): Boolean {
        return this.planSaved.value
    }

    /**
     * Returns the backing list itself, not a copy, so changes made by callers are visible here.
     */
    fun getRoutes(): MutableList<NavEvent> = routes

    fun getRouteResultFlow(): StateFlow<RouteModel?> = routeResultFlow

    fun getRouteStatusFlow(): StateFlow<RouteEvent?> {
        return routeStatusFlow
    }

    /**
     * Read directly from SessionStore on each call. addDayPlan uses it to choose between creating
     * a route and updating one.
     */
    fun getRoutingPlanId(): String? {
        return appCache.driverRoutingPlanId
    }

    fun getDaysFlow(): StateFlow<List<DayPlanModel>> {
        return this.daysFlow
    }

    fun getShiftsFlow(): StateFlow<List<ShiftModel>> = shiftsFlow

}

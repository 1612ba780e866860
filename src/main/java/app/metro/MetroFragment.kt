/*
 * Shows the driver's metro route screen: a Google map with station markers, the route line and a
 * moving driver marker, plus a bottom sheet with the upcoming station, ETA, start-time countdown
 * and buttons for pinging riders, the tickets board and switching transport mode. Loading happens
 * in a chain: once the map is ready, fetchStations loads stations and directions, renders them,
 * then loadRouteStatus fills the sheet and stores the upcoming station on the activity. onResume
 * attaches a socket listener for new-trip notifications and a location listener that moves the
 * marker and notifies near the upcoming station; onPause detaches the socket listener. A
 * main-thread handler re-runs the countdown check every minute until the start time passes.
 */
package app.metro

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle

import app.binding.MetroTripFragmentBinding
import app.utils2.DeviceInfo
import app.utils2.LatLngInterpolator
import app.utils2.Logger
import app.utils2.NotificationHelper
import app.utils2.SocketManager
import app.utils2.DialogUtils
import adapters.TransportTypeAdapter
import listeners.TransportTypeListener
import api2.ApiClient
import api2.DateFormats
import api2.DriverApi

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalranix.captain.R
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.ZalranixDriverApplication
import com.zalranix.driver.WalletHistoryActivity
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.datamodels.TripDetailOnSocket
import com.zalranix.driver.models.metro.directions.Route
import com.zalranix.driver.models.metro.metroHome.TransportTypeModel
import com.zalranix.driver.models.metro.metroHome.UpdateModeResponse
import com.zalranix.driver.models.metro.metrotrip.MetroTripModel
import com.zalranix.driver.models.metro.metrotrip.Station
import com.zalranix.driver.models.metro.ping.PingRiderModel
import com.zalranix.driver.models.metro.ping.RiderModel
import com.zalranix.driver.models.metro.routeStatus.RouteCycleModel
import com.zalranix.driver.models.metro.routeStatus.RouteStatusModel

import io.socket.emitter.Emitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import ui.BaseDrawerFragment
import ui.DriverMapFragment
import ui.TripFragment
import com.google.maps.android.PolyUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Objects

import kotlin.math.abs
import kotlin.math.atan

import org.json.JSONException
import org.json.JSONObject

class MetroFragment : BaseDrawerFragment(), OnMapReadyCallback , TransportTypeListener,
    MainDrawerActivity.LocationUpdateListener   {


    /**
     * Set in onCreateView and read through requireBinding; no shown code sets it back to null.
     */
    private var binding: MetroTripFragmentBinding? = null
    /**
     * Computed on every access, so it throws if the fragment is not attached or its host is not a
     * MainDrawerActivity.
     */
    private val drawerActivity: MainDrawerActivity get() = requireActivity() as MainDrawerActivity
    /**
     * Stays null until onMapReady; marker, polyline and camera helpers dereference it with !!, so
     * they must only run after the map callback.
     */
    private var map: GoogleMap? = null
    private lateinit var tripSequenceCard: LinearLayout
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Latest driver position, set by updateCurrentLocation from the last known location and from
     * live updates; included in the camera bounds when stations are fitted.
     */
    private var currentLocation: LatLng? = null
    /**
     * Created lazily on the first location update after a map exists, and removed in onResume so
     * the next update recreates it and refits the camera.
     */
    private var driverMarker: Marker? = null

    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Id of the upcoming station from the last route-status response.
     */
    private var upcomingStationId:String = ""

    private val TAG: String = WalletHistoryActivity::class.java.name

    /**
     * Android notification channel used for the local notifications below; unrelated to the socket
     * channel name built in subscribeMetroSocket.
     */
    private val channelName = "metro_channel"

    /**
     * Route start time as an "HH:mm" string from the active-route response; countdown logic treats
     * a time still ahead of now as not started.
     */
    var startsAt  = ""

    /**
     * Delay between countdown checks, one minute in milliseconds.
     */
    private val pollInterval = 60_000L
    /**
     * Main-looper handler that owns the countdown reposts; onDestroyView removes them.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Throttle flag for the ping button: cleared on a tap and set again after pingCountdownTime.
     */
    private var apiCallAllowed = true
    /**
     * Ping cooldown in milliseconds; defaults to one minute and is replaced in onCreateView from
     * the session's interval.
     */
    private var pingCountdownTime: Long = (1000 * 60).toLong()

    /**
     * Encoded route polylines, one per direction, deduplicated by string before rendering.
     */
    private var polylines: ArrayList<String> = ArrayList()
    /**
     * Stations of the active route, used for markers and to fit the camera.
     */
    private var stations: ArrayList<Station> = ArrayList()
    private var transportTypes: ArrayList<TransportTypeModel> = ArrayList()

    /**
     * Zoom used when the camera follows the driver marker.
     */
    private val defaultZoom = 16f

    /**
     * Only logs; the marker and proximity work runs in the listener registered in onResume.
     */
    override fun onLocationUpdate(location: Location) {
        Timber.d("DISTANCE_DEBUG:: location: %s", location)
    }

    /**
     * Self-reposting check: while the start time is still ahead it reschedules itself every
     * pollInterval; once formatStartTime returns null it switches the sheet back to trip info and
     * stops.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            // An empty start time makes the runnable do nothing and not reschedule.
            if(startsAt != ""){
                if(formatStartTime(startsAt) != null) {
                    handler.postDelayed(this, pollInterval)
                }else{
                    // updateCountdownUi sees the same null result and shows the trip and station
                    // layouts instead of the countdown.
                    updateCountdownUi()
                    handler.removeCallbacks(this)
                }
            }
        }
    }



    /**
     * Socket handler for the driver's metro channel; it runs off the main thread, so notification
     * work is posted to the UI thread.
     */
    private  val metroListener = Emitter.Listener { args ->
        if (args != null) {
            // Only the first argument is read and is cast to a JSONObject; it is then mapped with
            // the shared Gson instance.
            val data = args[0] as JSONObject
            val model = ApiClient.gson().fromJson(data.toString(), TripDetailOnSocket::class.java)
            drawerActivity.runOnUiThread(Runnable {
                Timber.d("SOCKET_DEBUG:: isTripUpdated %s", model.isNewTrip)
                // Only payloads flagged as a new trip raise a notification; others are just
                // logged.
                if (model.isNewTrip) {
                    NotificationHelper.showTripNotification(drawerActivity,drawerActivity.getString(
                        R.string.PUSH_MESSAGE_201
                    ),channelName)
                }
            })
        }
    }


    /**
     * Callback from getMapAsync; the station request starts only here because drawing markers and
     * polylines needs the map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        // Applies the night map style only when the system UI is in night mode.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ) {
            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                val success = map!!.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                requireContext(), R.raw.mapstyle_night))
                // setMapStyle reports a style the map cannot parse by returning false rather than
                // throwing.
                if (!success) {
                    Timber.d("MapStyleDebug:: Style parsing failed.")
                }
            } catch (e: Resources.NotFoundException) {
                Timber.e("MapStyleDebug:: Can't find style. Error: %s",e)
            }
        }

        // Clears previous data so a repeated map callback does not duplicate stations or route
        // lines.
        stations.clear()
        polylines.clear()
        fetchStations()
    }

    override fun onTransportTypeSelected(transportTypeModel: TransportTypeModel) {
        updateTransportMode(transportTypeModel)
    }

    /**
     * Combines an "HH:mm" time with today's date and returns it formatted as "hh:mm a, dd MMM"
     * only if it is still in the future, else null. Example: "18:30" checked at 17:00 gives "06:30
     * PM, " plus today's day and month; checked at 19:00 it gives null. Text that cannot be parsed
     * is caught and also gives null.
     */
    fun formatStartTime(timeString: String): String? {
        try {
            // Parse input time
            val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            // Parsing "HH:mm" alone yields a date on the formatter's base day, so only its hour
            // and minute are used below.
            val parsedTime = timeFormat.parse(timeString) ?: return null

            // Current time
            val currentTime = Calendar.getInstance().time

            // Parsed time → same day as now
            val calendar = Calendar.getInstance()
            calendar.time = parsedTime
            val parsedHour = calendar.get(Calendar.HOUR_OF_DAY)
            val parsedMinute = calendar.get(Calendar.MINUTE)

            // Set same date as current, but time from parsed
            calendar.time = currentTime
            calendar.set(Calendar.HOUR_OF_DAY, parsedHour)
            calendar.set(Calendar.MINUTE, parsedMinute)
            // Seconds and milliseconds are zeroed so the comparison is to the start of the target
            // minute; at 18:30:05 the time "18:30" already counts as past.
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val adjustedTime = calendar.time

            // If parsed time is before current → return null
            if (currentTime.before(adjustedTime)) {
                val outputFormat = SimpleDateFormat("hh:mm a, dd MMM", Locale.ENGLISH)
                return outputFormat.format(adjustedTime)
            }

            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Handles only the transport list buttons and the drawer icon; other clicks routed here are
     * ignored, and a null view throws.
     */
    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.btn_metro_back->{
                requireBinding().transportModeList.transportListContainer.setVisibility(View.GONE);
            }
            R.id.clickableTransportButton->{
                requireBinding().transportModeList.transportListContainer.setVisibility(View.VISIBLE);

            }
            R.id.icon_drawer->{
                drawerActivity.openDrawer()
            }
        }

    }

    /**
     * Builds the sheet, map and buttons; map data itself loads later in onMapReady.
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MetroTripFragmentBinding.inflate(inflater, container, false)
        // The map fragment is looked up in the child fragment manager, so the inflated layout must
        // contain the map fragment with this id.
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment

        mapFragment.getMapAsync(this)

        requireBinding().bottomSheet.iconDrawer.setOnClickListener(this)
        // setupBottomSheet later sets a lambda on this same button, which replaces this listener.
        requireBinding().bottomSheet.btnTicketsBoard.setOnClickListener(this)

        // Arabic locales get right-to-left text and a mirrored background for the upcoming-station
        // label.
        if(Locale.getDefault().language.equals("ar", ignoreCase = true)) {
            requireBinding().bottomSheet.txtUpcomingStation.setTextDirection(View.TEXT_DIRECTION_RTL)
            requireBinding().bottomSheet.txtUpcomingStation.setBackgroundResource( R.drawable.rounded_rectangle_rtl )
        } else {
            requireBinding().bottomSheet.txtUpcomingStation.setTextDirection(View.TEXT_DIRECTION_LTR)
            requireBinding().bottomSheet.txtUpcomingStation.setBackgroundResource( R.drawable.rounded_rectangle )
        }

            tripSequenceCard = requireBinding().bottomSheet.tripSequenceCard
            bottomSheetBehavior = BottomSheetBehavior.from(tripSequenceCard)
        // The sheet starts expanded; the callback added in setupBottomSheet keeps it from staying
        // hidden.
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED);

        setupBottomSheet()

        setupTransportList()

        // Icon mirrors the route-cycle flag stored in the session.
        requireBinding().routeCycleIcon.setImageResource(if (drawerActivity.session .isRouteCycleOn) R.drawable.icon_route_cycle_on else R.drawable.icon_route_cycle_off)

        // With route cycle off and a pending trip the sheet offers a swipe to restart; the button
        // label set here is later compared to decide what a tap does.
        if (!drawerActivity.session .isRouteCycleOn && drawerActivity.session .hasPendingTrip()) {
            requireBinding().bottomSheet.swipeLayout.setVisibility(View.VISIBLE)
            requireBinding().bottomSheet.btnTicketsBoard .setText(drawerActivity.getString(R.string.swipe_to_start_again))
        } else {
            requireBinding().bottomSheet.swipeLayout.setVisibility(View.GONE)
            requireBinding().bottomSheet.btnTicketsBoard .setText(drawerActivity.getString(R.string.view_tickets_board))
        }

        val metroPingInt = drawerActivity.session .getPingIntervalMinutes()
        pingCountdownTime = (1000 * 60).toLong()
        // A session interval of N minutes becomes N × 60000 ms, e.g. 3 gives 180000; zero keeps
        // the one-minute default.
        if (metroPingInt != 0) pingCountdownTime = (metroPingInt * (1000 * 60)).toLong()

        requireBinding().bottomSheet.btnPingRiders.setOnClickListener{
            Timber.d("METRO_TIME_DEBUG:: pingCountdownTime: %s",pingCountdownTime)
            Timber.d("METRO_TIME_DEBUG:: isApiCallAllowed: %s",apiCallAllowed)
            // The flag is cleared before the delayed reset is posted, so taps during the cooldown
            // are ignored whether or not the request succeeded.
            if (apiCallAllowed) {
                pingRiders()

                apiCallAllowed = false
                Handler(Looper.getMainLooper()).postDelayed({ apiCallAllowed = true }, pingCountdownTime)
            }
        }

        requireBinding().routeCycleIcon.setOnClickListener{
            toggleRouteCycle()
        }

        // Seeds currentLocation and the activity's location from the last known fix, so the first
        // camera fit can include the driver.
        drawerActivity.locationTracker.getLastLocation(OnSuccessListener<Location> { location ->
            Timber.d("METRO_LOCATION_DEBUG:: location: %s",location)
            drawerActivity.location = location

            updateCurrentLocation(location)

        })

        return requireBinding().root
    }

    /**
     * Clears map objects and stops countdown reposts so the runnable does not touch views after
     * they are gone.
     */
    override fun onDestroyView() {
        map?.clear()
        handler.removeCallbacks(countdownRunnable)
        super.onDestroyView()
    }

    /**
     * Detaches the listener added in onResume so no socket events are handled while paused.
     */
    override fun onPause() {
        val socketManager: SocketManager? = SocketManager.forProvider(drawerActivity.session.providerId)
        socketManager?.getSocket()?.off("metro_" + drawerActivity.session.providerId, metroListener)
        super.onPause()
    }
    /**
     * Marks metro as active, connects the provider's socket and subscribes to the metro channel on
     * every resume.
     */
    override fun onResume() {
        super.onResume()

        drawerActivity.session .setIsMetroActive(true)

        SocketManager.forProvider(drawerActivity.session .getProviderId()).connect()

        subscribeMetroSocket()

        // Dropping the marker makes the next location update create a new one and refit the camera
        // to the stations.
        if (driverMarker != null) {
            driverMarker!!.remove()
            driverMarker = null
        }

        drawerActivity.setLocationListener { location ->
            if (location != null) {
                updateCurrentLocation(location)

                // The marker is moved only while resumed; location, last location and proximity
                // still update otherwise.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    updateDriverMarker(currentLocation)
                }

                drawerActivity.location = location
                drawerActivity.setLastLocation(location)

                if (drawerActivity.currentStation != null) {
                    // Station coordinates are stored as [longitude, latitude], so index 1 becomes
                    // the latitude.
                    val upcomingLoc = LatLng((drawerActivity.currentStation!!.lng_lat_coords[1] as Number).toDouble(),          (drawerActivity.currentStation!!.lng_lat_coords[0] as Number).toDouble())
                    val myLoc = LatLng(location.latitude, location.longitude)

                    val distance = NotificationHelper.distanceMeters(upcomingLoc, myLoc)

                    val stationName = if (Locale.getDefault().language == "ar")
                        drawerActivity.currentStation!!.rtl_name
                    else
                        drawerActivity.currentStation!!.name
                    // Within 2000 m of the upcoming station the notice is shown once; clearing
                    // pendingFlag keeps later updates from repeating it until something sets the
                    // flag again.
                    if (distance < 2000f) {
                        if (drawerActivity.pendingFlag) {
                            NotificationHelper.showTripNotification(drawerActivity, drawerActivity.getString(R.string.you_are_close_station,stationName), channelName)
                            drawerActivity.pendingFlag = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws if used before onCreateView has assigned the binding.
     */
    private fun requireBinding(): MetroTripFragmentBinding {
        return binding!!
    }

    /**
     * A null location leaves the previous position in place.
     */
    private fun updateCurrentLocation(location: Location?) {
        if (location != null) {
            currentLocation = LatLng(location.latitude, location.longitude)
        }
    }

    /**
     * Hides trip and station info while a future start time exists and shows it instead; otherwise
     * reverses that. When showing the time it also posts the countdown runnable.
     */
    fun updateCountdownUi(){
        if(formatStartTime(startsAt) == null){
            requireBinding().bottomSheet.countdownLayout.setVisibility(View.GONE);
            requireBinding().bottomSheet.tripInfoLayout.setVisibility(View.VISIBLE);
            requireBinding().bottomSheet.stationInfoLayout.setVisibility(View.VISIBLE);
        } else {
            requireBinding().bottomSheet.tripInfoLayout.setVisibility(View.GONE);
            requireBinding().bottomSheet.stationInfoLayout.setVisibility(View.GONE);
            requireBinding().bottomSheet.countdownLayout.setVisibility(View.VISIBLE)
            requireBinding().bottomSheet.txtStartTime.setText(formatStartTime(startsAt))
            handler.post(countdownRunnable)
        }
    }

    /**
     * Requests the opposite of the session's route-cycle flag; the session and icon are then set
     * from the value the server returns, not from the requested one.
     */
    private fun toggleRouteCycle() {
        try {
            val postParam = JSONObject()
            postParam.put("provider_id", drawerActivity.session .getProviderId())
            postParam.put("token", drawerActivity.session .getSessionToken())
            // Sends the negated current flag, so each successful call flips the state.
            postParam.put("cycle", !drawerActivity.session .isRouteCycleOn)

            val apiService = ApiClient().getClient("https://mobility-api.service.example/v1/").create(DriverApi::class.java)
            val headers = DeviceInfo.buildHeaders(context)

            apiService.toggleRouteCycle( headers,ApiClient.toRequestMap(postParam)).enqueue(object : Callback<BaseModel<RouteCycleModel>> {
                override fun onResponse(call: Call<BaseModel<RouteCycleModel>>, response: Response<BaseModel<RouteCycleModel>>) {
                    val baseModel = response.body()
                    if (baseModel != null) {
                        // An unsuccessful response shows the server's message; a missing body or
                        // missing provider changes nothing.
                        if (baseModel.success) {
                            val responseData = baseModel.data as RouteCycleModel?
                            if (responseData != null && responseData.provider != null) {
                                Timber.d("CYCLE_DEBUG:: response: %s", responseData.provider)
                                drawerActivity.session .setIsRouteCycleOn(responseData.provider.isMetroRouteCycleOn)

                                if (responseData.provider.isMetroRouteCycleOn) {
                                    requireBinding().routeCycleIcon.setImageResource(R.drawable.icon_route_cycle_on)

                                    // When route cycle turns on, the restart swipe is hidden and
                                    // the button label reset, so the next tap on it opens the
                                    // tickets board instead of toggling again.
                                    if (requireBinding().bottomSheet.swipeLayout.getVisibility() == View.VISIBLE) {
                                    requireBinding().bottomSheet.swipeLayout.setVisibility(View.GONE)

                                    drawerActivity.session .setIsShowSwipe(false)
                                    requireBinding().bottomSheet.btnTicketsBoard
                                            .setText(drawerActivity.getString(R.string.view_tickets_board))
                                    }
                                } else {
                                   requireBinding().routeCycleIcon.setImageResource(R.drawable.icon_route_cycle_off)
                                }
                            }
                        } else {
                            Toast.makeText(drawerActivity, baseModel.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<BaseModel<RouteCycleModel>>, t: Throwable) {
                    Logger.logFailure(TripFragment::class.java.simpleName, t)
                }
            })
        } catch (e: JSONException) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Renders a view that is not in any layout: measuring with UNSPECIFIED gives its natural size
     * and layout must run before draw. A view measuring to zero width or height makes createBitmap
     * throw.
     */
    private  fun viewToBitmap(view: View): Bitmap {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Draws the station marker from an inflated layout turned into a bitmap; a null name hides the
     * label and leaves only the layout's other content.
     */
    private  fun addStationMarker(name: String?, location: LatLng) {
        val inflater = drawerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerView = inflater.inflate(R.layout.layout_marker_stations, null)
        val txtName = markerView.findViewById<TextView>(R.id.txtAddress)

        if (name != null) {
            txtName.setText(name)
        } else {
            txtName.setVisibility(View.GONE)
        }

        val stationMarker = map!!.addMarker(MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(markerView))))
        // Anchoring at 0.5, 0.5 centres the icon on the coordinate instead of the default
        // bottom-centre.
        stationMarker!!.setAnchor(0.5f, 0.5f)
    }

    /**
     * No-op callback passed to animateCamera.
     */
    private  class CameraAnimationCallback : GoogleMap.CancelableCallback {
        override fun onFinish() {
            // Nothing to do
        }

        override fun onCancel() {
            // Nothing to do

        }
    }

    /**
     * Keeps the current tilt by building from the present camera position, then sets target, zoom
     * and bearing over a 50 ms animation; does nothing before the map exists.
     */
    private  fun animateCameraTo(bearing: Float, location: LatLng) {
        if (map != null) {
            val currentPlace = map!!.cameraPosition
            val newPosition = CameraPosition.builder(currentPlace).target(location).zoom(defaultZoom).bearing(bearing).build()
            map!!.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 50, CameraAnimationCallback())
        }
    }

    /**
     * Listener with no overrides, attached to the marker animator.
     */
    private  class MarkerAnimatorListener : AnimatorListenerAdapter()

    /**
     * Moves the marker from its current position to the new one over 100 ms with a linear
     * interpolation, updating position on every frame.
     */
    private  fun animateMarker(marker: Marker, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        val startPosition = marker.position
        val endPosition = LatLng(finalPosition.latitude, finalPosition.longitude)

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.setDuration(100)
        valueAnimator.setInterpolator(LinearInterpolator())
        valueAnimator.addUpdateListener { animation ->
            try {
                val interpolatedPosition = latLngInterpolator.interpolate(animation.animatedFraction, startPosition, endPosition)
                marker.position = interpolatedPosition
                // The distance is from the fixed start to the final point, so it is the same on
                // every frame; moves of 5 m or less do not move the camera.
                val distance = computeDistance(startPosition, finalPosition)
                if (distance > 5) {
                    // The camera turns to face the direction of travel and follows the
                    // interpolated position.
                    val bearing = computeBearing(startPosition, LatLng(finalPosition.latitude, finalPosition.longitude))
                    animateCameraTo(bearing, interpolatedPosition)
                }
            } catch (_: Exception) {
            }
        }
        valueAnimator.addListener(MarkerAnimatorListener())
        valueAnimator.start()
    }

    // Bearing in degrees, chosen by the quadrant the end point lies in relative to the start
    private  fun computeBearing(from: LatLng, to: LatLng): Float {
        val lat = abs(from.latitude - to.latitude)
        val lng = abs(from.longitude - to.longitude)
        if (from.latitude < to.latitude && from.longitude < to.longitude) {
            return Math.toDegrees(atan((lng / lat))).toFloat()
        } else if (from.latitude >= to.latitude && from.longitude < to.longitude) {
            return (90 - Math.toDegrees(atan((lng / lat))) + 90).toFloat()
        } else if (from.latitude >= to.latitude && from.longitude >= to.longitude) {
            return (Math.toDegrees(atan(lng / lat)) + 180).toFloat()
        } else if (from.latitude < to.latitude && from.longitude >= to.longitude) {
            return (90 - Math.toDegrees(atan(lng / lat)) + 270).toFloat()
        }
        return -1f
    }

    /**
     * Distance in metres between two points via Location.distanceTo; the provider names passed to
     * Location are only labels.
     */
    private  fun computeDistance(startLatLng: LatLng, endLatLng: LatLng): Float {
        val startLocation = Location("start")
        val endLocation = Location("end")
        endLocation.latitude = endLatLng.latitude
        endLocation.longitude = endLatLng.longitude
        startLocation.latitude = startLatLng.latitude
        startLocation.longitude = startLatLng.longitude
        return startLocation.distanceTo(endLocation)
    }

    private  fun renderPolylines() {
        val polylineOptions = PolylineOptions()
        try {
            for (i in polylines.indices) {
                polylineOptions.addAll(PolyUtil.decode(polylines.get(i)))
            }
            polylineOptions.width(16f)
            polylineOptions.color(ContextCompat.getColor(drawerActivity, R.color.blue_gray))
            map!!.addPolyline(polylineOptions)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Builds the four mode entries: metro, trip, parcel and shift; their headings are later
     * compared with the same strings in updateTransportMode.
     */
    private  fun setupTransportList() {
        requireBinding().transportButton.setOnClickListener(this)
       requireBinding().transportModeList.btnMetroBack.setOnClickListener(this)
        transportTypes.clear()
        transportTypes.add(TransportTypeModel(R.drawable.icon_transport_list_metro, drawerActivity.getString(R.string.metro_mode),
                drawerActivity.getString(R.string.metro_mode_description),drawerActivity.getString(R.string.metro_mode_caution)))
        transportTypes.add(TransportTypeModel(R.drawable.icon_transport_list_car, drawerActivity.getString(R.string.trip_mode),
                drawerActivity.getString(R.string.trip_mode_description), drawerActivity.getString(R.string.trip_mode_caution)))
        transportTypes.add(TransportTypeModel(R.drawable.icon_transport_list_parcel, drawerActivity.resources.getString(R.string.parcel_mode),
                drawerActivity.getString(R.string.parcel_mode_description), drawerActivity.getString(R.string.parcel_mode_caution)))
        transportTypes.add(TransportTypeModel(R.drawable.icon_transport_list_shift, drawerActivity.resources.getString(R.string.shift_mode),
                drawerActivity.getString(R.string.parcel_mode_description), drawerActivity.getString(R.string.parcel_mode_caution)))
        val adapter = requireBinding().transportModeList.transportRecycler.adapter
        // The adapter is set only when the recycler has none.
        if (adapter == null) {
            requireBinding().transportModeList.transportRecycler.setAdapter(TransportTypeAdapter(drawerActivity, transportTypes, this))
        }
    }

    /**
     * Switches the driver's mode on the server and then the screen; the loading dialog is hidden
     * in the response, failure and exception paths.
     */
    private  fun updateTransportMode(transportTypeModel: TransportTypeModel) {
        try {
            requireBinding().transportModeList.transportListContainer.setVisibility(View.GONE)
            DialogUtils.showLoading(drawerActivity, drawerActivity.getString(R.string.msg_loading), false, null)
            val params = HashMap<String, String>()
            params["provider_id"] = drawerActivity.session.providerId
            params["token"] = drawerActivity.session.sessionToken
            // The heading is matched against localized strings to get the mode key; any heading
            // that matches none is sent as "shift".
            params["tripmode"] = if (transportTypeModel.heading == drawerActivity.getString(R.string.trip_mode)) "trip"
            else if (transportTypeModel.heading == getString(R.string.parcel_mode)) "parcel"
            else if (transportTypeModel.heading == getString(R.string.metro_mode)) "metro"
            else "shift"

            val apiService = ApiClient().getClient("https://service.example/").create(DriverApi::class.java)
            val headers = DeviceInfo.buildHeaders(context)
            val call = apiService.updateTripMode(headers, params)
            call.enqueue(object : Callback<UpdateModeResponse> {
                override fun onResponse(call: Call<UpdateModeResponse>, response: Response<UpdateModeResponse>) {
                    val modeResponse = response.body()
                    Timber.d("MODE_DEBUG:: modeResponse: %s",modeResponse)

                    DialogUtils.hideLoading()
                    if (modeResponse != null) {
                        if (modeResponse.success) {
                            drawerActivity.session.setCurrentMode(modeResponse.current_mode)
                            (drawerActivity.application as ZalranixDriverApplication).reconnectSocket()

                            // Trip and parcel show the map fragment, shift shows the shift screen;
                            // a "metro" result stays on this screen after storing the mode and
                            // reconnecting the socket.
                            if ( modeResponse.current_mode == "trip" || modeResponse.current_mode == "parcel" ) {
                                drawerActivity.showMapFragment(false)
                            } else if (modeResponse.current_mode == "shift" ) drawerActivity.showShiftTrip()
                        } else {
                            // Two specific error codes map to messages; any other code returns
                            // from onResponse without a toast.
                            val msgID: Int =
                                if (modeResponse.error_code == "4100") {
                                    R.string.you_are_already_on_metro_mode
                                } else if (modeResponse.error_code == "4101") {
                                    R.string.you_have_active_trip
                                } else {
                                    return
                                }
                            Toast.makeText(drawerActivity, drawerActivity.getString(msgID), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                override fun onFailure(call: Call<UpdateModeResponse>, t: Throwable) {
                    Toast.makeText(drawerActivity, t.message, Toast.LENGTH_SHORT).show()
                    DialogUtils.hideLoading()
                }
            })
        } catch (e: Exception) {
            DialogUtils.hideLoading()
            Timber.tag(TAG).d("e: %s",e.message)
        }
    }

    /**
     * Loads the active route for this driver and drives the rest of the screen: markers, camera
     * fit, route line, route status and the start-time countdown.
     */
    private  fun fetchStations() {

        val postParam = HashMap<String, String>()
        postParam.put("driver_id", drawerActivity.session .getProviderId())
        val apiService = ApiClient().getClient("https://mobility-api.service.example/v1/").create(DriverApi::class.java)
        val call = apiService.getActiveRoute(DeviceInfo.buildHeaders(drawerActivity),postParam)
        call.enqueue(object : Callback<BaseModel<MetroTripModel>> {
            override fun onResponse(call: Call<BaseModel<MetroTripModel>>, response: Response<BaseModel<MetroTripModel>>) {
                // isAdded guards against a response arriving after the fragment has left its
                // activity, since the code below needs the activity and the map.
                if (this@MetroFragment.isAdded && DateFormats.getInstance().isSuccessful(response)) {
                    val baseModel = response.body()
                    if (baseModel != null && baseModel.data != null) {
                        val responseData  = baseModel.data as MetroTripModel
                        // Stations are appended to the list as well as drawn, so the camera fit
                        // covers them; it also includes the driver if a location is known.
                        if (!responseData .stations.isEmpty()) {
                            for (station in responseData .stations) {
                                stations.add(station)
                                addStationMarker(
                                        if (Locale.getDefault().language.equals("ar", ignoreCase = true)) station.rtl_name
                                        else station.name, LatLng((station.lng_lat_coords[1] as Number).toDouble(), (station.lng_lat_coords[0] as Number).toDouble()))
                            }
                            fitCameraToStations(currentLocation)
                        }

                        if (!responseData .directions.isEmpty()) {
                            var route: Route
                            for (direction in responseData .directions) {
                               // Only the first route of each direction is used; an empty routes
                               // list throws here.
                               route = direction.directions_data.routes.get(0)
                                if (!polylines.contains(route.overview_polyline.points)) {
                                    polylines.add(route.overview_polyline.points)
                                }
                            }
                            // Route status is requested only when the response has directions.
                            renderPolylines()
                            loadRouteStatus()
                        }

                        Timber.d("START_DEBUG:: startTime: " + formatStartTime(responseData.starts_at) );
                        // startsAt is stored before updateCountdownUi so the UI check sees the new
                        // value.
                        startsAt = responseData.starts_at;

                        updateCountdownUi()

                        if(formatStartTime(startsAt) != null){
                            handler.post(countdownRunnable)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<BaseModel<MetroTripModel>>, t: Throwable) {
                Logger.logFailure(DriverMapFragment::class.java.getSimpleName(), t)
            }
        })
    }

    /**
     * Fetches progress along the route, optionally with the activity's last location, and fills
     * the upcoming station, its position in the route, the passed station and the ETA.
     */
    private  fun loadRouteStatus() {
        try {
            val postParam = JSONObject()
            postParam.put("token", drawerActivity.session .getSessionToken() )
            postParam.put("provider_id", drawerActivity.session .getProviderId() )

            val location = drawerActivity.location
            if (location != null) {
                postParam.put("latitude", location.latitude)
                postParam.put("longitude", location.longitude)
            }

            val apiService = ApiClient().getClient("https://mobility-api.service.example/v1/").create(DriverApi::class.java)
            val headers = DeviceInfo.buildHeaders(context)

            apiService.getRouteStatus( headers,ApiClient.toRequestMap(postParam)).enqueue(object : Callback<BaseModel<RouteStatusModel>> {
                override fun onResponse(call: Call<BaseModel<RouteStatusModel>>, response: Response<BaseModel<RouteStatusModel>>) {
                    // Same attachment guard as fetchStations, because the handler writes to the
                    // binding and the activity.
                    if (this@MetroFragment.isAdded &&  DateFormats.getInstance().isSuccessful(response)) {
                        val baseModel = response.body()
                        if (baseModel != null && baseModel.success) {
                            val responseData = baseModel.data as RouteStatusModel
                            val currentUpcomingStation = responseData.upcomingStation
                            if (currentUpcomingStation != null) {
                                // Stored on the activity so the location listener in onResume can
                                // measure distance to this station.
                                drawerActivity.currentStation = currentUpcomingStation
                                upcomingStationId = currentUpcomingStation.id
                                requireBinding().bottomSheet.txtUpcomingStation.setText(
                                    if (Locale.getDefault().language.equals(
                                            "ar",
                                            ignoreCase = true
                                        )
                                    ) currentUpcomingStation.rtl_name
                                    else currentUpcomingStation.name
                                )

                                // 1-based position of the upcoming station: each non-matching id
                                // before it adds one. Example: ids [a, b, c] with upcoming c count
                                // 2 then 3, and "3" is shown.
                                var stationIndex = 1
                                if (!responseData.currentRouteStations.isEmpty()) {
                                    for (stationId in responseData.currentRouteStations) {
                                        if (stationId == currentUpcomingStation.id) {
                                            requireBinding().bottomSheet.txtStationIndex.setText(
                                                stationIndex.toString()
                                            )
                                        } else {
                                            stationIndex++
                                        }
                                    }
                                }
                            }

                            val passedStation = responseData.passedStation
                            // With no passed station, an empty id is saved to the session.
                            val passedStationId = if (passedStation != null) passedStation.id else ""
                            drawerActivity.session .setPassedStationId(passedStationId)

                            val eta = responseData.eta
                            if (eta != null) {
                                // Shows the raw duration value, or 0.0 when the ETA has no
                                // duration; no unit is added here.
                                requireBinding().bottomSheet.txtEta.setText((eta.duration ?: 0.0).toString())
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<BaseModel<RouteStatusModel>>, t: Throwable) {
                    Logger.logFailure(TripFragment::class.java.simpleName, t)
                }
            })
        } catch (e: JSONException) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * First call creates the car marker and fits the camera to stations plus the driver; later
     * calls refresh the icon and animate the marker to the new point. Does nothing without a map
     * or location.
     */
    private  fun updateDriverMarker(currentLocation: LatLng?) {
        if (map != null && currentLocation != null) {
            if (driverMarker == null) {
                val markerOptions = MarkerOptions().position(currentLocation).title(drawerActivity.resources.getString(R.string.text_my_location)).icon(
                    BitmapDescriptorFactory.fromBitmap(
                    Objects.requireNonNull(DialogUtils.drawableToBitmap(AppCompatResources.getDrawable(drawerActivity, R.drawable.driver_car)))))
                driverMarker = map!!.addMarker(markerOptions)
                if (driverMarker != null) {
                    driverMarker!!.setAnchor(0.5f, 0.5f)
                }

                try {
                   // Wrapped because building bounds can throw, for example when no stations have
                   // loaded and there is no location.
                   fitCameraToStations(currentLocation)
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            } else {
                try {
                    if (drawerActivity != null) {
                        driverMarker!!.setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                        DialogUtils.drawableToBitmap(
                        AppCompatResources.getDrawable(drawerActivity, R.drawable.driver_car))))
                    }
                } catch (e: Exception) {
                }
                animateMarker(driverMarker!!, currentLocation, LatLngInterpolator.Linear())
            }
        }
    }

    /**
     * Moves the camera without animation so every station and the given location fit inside a 150
     * px padding. LatLngBounds.Builder.build throws if nothing was included, so at least one
     * station or a location is needed.
     */
    private  fun fitCameraToStations(currentLocation: LatLng?) {
        val bDstBuilder = LatLngBounds.Builder()
        if (!stations.isEmpty()) {
            for (station in stations) {
                bDstBuilder.include(LatLng((station.lng_lat_coords[1] as Number).toDouble(), (station.lng_lat_coords[0] as Number).toDouble()))
            }
        }
        if (currentLocation != null) {
            bDstBuilder.include(currentLocation)
        }
        val bounds = bDstBuilder.build()
        val padding = 150
        val moveTo = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        map!!.moveCamera(moveTo)
    }

    /**
     * Wires the sheet's state callback, its toggle icon and the tickets-board button, and sets
     * which sheet sections are visible in this mode.
     */
    private  fun setupBottomSheet() {
        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Timber.d("STATE_DEBUG:: BottomSheet State: %s",newState)
                // Hiding is turned straight into collapsing, so the sheet always stays reachable.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }

                // The toggle arrow points the other way when collapsed, so it shows which way a
                // tap will move the sheet.
                requireBinding().bottomSheet.toggleSheetIcon.setRotation(
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) 180f
                        else  0f
                )
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // In this mode the extra info and action sections are hidden and only the ping button is
        // shown.
        requireBinding().bottomSheet.extraInfoLayout.setVisibility(View.GONE)
        requireBinding().bottomSheet.extraActionLayout.setVisibility(View.GONE)
        requireBinding().bottomSheet.btnPingRiders.setVisibility(View.VISIBLE)

        requireBinding().bottomSheet.toggleSheetIcon.setOnClickListener {
            bottomSheetBehavior!!.setState(
                    if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                        BottomSheetBehavior.STATE_COLLAPSED
                    else
                        BottomSheetBehavior.STATE_EXPANDED
            )
        }

        requireBinding().bottomSheet.btnTicketsBoard .setOnClickListener{
            // The label decides the action: "view tickets board" opens the board with the start
            // time, while the restart label set in onCreateView toggles route cycle.
            if (requireBinding().bottomSheet.btnTicketsBoard .getText() == drawerActivity.getString(R.string.view_tickets_board)) {
                drawerActivity.showTicketBoard(startsAt)
            } else {
                toggleRouteCycle()
            }
        }
    }

    /**
     * The channel is specific to the provider; with no socket manager or an empty provider id
     * nothing is subscribed.
     */
    private  fun subscribeMetroSocket() {
        val socketManager: SocketManager? = SocketManager.forProvider(drawerActivity.session.providerId)
        if (socketManager != null && !TextUtils.isEmpty(drawerActivity.session.providerId)) {

            val channelName = "metro_" + drawerActivity.session.providerId
            Timber.d("SOCKET_DEBUG:: metroListener %s",channelName)

            // Removing before adding keeps one registration of the listener however many times
            // onResume runs.
            socketManager.getSocket().off(channelName, metroListener)
            socketManager.getSocket().on(channelName, metroListener)
        }
    }

    /**
     * Asks the server to notify riders and shows who was notified in a snackbar; an empty user
     * list shows nothing.
     */
    private  fun pingRiders() {
        try {
            val postParam = JSONObject()
            postParam.put("provider_id", drawerActivity.session.providerId)
            postParam.put("token", drawerActivity.session.sessionToken)

            val apiService = ApiClient().getClient("https://mobility-api.service.example/v1/").create(DriverApi::class.java)
            val headers = DeviceInfo.buildHeaders(context)
            apiService.pingRiders(headers,ApiClient.toRequestMap(postParam)).enqueue(object : Callback<PingRiderModel> {
                        override fun onResponse(call: Call<PingRiderModel>, response: Response<PingRiderModel>) {
                            val baseModel = response.body()
                            if (baseModel != null) {
                                if (baseModel.success) {
                                    val responseData  = baseModel.data

                                    if (responseData != null) {
                                        val users: List<RiderModel> = responseData.users
                                        if (!users.isEmpty()) {
                                            val msg: String
                                            val count = users.size
                                            // Examples with first names A, B: one user gives "A"
                                            // plus the notified text, two give "A, B" plus it, and
                                            // five give "A, B + 3" plus the others-notified text.
                                            if (count == 1) {
                                                msg = String.format(
                                                    "%s %s",
                                                        users[0].userFirstName,
                                                        getString(R.string.have_been_notified)
                                                )
                                            } else if (count == 2) {
                                                msg = String.format(
                                                    "%s, %s %s",
                                                        users[0].userFirstName,
                                                        users[1].userFirstName,
                                                        getString(R.string.have_been_notified)
                                                )
                                            } else {
                                                msg = String.format(
                                                        Locale.getDefault(),
                                                    "%s, %s + %d %s",
                                                        users[0].userFirstName, users[1].userFirstName,
                                                        users.size - 2,
                                                        getString(R.string.others_have_been_notified)
                                                )
                                            }
                                            // Success snackbar at the bottom for 5000 ms, titled
                                            // with the app name and using the bundled font.
                                            snackbar.SnackbarBuilder.show(
                                                drawerActivity,drawerActivity.resources
                                                            .getString(
                                                                R.string.app_name
                                                            ),
                                                msg,
                                                snackbar.SnackbarType.SUCCESS,
                                                Gravity.BOTTOM,
                                                5000L,
                                                ResourcesCompat.getFont(
                                                    drawerActivity,
                                                    R.font.poppins_medium
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    Toast.makeText(drawerActivity, baseModel.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        override fun onFailure(call: Call<PingRiderModel>, t: Throwable) {
                            Logger.logFailure(TripFragment::class.java.simpleName, t)
                        }
                    })
        } catch (e: JSONException) {
            Logger.logException(TAG, e)
        }
    }


}

/*
 * Shows one scheduled ride on a map and lets the driver cancel it. onCreate reads the direction
 * provider setting and the ScheduledRideModel from the intent, then asks for the map. onMapReady
 * does all the drawing: it applies the night style if needed and places the pickup pin and, when
 * the destination differs, a destination pin. It also adds labelled tile markers, requests a route
 * from either the Fribe or the Google directions service, and moves the camera. The route reply
 * arrives on a Retrofit callback, which decodes the encoded polylines and adds one line to the
 * same map.
 */
package com.zalranix.driver

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import api2.ApiClient
import api2.DriverApi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.zalranix.captain.R
import com.zalranix.driver.models.fribeDirections.FribeDirectionResponse
import com.zalranix.driver.models.fribeDirections.Route
import com.zalranix.driver.models.responsemodels.GoogleDirectionResponse
import com.zalranix.driver.models.scheduledRides.OnAcceptScheduleRideModel
import com.zalranix.driver.models.scheduledRides.ScheduledRideModel
import com.zalranix.driver.models.scheduledRides.TripModel
import app.binding.ScheduledRideDetailBinding
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ui.TripFragment.BearingUtils
import app.utils2.ApiConstants
import app.utils2.DeviceInfo
import utils.FribeConstants
import utils.ImageUtils
import app.utils2.Logger
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The map callback drives all drawing, so none of the map helpers below can run before onMapReady
 * has set googleMap.
 */
class ScheduledRideDetailActivity : BaseActivity(), OnMapReadyCallback {
    /**
     * Plain pin at the ride's source; moveCameraToPickUp reads its position, so it must be set
     * before that call.
     */
    private var pickUpMarker: Marker? = null
    private var scheduledPickupMarker: Marker? = null
    private var destinationMarker: Marker? = null
    private var dropOffMarker: Marker? = null
    /**
     * Read once in onCreate; requestRoute uses it to pick the directions service and its request
     * format.
     */
    private var isFribeProvider: Boolean = false
    private var routePolyline: Polyline? = null
    private lateinit var binding: ScheduledRideDetailBinding
    private var scheduledRide: ScheduledRideModel? = null
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Points the camera must show: the origin is added first, and the destination is added only
     * when a distinct destination exists.
     */
    private var latLngList: ArrayList<LatLng> = ArrayList()

    /**
     * Sends trip id, session token and provider id to the cancel endpoint. Only a reply whose body
     * has success set closes the screen; a null body, a false flag or a network failure leaves it
     * open, and a failure is only logged.
     */
    private fun cancelScheduledRide() {
        try {
            val params: MutableMap<String, String> = HashMap()
            params["trip_id"] = scheduledRide!!._id ?: ""
            params["token"] = session!!.getSessionToken()
            params["provider_id"] = session!!.getProviderId()
            ApiClient.getRetrofit().create(DriverApi::class.java)
                .cancelScheduledTrip(DeviceInfo.buildHeaders(this), params)
                .enqueue(object : Callback<OnAcceptScheduleRideModel> {
                    override fun onResponse(
                        call: Call<OnAcceptScheduleRideModel>,
                        response: Response<OnAcceptScheduleRideModel>
                    ) {
                        val res = response.body()
                        if (res != null && res.success) onBackPressed()
                    }

                    override fun onFailure(call: Call<OnAcceptScheduleRideModel>, t: Throwable) {
                        timber.log.Timber.d("SCHEDULE_RIDES:: exception: ${t.message}")
                    }
                })
        } catch (e: JSONException) {
            Logger.logError(tag, e)
        }
    }

    /**
     * Compares two coordinate lists after rounding each value to three decimals, so points a few
     * metres apart count as the same. Lists of different length are never equal.
     */
    private fun areCoordinatesEqual(arr1: List<Double>, arr2: List<Double>): Boolean {
        if (arr1.size != arr2.size) {
            return false
        }
        for (i in arr1.indices) {
            timber.log.Timber.d("SCHEDULE_RIDES:: arr1[i]: ${arr1[i].roundToThreeDecimals()} != arr2[i]: ${arr2[i].roundToThreeDecimals()}")
            if (arr1[i].roundToThreeDecimals() != arr2[i].roundToThreeDecimals()) {
                return false
            }
        }
        return true
    }

    /**
     * Renders a view that was never attached to a window into a bitmap so it can be used as a
     * marker icon.
     */
    private fun View.viewToBitmap(): Bitmap {
        // UNSPECIFIED lets the view take its natural size; layout must follow, because draw uses
        // the laid-out bounds and would otherwise paint nothing.
        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        this.layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        this.draw(canvas)
        return bitmap
    }

    /**
     * Builds the label tile for a marker. A pickup tile has dark text on the pickup background and
     * a second line showing formatTime(scheduledTime). Any other tile hides the second line and
     * uses white text on the destination background.
     */
    private fun createMarkerView(
        markerNameResId: String?,
        time: String?,
        isPickup: Boolean,
        scheduledTime: String?
    ): View {
        // Inflated without a parent, because the view is only measured and drawn into a bitmap and
        // never shown directly.
        val markerView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_scheduled_marker_bg, null)
        val nameAddressHeading: TextView = markerView.findViewById(R.id.address_name)
        val timeAddressHeading: TextView = markerView.findViewById(R.id.full_address)
        nameAddressHeading.text = markerNameResId
        if (isPickup) {
            timeAddressHeading.text = time

            nameAddressHeading.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_all
                )
            )
            timeAddressHeading.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_all
                )
            )
            markerView.setBackgroundResource(R.drawable.icon_scheduled_pickup_tile)
            // This assignment comes after the one above, so the shown second line is the formatted
            // scheduled time.
            timeAddressHeading.text = formatTime(scheduledTime)
        } else {
            timeAddressHeading.visibility = View.GONE
            nameAddressHeading.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white_all
                )
            )

            markerView.setBackgroundResource(R.drawable.icon_scheduled_dest_tile)
        }
        return markerView
    }

    /**
     * Chooses one Fribe route by the stored weighting setting and draws it. Setting "1" takes the
     * smallest distance and "2" the smallest duration. For example, routes with distances 5200 and
     * 4800 under "1" select the second.
     */
    private fun drawFribePolyline(response: FribeDirectionResponse) {
        val polylineOptions = PolylineOptions()
        try {
            // Holds the running minimum of whichever measure the setting selects, not only time.
            var shortestTime = Double.MAX_VALUE
            var shortestRoute: Route? = null
            val STE = session!!.getFribeShortestWeight()
            // Any other setting leaves shortestRoute null, so an empty polyline is still added to
            // the map.
            when (STE) {
                "1" -> {
                    for (i in response.routes!!.indices) {
                        if (response.routes!![i]!!.distance!! < shortestTime) {
                            shortestTime = response.routes!![i]!!.distance!!
                            shortestRoute = response.routes!![i]
                        }
                    }
                    timber.log.Timber.d("FRIBE_DIRECTION_DEBUG:: min distance: %s", shortestTime)
                }
                "2" -> {
                    for (i in response.routes!!.indices) {
                        if (response.routes!![i]!!.duration!! < shortestTime) {
                            shortestTime = response.routes!![i]!!.duration!!
                            shortestRoute = response.routes!![i]
                        }
                    }
                }
                else -> {

                }
            }
            if (shortestRoute != null) {
                timber.log.Timber.d("FRIBE_DIRECTION_DEBUG:: 3. shortestRoute: %s", shortestRoute)
                if (shortestRoute.legs != null) {
                    // Each leg adds its steps' decoded geometry in order, which joins them into
                    // one continuous line.
                    for (i in shortestRoute.legs!!.indices) {
                        if (shortestRoute.legs!![i]!!.steps!!.isNotEmpty()) {
                            for (j in shortestRoute.legs!![i]!!.steps!!.indices) {
                                val step = shortestRoute.legs!![i]!!.steps!![j]
                                if (step!!.geometry != null) {
                                    polylineOptions.addAll(
                                        PolyUtil.decode(
                                            step.geometry!!
                                        )
                                    )
                                }
                            }
                        } else {
                            // A leg with no steps falls back to the whole route's geometry
                            // instead.
                            if (shortestRoute.geometry != null) {
                                polylineOptions.addAll(PolyUtil.decode(shortestRoute.geometry!!))
                            }
                        }
                    }
                }
            }
            polylineOptions.width(15f)
            val lineColor = ContextCompat.getColor(this, R.color.blue_6)
            polylineOptions.color(lineColor)
            routePolyline = googleMap!!.addPolyline(polylineOptions)
        } catch (e: Exception) {
            Logger.logError(tag, e)
        }
    }


    /**
     * Draws only when Google reports status OK. It appends every step of every leg of every route
     * into a single polyline.
     */
    private fun drawGooglePolyline(response: GoogleDirectionResponse) {
        if (response.status == "OK") {
            val polylineOptions = PolylineOptions()
            try {
                for (route in response.routes) {
                    for (leg in route.legs) {
                        for (step in leg.steps) {
                            polylineOptions.addAll(PolyUtil.decode(step.polyline.points!!))
                        }
                    }
                }
                polylineOptions.width(15f)

                val lineColor = ContextCompat.getColor(this, R.color.blue_6)
                polylineOptions.color(lineColor)
                routePolyline = googleMap!!.addPolyline(polylineOptions)
            } catch (e: Exception) {
                Logger.logError(tag, e)
            }
        }
    }

    /**
     * Converts a UTC timestamp such as "…T14:05:00.000Z" into local clock time. For example, in a
     * zone one hour ahead of UTC it returns "3:05 PM". Null gives an empty string, and a string
     * not matching the pattern makes parse throw, which is not caught here.
     */
    private fun formatTime(time: String?): String {
        if (time == null)
            return ""
        val inputFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat: DateFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        outputFormat.timeZone = TimeZone.getDefault()

        val date: Date? = inputFormat.parse(time)
        val formattedTime = outputFormat.format(date!!)

        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, 15)

        return formattedTime
    }

    /**
     * Fetches directions between two points and draws them when the reply arrives. It does nothing
     * if either point is null.
     */
    private fun requestRoute(src: LatLng?, dest: LatLng?) {
        if (dest == null || src == null)
            return
        // Declared with star types because the two services return different response types; both
        // are cast together at the end.
        val call: Call<*>
        val callback: Callback<*>

        if (isFribeProvider) {
            // Fribe coordinates are sent as longitude,latitude
            val locationToStr =
                arrayOf(src.longitude.toString(), src.latitude.toString()).joinToString(",")
            val destToStr =
                arrayOf(dest.longitude.toString(), dest.latitude.toString()).joinToString(",")
            // Requests step-level encoded polylines with full overview, which drawFribePolyline
            // decodes.
            val params = hashMapOf(
                "origin_latlng" to locationToStr,
                "destination_latlg" to destToStr,
                "steps" to true.toString(),
                "geometries" to "polyline",
                "overview" to "full",
                "publishableKey" to "YOUR_PUBLISHABLE_KEY"
            )
            // The Fribe service uses its own base URL, separate from the app's API.
            call = ApiClient().createRetrofit(FribeConstants.baseUrl).create(DriverApi::class.java)
                .getFribeDirections(params)
            callback = object : Callback<FribeDirectionResponse> {
                override fun onResponse(
                    call: Call<FribeDirectionResponse>,
                    response: Response<FribeDirectionResponse>
                ) {
                    // Draws only when the body has a non-empty routes list; any other reply is
                    // ignored silently.
                    val res = response.body()
                    if (res != null) {
                        val routes = res.routes
                        if (routes != null) {
                            if (routes.isNotEmpty()) {
                                drawFribePolyline(res)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<FribeDirectionResponse>, t: Throwable) {
                    timber.log.Timber.d("PATH_DEBUG:: onFailure %s", t.message)
                }
            }
        } else {
            // Google takes latitude first, the reverse of the Fribe format above.
            val origin = "${src.latitude},${src.longitude}"
            val dest = "${dest.latitude},${dest.longitude}"
            val params = hashMapOf("origin" to origin, "destination" to dest, "key" to session!!.getGoogleServerKey())

            call = ApiClient().createRetrofit(ApiConstants.baseUrl).create(DriverApi::class.java)
                .getGoogleDirections(DeviceInfo.buildHeaders(this), params)
            // The reply is read as a raw body and parsed with Gson here, so any parse or draw
            // error is caught and printed instead of failing the callback.
            callback = object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        try {
                            val str = response.body()!!.string()
                            timber.log.Timber.d("POLYGON_DEBUG:: 3. Google Line Call for Draw")
                            val gDirRes = ApiClient.getGson()
                                .fromJson(str, GoogleDirectionResponse::class.java)
                            drawGooglePolyline(gDirRes!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Logger.logWarn(tag, t)
                }
            }
        }
        // The unchecked cast is needed because call and callback have matching but different
        // element types in each branch.
        @Suppress("UNCHECKED_CAST")
        (call as Call<Any>).enqueue(callback as Callback<Any>)
    }

    /**
     * Adds the "drop off" tile at the first point when it differs from the second point. The
     * compass relation between the two sets the horizontal anchor: 0 when "Right", which puts the
     * tile to the right of the point, and otherwise 1, which puts it to the left. A vertical
     * anchor of 1.8 lifts it above the pin.
     */
    private fun drawDropOffMarker(scheduledPickup: LatLng?, dest: LatLng?, schedulePickupTime: String?) {
        if (scheduledPickup != null && scheduledPickup != dest) {
            val directionTxt = BearingUtils.directionName(
                dest!!.latitude,
                dest.longitude,
                scheduledPickup.latitude,
                scheduledPickup.longitude
            )
            val bearing: Float = when (directionTxt) {
                "Right" -> 0f
                else -> 1f
            }
            val d = getString(R.string.drop_off)
            val markerBitmap = BitmapDescriptorFactory.fromBitmap(createMarkerView(d, "", false, schedulePickupTime).viewToBitmap())
            dropOffMarker =
                googleMap!!.addMarker(
                    MarkerOptions().position(scheduledPickup).icon(markerBitmap)
                        .anchor(bearing, 1.8f)
                )!!
        }
    }

    /**
     * Fits the camera to every collected point. The 600 px bottom map padding keeps them clear of
     * the lower part of the screen, and the 150 px padding keeps them off the edges.
     */
    private fun zoomToBounds(points: ArrayList<LatLng>) {
        val boundsBuilder = LatLngBounds.Builder()
        for (point in points) boundsBuilder.include(point)
        googleMap!!.setPadding(0, 0, 0, 600)
        val bounds = boundsBuilder.build()
        val padding = 150
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        googleMap!!.moveCamera(cameraUpdate)
    }

    private fun moveCameraToPickUp() {
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(pickUpMarker!!.position, 15f))
    }

    /**
     * Adds the "scheduled pickup" tile at the pickup point, facing away from the destination. With
     * no destination the anchor is 0, so the tile sits to the right of the point.
     */
    private fun drawScheduledPickupMarker(
        scheduledPickup: LatLng,
        dest: LatLng?,
        schedulePickupTime: String?
    ) {
        val bearing: Float
        if (dest != null) {
            timber.log.Timber.d("LinePath_DEBUG:: dest not equal")
            val directionTxt = BearingUtils.directionName(
                scheduledPickup.latitude,
                scheduledPickup.longitude,
                dest.latitude,
                dest.longitude
            )
            // Uses the opposite mapping to drawDropOffMarker, so the two tiles lean away from each
            // other along the route.
            bearing = when (directionTxt) {
                "Right" -> 1f
                else -> 0f
            }
        } else bearing = 0f
        val pickUpText = getString(R.string.scheduled_pickup)
        val markerBitmap = BitmapDescriptorFactory.fromBitmap(
            createMarkerView(
                pickUpText,
                formatTime(scheduledRide!!.server_start_time_for_schedule),
                true,
                schedulePickupTime
            ).viewToBitmap()
        )
        val markerOptions = MarkerOptions().position(scheduledPickup)
            .icon(markerBitmap)
            .anchor(bearing, 1.8f)
        scheduledPickupMarker = googleMap!!.addMarker(markerOptions)!!
    }

    /**
     * Runs once the map exists. It places markers from the nested trip when present, and otherwise
     * from the ride itself. Then, if there is a separate destination, it adds the drop-off tile,
     * requests the route and fits both points. If not, it adds only the pickup tile and zooms to
     * the pickup.
     */
    override fun onMapReady(p0: GoogleMap) {
        googleMap = p0
        // The night map style is applied only when the device is in night mode; a parse failure or
        // missing resource just leaves the default style.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            try {
                val success = googleMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this,
                        R.raw.mapstyle_night
                    )
                )
                if (!success) {
                    timber.log.Timber.d("MapStyleDebug:: Style parsing failed.")
                }
            } catch (e: Resources.NotFoundException) {
                timber.log.Timber.e("MapStyleDebug:: Can't find style. Error: %s", e)
            }
        }
        scheduledRide?.let {
            var isDestAvailable = false
            var originLatLng: LatLng
            var destLatLng: LatLng? = null
            var pickupRequestTime: String? = ""
            // Trip branch: the nested trip supplies addresses and coordinates, and the button is
            // hidden.
            it.trip?.let { trip: TripModel ->
                binding.btnAcceptRide.visibility = View.GONE
                binding.addressPickup.text = trip.source_address
                binding.estTime.text = "Est: "+ trip.estimated_time
                // Location lists are read as latitude at index 0 and longitude at index 1.
                originLatLng = LatLng(
                    trip.sourceLocation[0].toDouble(),
                    trip.sourceLocation[1].toDouble()
                )
                val originMarkerDrawable = BitmapDescriptorFactory.fromBitmap(
                    ImageUtils.drawableToBitmap(
                        AppCompatResources.getDrawable(this, R.drawable.icon_user_pin_1_large)
                    )!!
                )
                pickUpMarker = googleMap!!.addMarker(
                    MarkerOptions().position(originLatLng).icon(originMarkerDrawable)
                )!!
                latLngList.add(originLatLng)

                // A destination counts only if the list is non-empty and differs from the source
                // after rounding. For example, [10.1234, 20.5678] against [10.12341, 20.56779]
                // rounds both to 10.123 and 20.568, so there is no destination.
                isDestAvailable =
                    if (trip.destinationLocation.isNullOrEmpty()) false else if(trip.destinationLocation!=null) !areCoordinatesEqual(trip.sourceLocation, trip.destinationLocation!!) else !true
                if (isDestAvailable) {
                    binding.destLayout.visibility = View.VISIBLE
                    binding.destLine.visibility = View.VISIBLE
                    binding.addressDestination.text = trip.destination_address
                    destLatLng = LatLng(
                        trip.destinationLocation!![0].toDouble(),
                        trip.destinationLocation!![1].toDouble()
                    )
                    val destMarkerDrawable =
                        BitmapDescriptorFactory.fromBitmap(
                            ImageUtils.drawableToBitmap(
                                AppCompatResources.getDrawable(this, R.drawable.icon_destination_pin_1)
                            )!!
                        )
                    destinationMarker = googleMap!!.addMarker(
                        MarkerOptions().position(destLatLng!!).icon(destMarkerDrawable)
                    )!!
                    pickupRequestTime = trip.server_start_time_for_schedule
                    // With a destination, the pickup tile is drawn here, oriented toward it; the
                    // no-destination case draws it later with null.
                    drawScheduledPickupMarker(
                        originLatLng,
                        destLatLng,
                        pickupRequestTime
                    )
                } else
                    pickupRequestTime = trip.server_start_time_for_schedule
            } ?: it.let { scheduledRide ->
                binding.addressPickup.text = scheduledRide.source_address
                // Fallback branch, reached when trip is null. It reads the same fields from the
                // ride itself and uses the smaller user pin.
                binding.estTime.text = "Est: "+ scheduledRide.estimated_time
                originLatLng = LatLng(
                    scheduledRide.sourceLocation[0].toDouble(),
                    scheduledRide.sourceLocation[1].toDouble()
                )
                val originMarkerDrawable = BitmapDescriptorFactory.fromBitmap(
                    ImageUtils.drawableToBitmap(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.icon_user_pin_1
                        )
                    )!!
                )
                pickUpMarker = googleMap!!.addMarker(
                    MarkerOptions().position(originLatLng).icon(
                        originMarkerDrawable
                    )
                )!!
                latLngList.add(originLatLng)

                isDestAvailable =
                    if (scheduledRide.destinationLocation.isNullOrEmpty()) false else if(scheduledRide.destinationLocation!=null) !areCoordinatesEqual(scheduledRide.sourceLocation, scheduledRide.destinationLocation!!) else !true
                if (isDestAvailable) {
                    binding.destLayout.visibility = View.VISIBLE
                    binding.destLine.visibility = View.VISIBLE
                    binding.addressDestination.text = scheduledRide.destination_address
                    destLatLng = LatLng(
                        scheduledRide.destinationLocation!![0].toDouble(),
                        scheduledRide.destinationLocation!![1].toDouble()
                    )
                    val destMarkerDrawable =
                        BitmapDescriptorFactory.fromBitmap(
                            ImageUtils.drawableToBitmap(
                                AppCompatResources.getDrawable(this, R.drawable.icon_destination_pin_1)
                            )!!
                        )
                    destinationMarker = googleMap!!.addMarker(
                        MarkerOptions().position(destLatLng!!).icon(destMarkerDrawable)
                    )!!
                    pickupRequestTime = scheduledRide.server_start_time_for_schedule!!
                    drawScheduledPickupMarker(
                        originLatLng,
                        destLatLng,
                        pickupRequestTime
                    )
                } else
                    pickupRequestTime = scheduledRide.server_start_time_for_schedule
            }
            if (isDestAvailable) {
                // The destination is passed as the first argument, so the drop-off tile is placed
                // at the destination and the origin only sets its orientation.
                drawDropOffMarker(destLatLng, originLatLng, pickupRequestTime)
                requestRoute(originLatLng, destLatLng)
                // Adding the destination after the route request ensures the bounds cover both
                // ends.
                latLngList.add(destLatLng!!)
                zoomToBounds(latLngList)
            } else {
                // Pickup-only case: the tile uses the default anchor because there is nothing to
                // orient against.
                drawScheduledPickupMarker(originLatLng, null, pickupRequestTime)
                moveCameraToPickUp()
            }
        }
    }

    /**
     * These BaseActivity hooks do nothing on this screen.
     */
    override fun onOnlineStatusChanged(connected: Boolean) {
    }

    override fun onDataRefresh() {
    }

    override fun onAvailabilityChanged(enabled: Boolean) {
    }

    /**
     * Navigation simply returns to the previous screen.
     */
    override fun onNavigationClicked() {
        onBackPressed()
    }

    override fun onTripUpdated() {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Reads the provider setting before the map is requested, since route drawing depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduledRideDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isFribeProvider = session!!.getDirectionProvider().equals("FRIBE", ignoreCase = true)
        mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment!!.getMapAsync(this)
        // Cast without a null check; onMapReady skips all marker work only when scheduledRide is
        // null.
        scheduledRide = intent.getSerializableExtra("scheduledRide") as ScheduledRideModel

        // The button runs the cancel request.
        binding.btnAcceptRide.setOnClickListener { cancelScheduledRide() }
    }

    companion object {

        private fun Double.roundToThreeDecimals(): Double {
            return String.format(Locale.ENGLISH, "%.3f", this).toDouble()
        }
    }

}

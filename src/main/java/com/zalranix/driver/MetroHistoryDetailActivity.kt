/*
 * Shows the details of one past metro trip on a map screen. onCreate inflates the layout and
 * requests the map asynchronously, and onMapReady stores the map, applies the night style when the
 * device is in night mode, and fills the ticket number from the intent. onMapReady then starts
 * loadTripHistory, whose callback fills the driver and cancellation text and turns each station
 * leg into route points and a list of distinct stations. From those, drawRoute, the station list,
 * the markers and zoomToStations are built. The route and station lists are shared state, and the
 * map calls depend on onMapReady having set googleMap first.
 */
package com.zalranix.driver

import adapters.StationAdapter2
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import api2.ApiClient
import api2.DateFormats
import api2.DriverApi
import app.binding.MetroHistoryDetailBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.zalranix.captain.R
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.metro.history.StationDirectionModel
import com.zalranix.driver.models.metro.history.TripStatusModel
import com.zalranix.driver.models.metro.stations.StationModel
import com.zalranix.driver.models.metro.ticketBoard.TripModel
import java.util.Locale
import java.util.Objects
import logging.AppLogger
import com.google.maps.android.PolyUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.utils2.AppUtils
import app.utils2.Logger
import app.utils2.NotificationHelper

/**
 * Implements OnMapReadyCallback so that data loading starts only after the map exists, which lets
 * the later map calls dereference googleMap with !!.
 */
class MetroHistoryDetailActivity  : BaseActivity(), OnMapReadyCallback {
    private lateinit var binding: MetroHistoryDetailBinding
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Set once in onMapReady and read with !! by the response handler, drawRoute and
     * zoomToStations, so those must run only after onMapReady.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds the decoded points of every leg, appended in the order the legs arrive, so one
     * polyline joins them end to end.
     */
    private val routePoints = arrayListOf<LatLng>()
    /**
     * Keeps stations in first-seen order without repeats; whether two stations count as the same
     * depends on StationModel's equals.
     */
    private val stations = arrayListOf<StationModel>()

    override fun onNavigationClicked() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MetroHistoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout must host a SupportMapFragment under the id mapView, otherwise this cast
        // fails at startup.
        mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment

        // Map loading is asynchronous, so this activity is passed as the callback and all data
        // work happens in onMapReady.
        mapFragment.getMapAsync(this)
        binding.backButton.setOnClickListener { onNavigationClicked() }

    }

    override fun onClick(view: View?) {

    }

    override fun onAvailabilityChanged(value: Boolean) {

    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES loads a custom style.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                try {
                    // Customise the styling of the base map using a JSON object defined in a raw resource file
                    val success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.mapstyle_night
                        )
                    )
                    // setMapStyle returns false when the JSON cannot be parsed, and the map then
                    // keeps its default look.
                    if (!success) {
                        AppLogger.logWarning("MapStyleDebug:: Style parsing failed.")
                    }
                } catch (exception: Resources.NotFoundException) {
                    AppLogger.logError("MapStyleDebug:: Can't find style. Error: %s", exception)
                }
            }
            // Day and undefined modes leave the default map style in place.
            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {}
        }

        // A missing ticket_id falls back to 0, so the header reads "#0"; ticket 42 shows "#42" in
        // both fields. Without a trip_id string, no history is requested.
        if (intent.extras != null) {
            val ticketId = intent.getIntExtra("ticket_id", 0)
            binding.historyTripNumber.text = String.format(Locale.getDefault(), "#%s", ticketId.toString())
            binding.ticketNumber.text = String.format(Locale.getDefault(), "#%s", ticketId.toString())
            val historyId = intent.getStringExtra("trip_id")
            if (historyId != null) {
                loadTripHistory(historyId)
            }
        }
    }

    override fun onOnlineStatusChanged(value: Boolean) {

    }

    override fun onTripUpdated() {

    }

    override fun onDataRefresh() {

    }

    /**
     * Shows a progress dialog, builds a client for the fixed base URL and enqueues the status
     * request, so the result arrives later in one of the two callbacks. Both callbacks hide the
     * progress first.
     */
    private fun loadTripHistory(tripId: String) {
        AppUtils.showProgress(this, resources.getString(R.string.msg_waiting_for_history), false, null)
        ApiClient().baseUrl("https://mobility-api.example/v1/").create(DriverApi::class.java).getTripRequestStatus(tripId).enqueue(object : Callback<BaseModel<TripStatusModel>> {
                override fun onFailure(call: Call<BaseModel<TripStatusModel>>, t: Throwable) {
                    AppUtils.hideProgress()
                    Logger.logError(tag, t)
                }

                override fun onResponse(call: Call<BaseModel<TripStatusModel>>, response: Response<BaseModel<TripStatusModel>>) {
                    AppUtils.hideProgress()
                    // The screen is filled only when isSuccessful accepts the response, the body
                    // is non-null, its success flag is set and data is present. If any check
                    // fails, only the ticket numbers stay on screen.
                    if (DateFormats.getInstance().isSuccessful(response)) {
                        val baseModel = response.body()
                        AppUtils.hideProgress()
                        if (baseModel != null) {
                            if (baseModel.success) {
                                val tripStatusModel = baseModel.data
                                if (tripStatusModel != null) {
                                    val trip: TripModel? = tripStatusModel.trip
                                    if (trip != null) {
                                        binding.historyTripTime.text = NotificationHelper.formatRequestedAt(trip.requested_at);
                                        binding.driverName.text = String.format(Locale.getDefault(), "%s %s", trip.driver_first_name, trip.driver_last_name)
                                        binding.driverPhone.text = trip.driver_phone
                                        // The cancellation flags are checked in the order user,
                                        // driver, then admin, and the first one that is set picks
                                        // the label. If none is set, the label is hidden.
                                        if (trip.is_cancelled_by_user) {
                                            binding.canceledBy.visibility = View.VISIBLE
                                            binding.canceledBy.text = getString(R.string.text_you_canceled_by_user)
                                        } else if (trip.is_cancelled_by_driver) {
                                            binding.canceledBy.visibility = View.VISIBLE
                                            binding.canceledBy.text = getString(R.string.text_you_canceled_by_provider)
                                        } else if (trip.is_cancelled_by_admin) {
                                            binding.canceledBy.visibility = View.VISIBLE
                                            binding.canceledBy.text = getString(R.string.text_you_canceled_by_admin)
                                        } else {
                                            binding.canceledBy.visibility = View.GONE
                                        }
                                    }

                                    // The station list, markers and camera move are all skipped
                                    // when the trip has no legs.
                                    val stationDirections: ArrayList<StationDirectionModel> = tripStatusModel.stationDirections
                                    if(stationDirections.isNotEmpty()) {
                                        for(direction in stationDirections) {
                                            // Only the first route of each leg's directions is
                                            // used, so each leg needs at least one route. Its
                                            // encoded overview polyline is decoded into LatLng
                                            // points.
                                            routePoints.addAll(PolyUtil.decode(direction.directions_data.routes[0].overview_polyline.points))
                                            // For two legs A→B and B→C, this check and the next
                                            // give [A, B, C], with B added once.
                                            if (!stations.contains(direction.from)) {
                                             stations.add(direction.from)
                                            }
                                            if (!stations.contains(direction.to)) {
                                                stations.add(direction.to)
                                            }
                                        }
                                        if(routePoints.isNotEmpty()) {
                                            drawRoute()
                                        }

                                        if(stations.isNotEmpty()) {
                                            // The adapter receives the same list that the markers
                                            // and zoomToStations use, so all three show the
                                            // stations in the same order.
                                            binding.stationsList.layoutManager = LinearLayoutManager(this@MetroHistoryDetailActivity)
                                            binding.stationsList.adapter = StationAdapter2(stations)
                                        }

                                        if(stationDirections.isNotEmpty()) {
                                            for ((index, station) in stations.withIndex()) {
                                                // The coordinates are stored longitude first, so
                                                // [lng, lat] = [31.2, 30.0] becomes LatLng(30.0,
                                                // 31.2).
                                                val latLng = LatLng(station.lng_lat_coords[1], station.lng_lat_coords[0])
                                                val res: Int
                                                // Only the first station gets icon_station. With two
                                                // legs (A→B, B→C) the stations are [A, B, C], so A
                                                // gets it and B and C get the drop-off icon.
                                                res = if (index != 0) {
                                                    R.drawable.icon_dropoff_station
                                                } else {
                                                    R.drawable.icon_station
                                                }
                                                // Converts the drawable resource into a bitmap for
                                                // the marker. requireNonNull throws if the drawable
                                                // or the converted bitmap is null.
                                                val icon =
                                                    BitmapDescriptorFactory.fromBitmap(
                                                        Objects.requireNonNull(
                                                            AppUtils.drawableToBitmap(
                                                                AppCompatResources.getDrawable(
                                                                    this@MetroHistoryDetailActivity, res
                                                                ))))
                                                // The station name becomes the marker title, which
                                                // the map shows when the marker is tapped.
                                                googleMap!!.addMarker(
                                                    MarkerOptions()
                                                        .position(latLng)
                                                        .title(station.name)
                                                        .icon(icon))
                                            }
                                            // Runs after every marker is placed. The station list
                                            // cannot be empty here, because each leg adds at least
                                            // its from station.
                                            zoomToStations()
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Draws one 15-pixel polyline through every point in routePoints, coloured with
     * colorPrimaryDark. Any exception from building or adding it is logged, and the map is left
     * without a route.
     */
    private fun drawRoute() {
        try {
            val directionsResult = PolylineOptions()
            directionsResult.addAll(routePoints)
            directionsResult.width(15f)
            val routeColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            directionsResult.color(routeColor)
            googleMap!!.addPolyline(directionsResult)
        } catch (e: Exception) {
            Logger.logException("SET_ROUTE", e)
        }
    }

    /**
     * Builds the smallest bounds that hold every station, using the same longitude-first index
     * swap as the markers.
     */
    private fun zoomToStations() {
        val builder = LatLngBounds.Builder()
        for(station in stations) {
            builder.include(
                LatLng(
                    station.lng_lat_coords[1].toDouble(),
                    station.lng_lat_coords[0].toDouble()
                )
            )
        }
        val bounds = builder.build()
        // Keeps the outermost markers 150 pixels inside the map edges.
        val padding = 150 // offset from edges of the map in pixels
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        // Animates the camera instead of jumping, so the view glides to fit all stations.
        googleMap!!.animateCamera(cu)
    }

}

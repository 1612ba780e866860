/*
 * Lets a driver build a metro route by picking stations on a map, then submits the route with a
 * chosen start time. onCreate wires the layout, the map, the location tracker, the Places client
 * and a debounced place search. The first location fix after the map is ready loads nearby
 * stations as markers. Each marker tap toggles a station, renumbers the selection, redraws every
 * marker and starts a coroutine that fetches directions for each consecutive pair, which fills
 * routeLegs, totalDistance and the polylines. stationMarkers, selectedMarkers, routeLegs,
 * totalDistance and searchJob are the state these steps share, and picking a search result moves
 * currentLocation and reloads the stations.
 */
package com.zalranix.driver.metro

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.PolyUtil
import com.zalranix.captain.R
import com.zalranix.driver.BaseActivity
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.components.ProgressDialog
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.metro.directions.StationDirectionModel
import com.zalranix.driver.models.metro.directions.StationDirectionPayload
import com.zalranix.driver.models.metro.fribeSearchById.SearchByIDModel
import com.zalranix.driver.models.metro.fribeSearchPlace.SearchPlaceModel
import com.zalranix.driver.models.metro.metroRoute.allStations.NearbyStationModel
import com.zalranix.driver.models.metro.metroRoute.googlePlaces.GooglePlace
import com.zalranix.driver.models.metro.metroRoute.markers.StationMarkerModel
import com.zalranix.driver.models.metro.metroRoute.payload.CreateRouteRequest
import com.zalranix.driver.models.metro.metrotrip.MetroTripModel
import com.zalranix.driver.models.metro.metrotrip.Station
import ui.DriverMapFragment
import timber.log.Timber
import app.binding.MetroSetRouteBinding
import adapters.PlacesAdapter
import adapters.PlacesAdapter2
import adapters.StationAdapter
import api2.ApiClient
import api2.DateFormats
import api2.DriverApi
import api2.FribeApiClient
import app.utils2.ApiConstants
import app.utils2.HeaderUtils
import app.utils2.LocationTracker
import app.utils2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import listeners.PlacesCallback
import listeners.PlacesCallback2

/**
 * Acts as its own map-ready callback and location listener, and as the selection callback for both
 * place-result adapters, so each list reports picks straight back to this screen.
 */
class MetroSetRouteActivity : BaseActivity(), OnMapReadyCallback, LocationTracker.Listener, PlacesCallback2, PlacesCallback {
    /**
     * Created in onCreate after Places.initialize; searchGooglePlaces and fetchPlace both depend
     * on it.
     */
    private lateinit var placesClient: PlacesClient

    /**
     * Created in onCreate with this activity as its listener; location updates arrive through
     * onLocationChanged.
     */
    private var mapHelper: LocationTracker? = null
    private lateinit var progressDialog: ProgressDialog
    /**
     * Reassigned by every drawRoutePolyline call, so it refers only to the newest leg; earlier
     * lines stay on the map until googleMap.clear() runs.
     */
    private lateinit var routePolyline: Polyline
    /**
     * Sum of the distances of the legs in routeLegs, in whatever unit the directions API returns;
     * it is sent as-is in CreateRouteRequest and reset to 0 on each directions refresh and on
     * reset.
     */
    private var totalDistance = 0
    /**
     * True when session.placesProvider equals "FRIBE" ignoring case; it picks both the result
     * adapter and the search backend.
     */
    private var isFribeProvider = false
    /**
     * The newest scheduled search; afterTextChanged removes it before posting a replacement, so
     * only the last edit's search runs.
     */
    private var pendingSearch: Runnable? = null

    /**
     * Coroutine that fetches directions for the current selection; a new toggle cancels it, and
     * the create and reset buttons refuse to act while it is active.
     */
    private var searchJob: Job? = null

    // UI and Logic
    private var googleMap: GoogleMap? = null
    private lateinit var binding: MetroSetRouteBinding
    private lateinit var mapFragment: SupportMapFragment

    // Location
    private val tolerance: Double = 0.00001
    /**
     * Replaced by every location update, including null; the search-result handlers also overwrite
     * its latitude and longitude in place, and loadNearbyStations dereferences it with !!.
     */
    private var currentLocation: Location? = null
    /**
     * Gates the one-time station load in onLocationChanged; the location button sets it back to
     * true when no stations exist, so the next fix loads again.
     */
    private var needsInitialLoad = true
    /**
     * Zoom used by moveCameraToLocation; zoomToStations fits bounds instead and ignores it.
     */
    private var zoomLevel: Float = 14f

    // Lists & Arrays
    private var searchResults = ArrayList<Any>()
    /**
     * Every station drawn on the map, in load order; entries are added only by addStationMarker
     * with isAdd = true, and redraws reuse them.
     */
    private val stationMarkers: ArrayList<StationMarkerModel> = ArrayList()
    /**
     * Selected stations in the order they were tapped, which is the route order; count on each is
     * its 1-based position, and StationAdapter shows this same list.
     */
    private val selectedMarkers: ArrayList<StationMarkerModel> = ArrayList()
    /**
     * One payload per consecutive pair of selected stations, in selection order; it is cleared and
     * refilled whenever the selection changes through a tap.
     */
    private val routeLegs: ArrayList<StationDirectionPayload> = ArrayList()

    // Misc
    private var editRouteId: String? = "no"
    /**
     * Main-thread handler, so debounced searches touch views safely.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds of typing silence before a search is sent.
     */
    private val debounceDelay: Long = 1000

    // Places
    private val fribeResults = ArrayList<com.zalranix.driver.models.metro.fribeSearchPlace.Place>()
    /**
     * Backing list handed to PlacesAdapter2, mutated in place for the same reason.
     */
    private val googlePlaces = arrayListOf<GooglePlace>()
    /**
     * Only these fields are requested per place, so only id, name and coordinates are filled on
     * the returned Place.
     */
    private val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)


    /**
     * Turns Retrofit's callback into a suspend call: it resumes with the Response for any HTTP
     * status, and resumes by throwing when the call itself fails, such as on a network error.
     */
    private suspend fun <T> Call<T>.awaitResponse(): Response<T> =
        suspendCancellableCoroutine { cont ->
            enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    cont.resumeWithException(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    cont.resume(response, null)
                }
            })
        }

    /**
     * Renders a view that was never attached to a window: measuring with UNSPECIFIED lets it take
     * its natural size, and layout must run before draw or nothing is placed. The bitmap matches
     * the measured size, so a layout that measures to zero width or height makes createBitmap
     * throw.
     */
    private fun captureViewBitmap(view: View): Bitmap {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Restores the driver's active route when editing. It runs only after nearby stations are
     * loaded, because toggleStationSelection matches stations by exact position and can only
     * select those already in stationMarkers.
     */
    private fun loadTripDetails(){
        val params: MutableMap<String, String> = HashMap()
        params["driver_id"] = session.providerId
        val apiInterface = ApiClient()
            .baseUrl("https://api.mobility.example/v1/")
            .create(DriverApi::class.java)

        val b = apiInterface.getActiveRoute(
            HeaderUtils.buildHeaders(this), params
        )

        b.enqueue(object : Callback<BaseModel<MetroTripModel>> {
            override fun onFailure(call: Call<BaseModel<MetroTripModel>>, e: Throwable) {
                Logger.error(DriverMapFragment::class.java.simpleName, e)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onResponse(call: Call<BaseModel<MetroTripModel>>, response: Response<BaseModel<MetroTripModel>>) {
                // Success is judged by DateFormats.isSuccessful here rather than
                // response.isSuccessful as elsewhere in this class.
                if (DateFormats.getInstance().isSuccessful(response)) {
                    val gson = response.body()
                    if (gson?.data != null) {
                        if(gson.data.stations.isNotEmpty()){
                            Timber.d("STATIONS_DEBUG:: ${gson.data.stations.size}")
                            // Coordinates arrive as [lng, lat], so index 1 is the latitude.
                            // isAPICall is false so no directions are refetched; the saved legs
                            // below are used instead.
                            gson.data.stations.forEach { station: Station ->
                                toggleStationSelection(LatLng(station.lng_lat_coords[1], station.lng_lat_coords[0]), false)
                            }
                        }
                        // Legs are drawn after all stations are toggled, which matters because
                        // each toggle clears the map; drawing first would lose these lines.
                        if (!gson.data.directions.isEmpty()) {
                            gson.data.directions.forEach { directions ->
                                totalDistance = totalDistance.plus(directions.directions_data.distance)
                                val model = StationDirectionModel(directions.directions_data.distance, directions.directions_data.duration, directions.directions_data.routes)
                                routeLegs.add(StationDirectionPayload(directions.from.id, directions.to.id, model))
                                drawRoutePolyline(model)
                            }
                        }
                    }
                }
            }
        })
    }


    /**
     * pct is the UTC timestamp built by showTimePicker. The request sends station ids in selection
     * order, the collected legs and totalDistance, and uses the driver's full name as both driver
     * name and route name. A non-successful HTTP reply only dismisses the dialog.
     */
    private fun createRoute(pct: String) {
        try {
            val driverId: String = session.providerId!!
            val driverName: String = session.firstName + " " + session.lastName
            val routeName = session.firstName + " " + session.lastName

            val request = CreateRouteRequest(
                session.providerId!!, session.sessionToken!!, driverName,
                driverId, routeName, selectedMarkers.map { it.stationId },
                routeLegs, session.cityId!!, totalDistance, true, pct
            )

            progressDialog.setMessage(getString(R.string.creating_route))
            progressDialog.setDismissible(false)
            progressDialog.show()

            // Each request builds a fresh client against the same base URL, matching the other
            // methods here.
            val client: DriverApi = ApiClient().baseUrl("https://api.mobility.example/v1/").create(DriverApi::class.java)
            client.createRoute(HeaderUtils.buildHeaders(this), request).enqueue(object : Callback<BaseModel<Any>> {
                override fun onFailure(call: Call<BaseModel<Any>>, t: Throwable) {
                    progressDialog.dismiss()
                    Logger.error("SET_ROUTE", t)
                }
                override fun onResponse(call: Call<BaseModel<Any>>, response: Response<BaseModel<Any>>) {
                    progressDialog.dismiss()
                    if (response.isSuccessful) {
                        session.savedRouteId = ""
                        session.routeCreated = true
                        // Closes this activity and those below it in the task before opening the
                        // main screen, so Back cannot return to route setup after the route is
                        // saved.
                        finishAffinity()
                        startActivity(Intent(this@MetroSetRouteActivity, MainDrawerActivity::class.java))
                    }
                }

            })

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the decoded points of every step, of every leg, of every route, in order, into one
     * line; for example steps of 3 and 4 points give a 7-point polyline. Any exception, including
     * one from a map that is not ready yet, is logged instead of thrown.
     */
    private fun drawRoutePolyline(body: StationDirectionModel) {
        try {
            val options = PolylineOptions()
            for (route in body.routes) {
                for (leg in route.legs) {
                    for (step in leg.steps) {
                        options.addAll(
                            PolyUtil.decode(step.polyline.points)
                        )
                    }
                }
            }
            options.width(15f)
            options.color(ContextCompat.getColor(this, R.color.blue_gray))
            routePolyline = googleMap!!.addPolyline(options)
        } catch (e: Exception) {
            Logger.warning("SET_ROUTE", e)
        }
    }

    /**
     * Maps the fetch result to its Place; a failed fetch rethrows inside continueWith, so the
     * returned task fails and its success listeners never run.
     */
    private fun fetchPlace(placeId: String): Task<Place> {
        val placeRequest = FetchPlaceRequest.builder(placeId, placeFields).build()

        return placesClient.fetchPlace(placeRequest).continueWith { task ->
            getPlaceResult(task)
        }
    }

    /**
     * Returns the place from a successful response and otherwise throws the task's exception, or a
     * generic one when the task carries none.
     */
    private fun getPlaceResult(task: Task<FetchPlaceResponse>): Place? {
        if (task.isSuccessful) {
            val fetchPlaceResponse = task.result
            return fetchPlaceResponse?.place
        } else {
            throw task.exception ?: Exception("Place not found")
        }
    }

    /**
     * Queries stations around currentLocation, which must be non-null, and adds a marker for each
     * new one. shouldFitStations is true only on the first load after a location fix; then it also
     * restores an edited trip and fits the camera. The progress dialog is dismissed on every
     * outcome, even when this load did not show it.
     */
    private fun loadNearbyStations(shouldFitStations: Boolean = false) {
        try {
            val client: DriverApi = ApiClient().baseUrl("https://api.mobility.example/v1/").create(DriverApi::class.java)
            val params: MutableMap<String, String> = HashMap()
            params["lat"] = currentLocation!!.latitude.toString()
            params["lng"] = currentLocation!!.longitude.toString()
            // city_id is sent only when the session has one; without it the filter is location
            // only.
            if (session.cityId != null) {
                params["city_id"] = session.cityId
            }
            client.getNearbyStations(HeaderUtils.buildHeaders(this), params).enqueue(object : Callback<BaseModel<List<NearbyStationModel>>> {
                override fun onFailure(call: Call<BaseModel<List<NearbyStationModel>>>, t: Throwable) {
                    progressDialog.dismiss()
                    Logger.error("SET_ROUTE", t)
                }

                @Suppress("UNCHECKED_CAST")
                override fun onResponse(call: Call<BaseModel<List<NearbyStationModel>>>, response: Response<BaseModel<List<NearbyStationModel>>>) {
                    progressDialog.dismiss()
                    if (response.isSuccessful) {
                        val gson = response.body()
                        if (gson?.data != null) {
                            if(gson.data.isNotEmpty()){
                                gson.data.forEach { station: NearbyStationModel ->
                                    val position = LatLng(
                                        station.lng_lat_coords[1],
                                        station.lng_lat_coords[0]
                                    )
                                    // Exact LatLng equality, so a station returned again by a
                                    // later search around a new point is not drawn twice.
                                    val isDuplicate = stationMarkers.any { it.position == position }
                                    Timber.d("RTL_DEBUG:: ${station.rtl_name}")
                                    if (!isDuplicate) {
                                        addStationMarker(station.id, position, station.name, station.rtl_name, 0, false, station.image, true)
                                    }
                                }
                                // Only reached with a non-empty result, so stationMarkers has at
                                // least one entry when zoomToStations builds its bounds.
                                if (shouldFitStations) {
                                    if(editRouteId == "yes"){
                                        loadTripDetails()
                                    }
                                    zoomToStations()
                                }
                            }else{
                                Toast.makeText(this@MetroSetRouteActivity, getString(R.string.no_nearby_stations_found), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            })
        } catch (e: IOException) {
            progressDialog.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Suspends until the reply arrives, so the caller's loop requests pairs one after another and
     * legs are appended in selection order; for example [A, B, C] fetches A→B and then B→C. Only
     * IOException is caught here.
     */
    private suspend fun fetchDirections(fromId: String, toId: String) {
        try {
            val client: DriverApi = ApiClient().baseUrl("https://api.mobility.example/v1/").create(DriverApi::class.java)
            val params: MutableMap<String, String> = HashMap()
            params["fromStationId"] = fromId
            params["toStationId"] = toId
            val call: Call<BaseModel<StationDirectionModel>>? = client.getStationDirections(HeaderUtils.buildHeaders(this), params)
            val response = call!!.awaitResponse()
            addDirectionPayload(response, fromId, toId)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Skips a leg already in routeLegs (by StationDirectionPayload equality), so its distance is
     * not counted twice. The distance is added even when no routes come back; only the drawing is
     * skipped then.
     */
    private fun addDirectionPayload(response: Response<BaseModel<StationDirectionModel>>, fromStationId: String, toStationId: String){
        if (response.isSuccessful) {
            val gson = response.body()
            if(gson?.data != null){
                val model = StationDirectionPayload(fromStationId, toStationId, gson.data)

                if (!routeLegs.contains(model)) {
                    totalDistance = totalDistance.plus(gson.data.distance)
                    routeLegs.add(model)
                    if(gson.data.routes.isNotEmpty()){
                        drawRoutePolyline(gson.data)
                    }
                }
            }
        }
    }


    /**
     * Does nothing without a location; otherwise it jumps, without animation, to zoomLevel.
     */
    private fun moveCameraToLocation() {
        if (currentLocation != null) {
            val currentLatitude = currentLocation!!.latitude
            val currentLongitude = currentLocation!!.longitude

            val newLatLng = LatLng(currentLatitude, currentLongitude)
            googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, zoomLevel))
        }
    }

    /**
     * The date is taken from the device's local calendar and the picked hour and minute are
     * treated as UTC clock time. Seconds and milliseconds are never reset, so picking 08:30 at a
     * moment whose clock reads 12.345 s gives today's date with "T08:30:12.345Z".
     */
    private fun showTimePicker() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]

        val timePickerDialog = TimePickerDialog(this, { _, selectedHour, selectedMinute ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Kotlin's indexed set operator, which calls Calendar.set(year, month, day, hour,
            // minute).
            calendar[year, month, day, selectedHour] = selectedMinute

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val utcTime = sdf.format(calendar.time)
            createRoute(utcTime)
        }, hour, minute, false)

        timePickerDialog.show()
    }

    /**
     * Stores the map, applies the night style when the system is in night mode, and installs the
     * tap handlers. The marker listener returns true to consume the tap, which stops the default
     * info window and camera move and means map clicks only fire on taps off markers.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Masks uiMode down to its night bits; any value other than NIGHT_YES keeps the default
        // style.
        val nigModeFlags = resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        when (nigModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> {
                try {
                    val success = this.googleMap!!.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.mapstyle_night
                        )
                    )

                    // setMapStyle returns false when the style JSON cannot be parsed; the map then
                    // keeps its current style.
                    if (!success) {
                        Timber.d("MapStyleDebug:: Style parsing failed.")
                    }
                } catch (e: Resources.NotFoundException) {
                    Timber.e("MapStyleDebug:: Can't find style. Error: %s", e)
                }
            }
        }
        this.googleMap!!.setOnMarkerClickListener { marker ->
            val position = marker.position
            toggleStationSelection(position)
            true
        }
        this.googleMap!!.setOnMapClickListener { clickedPosition ->
            for (model in stationMarkers) {
                // Each station within tolerance opens its own dialog, and stations without an
                // image are skipped.
                if (isWithinTolerance(model.position, clickedPosition) && model.image != null) {
                    showStationImage(model.image)
                }
            }
        }
        // With no stations yet, the button only re-arms needsInitialLoad, so the load happens on
        // the next location update rather than right away.
        binding.currentLocationIcon.setOnClickListener {
            if (stationMarkers.size >= 1) {
                zoomToStations()
            } else {
                needsInitialLoad = true
            }
        }
    }

    /**
     * The query is encoded and appended to the search URL. Old results are removed and announced
     * before new ones are added.
     */
    private fun searchFribePlaces(query: String) {
        try {
            // Uri.encode percent-escapes the query, for example a space becomes %20, so it can be
            // appended to the base URL directly.
            val url: String = ApiConstants.fribeSearchUrl + Uri.encode(query)
            Timber.d("FRIBE_PLACE_DEBUG:: $url")
            val client: DriverApi = FribeApiClient.build().create(DriverApi::class.java)
            client.searchPlaces(url).enqueue(object : Callback<SearchPlaceModel>{

                override fun onResponse(call: Call<SearchPlaceModel>, response: Response<SearchPlaceModel>) {
                    val apiResponse: SearchPlaceModel? = response.body()
                    // Hidden before the null check so every reply, including an empty body, stops
                    // the spinner.
                    binding.loadingIndicator.visibility = View.GONE
                    if (apiResponse != null) {
                        hideKeyboard()
                        val items = apiResponse.data
                        if (items.isNotEmpty()) {
                            binding.listCard.visibility = View.VISIBLE
                            // When a search comes back empty, the old results and list visibility
                            // are left as they were; only a non-empty reply replaces them.
                            if(fribeResults.isNotEmpty()){
                                val clear = fribeResults.size
                                fribeResults.clear()
                                if(binding.searchList.adapter != null){
                                    // Removal is announced before the insert so the adapter's item
                                    // count stays equal to fribeResults.size at each step.
                                    binding.searchList.adapter?.notifyItemRangeRemoved(0, clear)
                                }
                            }
                            fribeResults.addAll(items)
                            if(binding.searchList.adapter != null){
                                binding.searchList.adapter?.notifyItemRangeInserted(0, items.size)
                            }
                        }else{
                            Toast.makeText(this@MetroSetRouteActivity, "No Place found", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Timber.d("FRIBE_PLACE_DEBUG:: Response is null")
                    }
                }

                override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {
                    hideKeyboard()
                    binding.loadingIndicator.visibility = View.GONE
                    Timber.d("FRIBE_PLACE_DEBUG:: onFailure %s", t.message)
                }

            })
        } catch (e: JSONException) {
            hideKeyboard()
            binding.loadingIndicator.visibility = View.GONE
            Timber.d("FRIBE_DEBUG:: " + e.message)
        }
    }


    /**
     * Two stages: autocomplete predictions, then a details fetch per prediction for its
     * coordinates. Old results are removed as soon as predictions arrive, and new places are
     * appended in the order their fetches finish, not prediction order. If the prediction call
     * fails, the old results stay on screen.
     */
    private fun searchGooglePlaces(query: String) {
        try {
            val request = FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .build()

            val predictionTask: Task<FindAutocompletePredictionsResponse> = placesClient.findAutocompletePredictions(request)

            predictionTask.addOnSuccessListener { response ->
                Timber.d("GOOGLE_PLACE_DEBUG:: query: $query")
                Timber.d("GOOGLE_PLACE_DEBUG:: response: $response")
                // Clearing and announcing the removal first keeps the adapter's count in line with
                // googlePlaces before any new place is appended.
                val hadResults: Boolean = googlePlaces.isNotEmpty()
                if (hadResults) {
                    val originalSize = googlePlaces.size
                    googlePlaces.clear()
                    if (binding.searchList.adapter != null) {
                        binding.searchList.adapter?.notifyItemRangeRemoved(0, originalSize)
                    }
                }
                val tasks: MutableList<Task<Place>> = ArrayList<Task<Place>>()
                for (prediction in response.autocompletePredictions) {
                    val id: String = prediction.placeId

                    val placeTask = fetchPlace(id)
                    // Each place is added to the list once its details have been fetched
                    tasks.add(placeTask.addOnSuccessListener { place ->
                        val place1 = GooglePlace(
                            place.id ?: "", place.latLng?.latitude ?: 0.0,
                            place.latLng?.longitude ?: 0.0, place.name ?: ""
                        )
                        googlePlaces.add(place1)
                    })
                }
                // Logged before any fetch has finished, so this usually shows the list still
                // empty.
                Timber.d("GOOGLE_PLACE_DEBUG:: $googlePlaces")
                // whenAllComplete waits for failed fetches as well, so one failed place only drops
                // that entry instead of blocking the insert notice, which is sent once for the
                // whole batch.
                Tasks.whenAllComplete(tasks).addOnCompleteListener { // the places arrive only once their fetches finish
                binding.loadingIndicator.visibility = View.GONE
                if (googlePlaces.isNotEmpty()) {
                    binding.listCard.visibility = View.VISIBLE
                    if (binding.searchList.adapter != null) {
                        binding.searchList.adapter?.notifyItemRangeInserted(0, googlePlaces.size)
                    }
                } else {
                    Toast.makeText(
                        this@MetroSetRouteActivity,
                        "No Place found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                }
            }.addOnFailureListener { exception ->
                binding.loadingIndicator.visibility = View.GONE
                // A failed prediction only hides the spinner and prints the error; nothing is
                // shown to the user.
                exception.printStackTrace()
                val cause = exception.cause
                println(cause)
                println(exception.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the station at exactly this position, renumbers the selection, redraws every marker
     * and, when isAPICall is true, rebuilds all legs from scratch. Create is enabled only with two
     * or more stations selected. If no station matches, the selection stays unchanged but the
     * redraw and leg refresh still run.
     */
    private fun toggleStationSelection(position: LatLng, isAPICall: Boolean = true) {
        // Find the selected marker and handle its selection state
        for (markers in stationMarkers) {
            if (markers.position == position) {
                if (markers.isSelected) {
                    selectedMarkers.remove(markers)    // Unselect marker
                    markers.isSelected = false
                    if (selectedMarkers.size < 2) {
                        setCreateRouteEnabled(false)
                    }
                } else {
                    markers.isSelected = true
                    selectedMarkers.add(markers) // Select marker
                    if(selectedMarkers.size > 1){
                        setCreateRouteEnabled(true)
                    } else {
                        setCreateRouteEnabled(false)
                    }
                }
                break // Found and handled, break out of loop
            }
        }

        // Update station list and counts
        binding.stationsList.adapter?.notifyDataSetChanged()
        var counter = 1
        // Numbers follow selection order: with [A, B, C] selected, deselecting B leaves A = 1 and
        // C = 2, and B is reset to 0 by the next loop.
        for (markers in selectedMarkers) {
            markers.count = counter // Sequential count based on selection
            counter++
        }
        for (markers in stationMarkers) {
            if (!markers.isSelected) {
                markers.count = 0 // Reset count for unselected markers
            }
        }

        // Refresh all markers on the map to reflect selection state
        googleMap!!.clear()
        for (item in stationMarkers) {
            // isAdd = false redraws from the existing models without appending duplicates to
            // stationMarkers.
            addStationMarker(item.stationId, item.position, item.address, item.rtlAddress, item.count, item.isSelected, item.image, false)
        }
        if(isAPICall){
            // Cancelling first and clearing legs and distance keeps a slower, older fetch sequence
            // from adding legs for a selection that no longer exists.
            searchJob?.cancel()
            totalDistance = 0
            routeLegs.clear()
            if(selectedMarkers.size > 1){
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    // One request per adjacent pair: n selected stations give n - 1 legs.
                    for (i in 0 until selectedMarkers.size - 1) {
                        Timber.d("RESPONSE_DEBUG:: LOOP IDs ==> ${selectedMarkers[i].stationId} - ${selectedMarkers[i + 1].stationId}")
                        fetchDirections(selectedMarkers[i].stationId, selectedMarkers[i + 1].stationId)
                    }
                }
            }
        }
    }

    /**
     * Sets both the enabled flag and the background, so the button's look always follows its
     * state.
     */
    private fun setCreateRouteEnabled(enable: Boolean) {
        binding.createRouteButton.isEnabled = enable
        binding.createRouteButton.setBackgroundResource(if (enable) R.drawable.shape_button_primary_blue else R.drawable.shape_button_primary_blue_disable)
    }

    /**
     * Fits the camera to every station with 150 px padding. LatLngBounds.Builder.build throws when
     * no point was included, so both callers make sure stationMarkers is non-empty first.
     */
    private fun zoomToStations() {
        val latLngBounds = LatLngBounds.Builder()
        Timber.d("RESPONSE_DEBUG:: Stations List Size: ${stationMarkers.size}")
        for (i in 0 until stationMarkers.size) {
            latLngBounds.include(stationMarkers[i].position)
        }
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 150)
        googleMap!!.moveCamera(cameraUpdate)
    }

    /**
     * Shows the station photo in an untitled dialog loaded by Glide; it closes through the cross
     * icon, Back or a tap outside.
     */
    private fun showStationImage(stationImage: String) {
        val builder = Dialog(this)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setCancelable(true)
        val view = LayoutInflater.from(this).inflate(R.layout.station_info_window, null)
        builder.setContentView(view)

        view.findViewById<ImageView>(R.id.icon_cross).setOnClickListener { builder.dismiss() }

        val stationImageView = view.findViewById<ImageView>(R.id.station_image)
        Glide.with(this).load(stationImage).into(stationImageView)

        builder.show()
    }

    /**
     * Strict per-axis check in degrees: a tap 0.000005° off on both axes matches, while one
     * 0.00002° off on either axis does not.
     */
    private fun isWithinTolerance(
        position: LatLng,
        clickedPosition: LatLng,
        tolerance: Double = this.tolerance
    ): Boolean {
        val latDiff = abs(position.latitude - clickedPosition.latitude)
        val lonDiff = abs(position.longitude - clickedPosition.longitude)
        return latDiff < tolerance && lonDiff < tolerance
    }

    /**
     * Draws one station marker from an inflated layout turned into a bitmap. A selected station
     * shows only its sequence number; an unselected one shows its name and pin. With an Arabic
     * default locale the rtl name is used, and a missing name shows as empty. Only isAdd = true
     * records a new model in stationMarkers.
     */
    private fun addStationMarker(
        stationId: String, position: LatLng,
        address: String?, rtlAddress: String?, count: Int,
        isSelected: Boolean, stationImage: String?, isAdd: Boolean
    ) {
        // Inflate custom marker view
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerView = inflater.inflate(R.layout.layout_marker_stations, null)

        val countMarker = markerView.findViewById<TextView>(R.id.countMarker)
        val txtAddress = markerView.findViewById<TextView>(R.id.txtAddress)
        val stationMarker = markerView.findViewById<ImageView>(R.id.stationMarker)

        // Update marker appearance based on selection state
        if (isSelected) {
            txtAddress.visibility = View.GONE
            stationMarker.visibility = View.GONE
            countMarker.visibility = View.VISIBLE
            countMarker.text = count.toString()
        } else {
            txtAddress.visibility = View.VISIBLE
            stationMarker.visibility = View.VISIBLE
            countMarker.visibility = View.GONE
        }

        txtAddress.text = if (Locale.getDefault().language.equals("ar", ignoreCase = true))
            rtlAddress ?: ""
        else
            address ?: ""

        val markerOptions = MarkerOptions()
            .position(position)
            .icon(BitmapDescriptorFactory.fromBitmap(captureViewBitmap(markerView)))
        googleMap!!.addMarker(markerOptions)
        if (isAdd){
            stationMarkers.add(StationMarkerModel(stationId, position, address, rtlAddress, stationImage, count, isSelected))
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    fun hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager =
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            inputMethodManager.hideSoftInputFromWindow((currentFocus)!!.windowToken, 0)
        }
    }

    override fun onClick(v: View) {}

    /**
     * The binding must exist before anything touches views, and progressDialog is created before
     * location updates start because onLocationChanged shows it. Places must be initialized before
     * createClient. The provider flag read here decides which adapter and search path are used for
     * the whole screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MetroSetRouteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if(intent != null){
            // getStringExtra returns null when the extra is absent, so editRouteId becomes null
            // rather than "no"; only "yes" has an effect.
            editRouteId = intent.getStringExtra("edit_route")
        }
        progressDialog = ProgressDialog(this)
        isFribeProvider = session.placesProvider.equals("FRIBE", true)
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mapHelper = LocationTracker(this)
        mapHelper!!.setListener(this)
        mapHelper!!.refresh()

        Places.initialize(applicationContext, applicationContext.getString(R.string.GOOGLE_ANDROID_API_KEY))
        placesClient = Places.createClient(applicationContext)

        val adapter: RecyclerView.Adapter<*> = if (isFribeProvider) PlacesAdapter(this, fribeResults, this) else PlacesAdapter2(this, googlePlaces, this)
        binding.searchList.adapter = adapter
        // Debounce: every edit removes the pending search and posts a new one, so typing "abc"
        // quickly sends one search for "abc" a second after the last key. The runnable reads the
        // Editable when it runs, so it uses the text current at that moment.
        binding.editText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Cancel any pending search
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch!!)
                }

                // Schedule new search after delay
                pendingSearch = Runnable {
                    // Empty text sends no search and leaves the previous results showing.
                    if (s.toString().length > 0) {
                        binding.loadingIndicator.visibility = View.VISIBLE
                        if(isFribeProvider){
                            searchFribePlaces(s.toString())
                        }else{
                            searchGooglePlaces(s.toString())
                        }
                    }
                }
                handler.postDelayed(pendingSearch!!, debounceDelay)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        setCreateRouteEnabled(false)
        binding.stationsList.adapter = StationAdapter(selectedMarkers)
        // Blocked while directions are still loading so the submitted request carries every leg
        // and the full distance.
        binding.createRouteButton.setOnClickListener {
            if (searchJob?.isActive == true) {
                Toast.makeText(this@MetroSetRouteActivity, getString(R.string.please_wait_setting_up_directions), Toast.LENGTH_SHORT).show()
            } else {
                showTimePicker()
            }
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        // Drops all stations, selection, legs and map drawings, then reloads around
        // currentLocation without fitting the camera or restoring a trip. It needs currentLocation
        // to be set, as loadNearbyStations dereferences it.
        binding.resetButton.setOnClickListener {
            if (searchJob?.isActive == true) {
                Toast.makeText(this@MetroSetRouteActivity, getString(R.string.please_wait_setting_up_directions), Toast.LENGTH_SHORT).show()
            } else {
                totalDistance = 0
                editRouteId = "no"
                selectedMarkers.clear()
                routeLegs.clear()
                stationMarkers.clear()
                searchResults.clear()
                googleMap!!.clear()
                binding.stationsList.adapter?.notifyDataSetChanged()
                setCreateRouteEnabled(false)
                loadNearbyStations(false)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mapHelper!!.refresh()
    }

    /**
     * Runs for every update, but only the first non-null fix after the map is ready starts a load;
     * a fix that arrives before onMapReady is stored, and the load waits for a later update.
     */
    override fun onLocationChanged(location: Location?) {
        currentLocation = location
        if (location != null && googleMap != null && needsInitialLoad) {
            needsInitialLoad = false
            moveCameraToLocation()
            progressDialog.setMessage(getString(R.string.searching_nearby_stations))
            progressDialog.setDismissible(false)
            progressDialog.show()
            loadNearbyStations(true)
        }
    }

    override fun onAvailabilityChanged(isAvailable: Boolean) {

    }

    override fun onDataRefresh() {

    }

    override fun onOnlineStatusChanged(isOnline: Boolean) {

    }

    override fun onTripUpdated() {

    }

    /**
     * Routes toolbar navigation through onBackPressed so it gets the same slide animation as the
     * Back key.
     */
    override fun onNavigationClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the transition applies to the closing of this activity.
        overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        )
    }

    /**
     * Used when a selected result has no coordinates: it looks the place up by its short id,
     * writes the coordinates into currentLocation in place and reloads stations around it without
     * fitting the camera.
     */
    private fun fetchFribePlaceById(id: String?) {
        try {
            val query: String = "https://maps.fribe.io/api/user/place/${id}?publishableKey="+ApiConstants.fribePublishableKey

            val client: DriverApi = FribeApiClient.build().create(DriverApi::class.java)
            client.searchStationById(query).enqueue(object : Callback<SearchByIDModel>{
                override fun onResponse(call: Call<SearchByIDModel>, response: Response<SearchByIDModel>) {

                    val apiResponse: SearchByIDModel? = response.body()


                    if (apiResponse != null) {
                        val data = apiResponse.data
                        currentLocation!!.latitude = data.latitude
                        currentLocation!!.longitude = data.longitude
                        moveCameraToLocation()
                        loadNearbyStations()
                    } else {
                        Timber.d("FRIBE_PLACE_DEBUG:: Response is null")
                    }
                }

                override fun onFailure(call: Call<SearchByIDModel>, t: Throwable) {
                    Timber.d("FRIBE_PLACE_DEBUG:: onFailure %s", t.message)
                }


            })
        } catch (e: JSONException) {
            Timber.d("FRIBE_DEBUG:: " + e.message)
        }
    }

    /**
     * Clearing the text fires afterTextChanged, which cancels any pending search and posts one
     * that finds empty text and does nothing. Coordinates from the result are used directly when
     * present; otherwise the place is looked up by id first.
     */
    override fun onFribePlaceSelected(position: Int, place: com.zalranix.driver.models.metro.fribeSearchPlace.Place) {
        binding.editText.text.clear()
        binding.listCard.visibility = View.GONE
        if(place.latitude != null && place.longitude != null){
            currentLocation!!.latitude = place.latitude
            currentLocation!!.longitude = place.longitude
            moveCameraToLocation()
            loadNearbyStations()
        }else{
            fetchFribePlaceById(place.shortId)
        }
    }

    /**
     * Same flow as the other handler, with no null check because GooglePlace always holds numeric
     * coordinates, 0.0 when the fetch returned none.
     */
    override fun onPlaceSelected(place: GooglePlace) {
        binding.editText.text.clear()
        binding.listCard.visibility = View.GONE
        currentLocation!!.latitude = place.latitude
        currentLocation!!.longitude = place.longitude
        moveCameraToLocation()
        loadNearbyStations()
    }
}

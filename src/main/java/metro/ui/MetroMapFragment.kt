/*
 * Shows the driver's active route on a Google map. Once the map is ready it asks the driver API
 * for the active route of the stored provider id. It then puts a marker on each station, joins the
 * decoded direction paths into one polyline and fits the camera to the stations. It also wires the
 * bottom sheet's board button to the host activity, which must be a MainDrawerActivity.
 */
package metro.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import api2.ApiClient
import api2.DateFormats
import api2.DriverApi
import app.binding.ShiftTripBinding
import app.utils2.AppPreferences
import app.utils2.DeviceInfo
import app.utils2.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.zalranix.captain.R
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.metro.metrotrip.MetroTripModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The shift trip map: the driver's active route with its stations and the path between them.
 */
class MetroMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that may outlive the view
     * reach it only through safe calls.
     */
    private var binding: ShiftTripBinding? = null
    /**
     * Held once getMapAsync reports the map; showRoute does nothing while it is null.
     */
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The map fragment is found in the child fragment manager and answers later through
        // onMapReady, which starts the route request.
        binding = ShiftTripBinding.inflate(inflater, container, false)
        (childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment).getMapAsync(this)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        val activity = requireActivity()
        val params = hashMapOf("driver_id" to AppPreferences.getInstance(activity).providerId)
        ApiClient().getClient("https://mobility-api.service.example/v1/").create(DriverApi::class.java)
            .getActiveRoute(DeviceInfo.buildHeaders(activity), params).enqueue(object : Callback<BaseModel<MetroTripModel>> {
                override fun onResponse(call: Call<BaseModel<MetroTripModel>>, response: Response<BaseModel<MetroTripModel>>) {
                    val trip = response.body()?.data
                    // isAdded drops replies that arrive after the fragment has left its activity;
                    // an unsuccessful reply or missing data draws nothing.
                    if (isAdded && DateFormats.getInstance().isSuccessful(response) && trip != null) showRoute(trip)
                }

                override fun onFailure(call: Call<BaseModel<MetroTripModel>>, t: Throwable) {
                    // A network failure is only logged, and the map stays empty.
                    Logger.logFailure(MetroMapFragment::class.java.simpleName, t)
                }
            })
    }

    private fun showRoute(trip: MetroTripModel) {
        val googleMap = map ?: return
        // the sheet's board button opens the shift ticket board; the board's own button comes back here
        binding?.bottomSheet?.btnTicketBoard?.setOnClickListener { (requireActivity() as MainDrawerActivity).showShiftTicketBoard(trip.starts_at) }
        val bounds = LatLngBounds.Builder()
        for (station in trip.stations) {
            // Coordinates arrive longitude first, so [55.27, 25.20] becomes LatLng(25.20, 55.27).
            val position = LatLng(station.lng_lat_coords[1], station.lng_lat_coords[0])
            googleMap.addMarker(MarkerOptions().position(position).title(station.name))
            bounds.include(position)
        }
        val path = PolylineOptions().width(16f)
        // Each direction adds its first route's decoded overview points to one shared polyline, so
        // the legs are drawn joined in list order.
        for (direction in trip.directions) {
            path.addAll(PolyUtil.decode(direction.directions_data.routes[0].overview_polyline.points))
        }
        googleMap.addPolyline(path)
        // LatLngBounds.Builder.build throws when no point was included, hence the station check;
        // 150 is the edge padding in pixels.
        if (trip.stations.isNotEmpty()) googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150))
    }
}

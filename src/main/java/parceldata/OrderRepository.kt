/*
 * Builds a cold flow that asks a directions proxy for the route between two coordinates. It emits
 * Loading, then the first route's overview polyline decoded into PolylineOptions, or a Failure
 * with the HTTP code and message.
 */
package parceldata

import app.parcel.ParcelApi
import app.request.Result2
import app.request.SessionStore
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.flow.flow

/** The route between two points from the directions proxy, as PolylineOptions. */
class OrderRepository(private val api: ParcelApi, private val appCache: SessionStore) {

    fun getDirections(origin: LatLng, destination: LatLng, key: String) = flow {
        emit(Result2.Loading(true))
        // Points are sent as "lat,lng" text, e.g. origin (25.2, 55.27) becomes "25.2,55.27".
        val query = mapOf(
            "origin" to "${origin.latitude},${origin.longitude}",
            "destination" to "${destination.latitude},${destination.longitude}",
            "key" to key
        )
        val response = api.getParcelDetails("https://maps-proxy.example/gmapsapi/maps/api/directions/json", query)
        val points = response.body()?.routes?.firstOrNull()?.overview_polyline?.points
        // A successful reply with no route or no points still fails, carrying the success code and
        // its message.
        if (response.isSuccessful && points != null) {
            emit(Result2.Success(PolylineOptions().addAll(PolyUtil.decode(points))))
        } else {
            emit(Result2.Failure(response.code(), response.message()))
        }
    }
}

/*
 * Supplies directions as a cold flow of Result2 values, choosing one of two HTTP paths per call.
 * fetchDirections reads the cached isNonGoogleMapApi flag. When it is set, publishableFlow builds
 * a full query URL by string concatenation. Otherwise mapsFlow sends a fixed endpoint plus a query
 * map through the same ParcelApi. Each flow emits Loading first, then either Success with a result
 * from createResult or Failure carrying the HTTP code and message.
 */
package app.delivery

import app.parcel.ParcelApi
import app.request.Result2
import app.request.SessionStore
import app.directions.DirectionsResult
import app.model.DirectionsRequest
import com.google.android.gms.maps.model.LatLng
import app.source.DirectionsSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DirectionsRepository(
    private val apiService: ParcelApi,
    private val appCache: SessionStore
): DirectionsSource {

    val directionsUrl = "https://maps.fribe.io/api/user/place/directions?"

    private fun publishableFlow(
        origin: LatLng,
        destination: LatLng
    ): Flow<Result2<DirectionsResult>> = flow {
        emit(Result2.Loading(isLoading = true))
        // Coordinates go longitude first here, so an origin at latitude 12.5 and longitude 77.6
        // becomes "77.6,12.5". mapsFlow uses the opposite order.
        val str_origin = origin.longitude.toString() + "," + origin.latitude.toString()

        val str_dest = destination.longitude.toString() + "," + destination.latitude.toString()
        val path =
            directionsUrl + "origin_latlng=" + str_origin + "&destination_latlg=" + str_dest + "&steps=true&geometries=polyline&overview=full" + "&publishableKey=" + "YOUR_PUBLISHABLE_KEY"
        val response =
            apiService.getParcelStatus(path)

        if (response.isSuccessful){
            response.body().apply {
                emit(Result2.Success(createResult(null)))
            }
        } else {
            // Non-successful responses become Failure with the status code and reason phrase.
            // Exceptions from the call are not caught in this flow and reach the collector.
            emit(Result2.Failure(response.code(),response.message()))
        }

    }

    private fun mapsFlow(
        origin: LatLng,
        destination: LatLng,
        apikey:String
    ):Flow<Result2<DirectionsResult>> = flow {

        emit(Result2.Loading(isLoading = true))

        val stringOrigin="${origin.latitude},${origin.longitude}"
        val stringDest="${destination.latitude},${destination.longitude}"
        val fullpath="https://maps-proxy.example/gmapsapi/maps/api/directions/json"
        // The origin, destination and key entries become query parameters passed to
        // getParcelDetails along with the endpoint.
        val queryMap:MutableMap<String,String> = HashMap()
        queryMap["origin"] = stringOrigin
        queryMap["destination"] =stringDest
        queryMap["key"] =apikey
        val response=apiService.getParcelDetails(fullpath,queryMap)
        if (response.isSuccessful){
            response.body().apply {
                emit(Result2.Success(createResult(null)))
            }
        } else {
            emit(Result2.Failure(response.code(),response.message()))
        }
    }


    private fun createResult(data: DirectionsRequest?):DirectionsResult{
        return DirectionsResult()
    }
    /**
     * Returns a flow of directions from the publishable-key service or from the
     * Google Maps directions proxy, depending on the cached map setting.
     * @param origin
     * @param destination
     * @param apikey
     *
     */

    override suspend fun fetchDirections(
        origin: LatLng,
        destination: LatLng,
        apikey: String
    ): Flow<Result2<DirectionsResult>> {

        // The flag is read when fetchDirections is called, not when the returned flow is
        // collected.
        if (appCache.isNonGoogleMapApi) return publishableFlow(origin, destination)

        return mapsFlow(origin, destination, apikey)

    }
}

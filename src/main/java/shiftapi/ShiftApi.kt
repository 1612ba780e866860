/*
 * Retrofit endpoints of the shift planner, as suspend functions: GETs read a city and driver's
 * active route plan or a city's zones, and POSTs send a map as JSON to create or update a plan.
 */
package shiftapi

import com.google.gson.JsonObject
import com.zalranix.shift.ui.screen.home.RouteEvent
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import routing.RouteModel

/** The shift endpoints the Compose planner calls. */
interface ShiftApi {
    @GET("api/getActiveRoutePlan")
    suspend fun fetchShifts(@Query("city_id") cityId: String, @Query("driver_id") driverId: String): RouteEvent

    @POST("api/createRoutePlan")
    suspend fun createRoute(@Body params: Map<String, @JvmSuppressWildcards Any>): JsonObject

    @POST("api/updateRoutePlan")
    suspend fun updateRoute(@Body params: Map<String, @JvmSuppressWildcards Any>): JsonObject

    @GET("api/getZones")
    suspend fun fetchRoutes(@Query("city_id") cityId: String): RouteModel
}

package app.parcel

import directions.DirectionsRequest
import retrofit2.Call
import retrofit2.Response
import request.CommentRequest
import request.ShiftParcelBody
import response.ParcelResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ParcelApi {
    @GET
    suspend fun getParcelDetails(@Url url: String, @QueryMap options: Map<String, String>): Response<DirectionsRequest>

    @GET
    suspend fun getParcelStatus(@Url url: String): Response<Any>

    @POST("rating")
    suspend fun rateParcel(@Body body: CommentRequest): Response<ParcelResponse>

    /**
     * Each braced placeholder in the path must match the string in its Path annotation exactly.
     */
    @POST("parcels/{parcel_id}/shift-parcel")
    suspend fun shiftParcel(@Path("parcel_id") parcel_id: String, @Body body: ShiftParcelBody): Response<ParcelResponse>

    @POST("parcels/{parcel_id}/accept-shift-parcel/{request_id}")
    suspend fun acceptShiftParcel(@Path("parcel_id") parcel_id: String, @Path("request_id") request_id: String): Response<ParcelResponse>

    /**
     * The only non-suspend member here, returning Call instead of Response. Both this and
     * getParcelForDriver bind the "order_id" placeholder by the annotation string, not by the
     * Kotlin parameter name parcel_id.
     */
    @GET("parcels/{order_id}")
    fun getParcelCall(@Path("order_id") parcel_id: String): Call<Any>
    @GET("parcels/{order_id}")
    suspend fun getParcelForDriver(@Path("order_id") parcel_id: String, @Query("driver_id") driver_id: String): Response<ParcelResponse>

    //Driver
    @POST("drivers/order-status")
    suspend fun updateDriverOrderStatus(@Body body: Map<String, String>): Response<ParcelResponse>

    @POST("drivers/delivery-started")
    suspend fun startDelivery(@Body body: Map<String, String>): Response<ParcelResponse>

    @POST("drivers/delivery-completed")
    suspend fun completeDelivery(@Body body: Map<String, String>): Response<ParcelResponse>
}

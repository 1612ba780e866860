package app.parcel

import directions.DirectionsRequest
import or.b_2
import or.f0_2
import request.CommentRequest
import request.ShiftParcelBody
import response.ParcelResponse
import rr.a_2
import rr.f_2
import rr.o_2
import rr.s_2
import rr.t_2
import rr.u_2
import rr.y_2

interface ParcelApi {
    @rr.f_2
    suspend fun getParcelDetails(@y_2 url: String, @u_2 options: Map<String, String>): f0_2<DirectionsRequest>

    @f_2
    suspend fun getParcelStatus(@y_2 url: String): f0_2<Any>

    @o_2("rating")
    suspend fun rateParcel(@a_2 body: CommentRequest): f0_2<ParcelResponse>

    /**
     * Each braced placeholder in the path must match the string in its s_2 annotation exactly.
     */
    @rr.o_2("parcels/{parcel_id}/shift-parcel")
    suspend fun shiftParcel(@s_2("parcel_id") parcel_id: String, @a_2 body: ShiftParcelBody): f0_2<ParcelResponse>

    @rr.o_2("parcels/{parcel_id}/accept-shift-parcel/{request_id}")
    suspend fun acceptShiftParcel(@s_2("parcel_id") parcel_id: String, @s_2("request_id") request_id: String): f0_2<ParcelResponse>

    /**
     * The only non-suspend member here, returning b_2 instead of f0_2. Both this and
     * getParcelForDriver bind the "order_id" placeholder by the annotation string, not by the
     * Kotlin parameter name parcel_id.
     */
    @f_2("parcels/{order_id}")
    fun getParcelCall(@s_2("order_id") parcel_id: String): b_2<Any>
    @f_2("parcels/{order_id}")
    suspend fun getParcelForDriver(@s_2("order_id") parcel_id: String, @t_2("driver_id") driver_id: String): f0_2<Any>

    //Driver
    @rr.o_2("drivers/order-status")
    suspend fun updateDriverOrderStatus(@a_2 body: Map<String, String>): f0_2<ParcelResponse>

    @o_2("drivers/delivery-started")
    suspend fun startDelivery(@a_2 body: Map<String, String>): f0_2<ParcelResponse>

    @o_2("drivers/delivery-completed")
    suspend fun completeDelivery(@a_2 body: Map<String, String>): f0_2<ParcelResponse>
}

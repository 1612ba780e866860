/*
 * Wraps each parcel API call in a cold flow that emits Loading(true) and then one result. Every
 * public method only chooses the ParcelApi call and its arguments and hands it to call. Nothing
 * runs until the flow is collected, and each collection sends the request again.
 */
package parceldata

import app.parcel.ParcelApi
import app.request.Result2
import app.request.SessionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import request.CommentRequest
import request.ShiftParcelBody
import response.ParcelResponse
import retrofit2.Response

/** The parcel calls as flows: Loading, then Success(the server's message text) or Failure(code, message). */
class ParceleemRepository(private val api: ParcelApi, private val appCache: SessionStore) {

    private fun <T> call(block: suspend () -> Response<T>): Flow<Result2> = flow {
        emit(Result2.Loading(true))
        val response = block()
        if (response.isSuccessful) {
            // The success value is the body's message, else its data, else an empty string; a body
            // that is not a ParcelResponse also gives an empty string.
            emit(Result2.Success((response.body() as? ParcelResponse)?.let { it.message ?: it.data } ?: ""))
        } else {
            // Only an error body starting with { is parsed; otherwise "{}" is parsed, so the
            // message falls back to the HTTP reason, e.g. an HTML 502 page yields Failure(502, its
            // reason phrase).
            val json = JSONObject(response.errorBody()?.string()?.takeIf { it.startsWith("{") } ?: "{}")
            emit(Result2.Failure(response.code(), json.optString("message", response.message())))
        }
    }

    /**
     * With no stored provider id, an empty string is sent.
     */
    fun getOrder(orderId: String) = call { api.getParcelForDriver(orderId, appCache.providerId ?: "") }

    fun updateStatus(orderId: String, driverId: String, status: String) =
        call { api.updateDriverOrderStatus(mapOf("order_id" to orderId, "driver_id" to driverId, "status" to status)) }

    fun submitComment(request: CommentRequest) = call { api.rateParcel(request) }

    fun verifyPin(code: String, orderId: String, driverId: String, parcelId: String) = call {
        api.completeDelivery(mapOf("code" to code, "order_id" to orderId, "driver_id" to driverId, "parcel_id" to parcelId))
    }

    fun confirmParcel(orderId: String, driverId: String, parcelId: String) =
        call { api.startDelivery(mapOf("order_id" to orderId, "driver_id" to driverId, "parcel_id" to parcelId)) }

    fun fetchParcelDetail(parcelId: String, requestId: String) = call { api.acceptShiftParcel(parcelId, requestId) }

    /**
     * The driver id comes from the session store and may be null.
     */
    fun submitParcel(parcelId: String, code: String) =
        call { api.shiftParcel(parcelId, ShiftParcelBody(code, appCache.providerId)) }
}

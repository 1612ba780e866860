/*
 * Runs delivery order operations, each wrapping one ParcelApi call in helpers inherited from
 * ApiCallHelper. The Flow-returning methods emit a loading marker, then whatever callApi returns,
 * with any response body mapped to an empty string. getReceiptt and changeStatus return the helper
 * result directly and read the provider id and session token from the SessionStore. The flows are
 * cold, so no request is sent until a collector collects.
 */
package app.delivery

import app.order.OrderRepository
import app.parcel.ParcelApi
import app.parcel.ParcelResponse
import app.request.Result2
import app.request.SessionStore
import app.request.ShiftParcelBody
import app.request.TransactionDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeliveryRepository(private val api: ParcelApi,private val appCache: SessionStore) : ApiCallHelper(), OrderRepository  {

    /**
     * Ids go to acceptOrder as separate arguments rather than in a map body.
     */
    override suspend fun acceptOrder(orderId: String, driverId: String): Flow<Result2> = flow {
        // Loading(true) comes first so a collector can show progress before the request starts.
        emit(Result2.Loading(true))
        val result = callApi(
            api = { api.acceptOrder(orderId, driverId) },
            transform = { _: ParcelResponse? -> "" }
        )
        emit(result)
    }

    override suspend fun assignParcel(orderId: String, driverId: String, parcelId: String): Flow<Result2> = flow {
        emit(Result2.Loading(true))
        // The map keys are the field names sent to reportParcel.
        val body = hashMapOf(
            "order_id" to orderId,
            "driver_id" to driverId,
            "parcel_id" to parcelId
        )
        val result = callApi(
            api = { api.reportParcel(body) },
            transform = { _: ParcelResponse? -> "" }
        )
        emit(result)
    }

    override suspend fun assignParcel2(orderId: String, driverId: String, status: String): Flow<Result2> = flow {
        emit(Result2.Loading(true))
        // Same shape as assignParcel, but it sends a status instead of a parcel id, to
        // updateDeliveryStatus.
        val body = hashMapOf(
            "order_id" to orderId,
            "driver_id" to driverId,
            "status" to status
        )
        val result = callApi(
            api = { api.updateDeliveryStatus(body) },
            transform = { _: ParcelResponse? -> "" }
        )
        emit(result)
    }

    override suspend fun completeOrder(code: String, orderId: String,
                                       driverId: String, parcelId: String): Flow<Result2> = flow{
        emit(Result2.Loading(true))
        // The code travels in the same body as the three ids.
        val body = hashMapOf(
            "code" to code,
            "order_id" to orderId,
            "driver_id" to driverId,
            "parcel_id" to parcelId
        )

        val result = callApi(
            api = { api.completeDelivery(body) },
            transform = { _: ParcelResponse? -> "" }
        )
        emit(result)
    }

    override suspend fun getPaystack(details: TransactionDetails): Flow<Result2> = flow {
        emit(Result2.Loading(true))
        val result = callApi(
            api = { api.getparcel(details) },
            transform = { _: ParcelResponse? -> "" }
        )
        emit(result)
    }

    /**
     * Returns the helper result directly instead of a Flow.
     */
    override suspend fun getReceiptt(orderId:String) : Any? {
        return callApi {
            // A missing provider id becomes an empty string, so the request is still sent.
            val providerId = appCache.getProviderId()?:""
            api.getReceipt(orderId,providerId) }
    }

    override suspend fun changeStatus(orderId:String, status:String): Any? {
        // The body is built inside the api lambda, so the cached values are read whenever the
        // helper runs it, and the transform again discards the response.
        return apiCallFlow(
            api = {
                api.shiftParcel(
                    orderId,
                    ShiftParcelBody(
                        providerId = appCache.getProviderId(), // Passes String?
                        sessionToken = appCache.getSessionToken(), // Passes String?
                        status = status
                    )
                )
            },
            transform = { _ ->
                ""
            }
        )
    }

}

/*
 * Holds the screen state for a courier working one parcel order. It exposes LiveData fields the UI
 * observes and flags that open its sheets, plus calls that load the order, change its status,
 * check a PIN, confirm a parcel, send a rating and fetch directions. Each network call launches in
 * viewModelScope and collects a repository flow: Loading sets loadingState true, Success or
 * Failure sets it false, and errors go to pinResult, or pinError for the PIN, and to any
 * ApiCallback given. registerTracking subscribes to the order's socket event, each push reloads
 * the order through fetchOrder, and onCleared removes that subscription.
 */
package com.zalranix.driver.parceleem.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng

import com.zalranix.captain.R

import model.DeliveryMode

import request.CommentRequest

import parceldata.OrderRepository
import parceldata.ParceleemRepository

import app.parcel.ApiCallback
import app.parcel.ErrorReporter

import app.request.Result2
import app.request.SessionStore

import app.utils.formatHashId

import app.utils2.SocketManager

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import io.socket.emitter.Emitter
import org.json.JSONObject
import timber.log.Timber

/**
 * Takes ParceleemRepository for order calls and OrderRepository for route directions. SessionStore
 * supplies the provider id that requests send and that picks the socket instance.
 */
class ParceleemVM(
    private val repository: ParceleemRepository,
    private val appCache: SessionStore,
    private val mapRepository: OrderRepository
) : ViewModel() {
    /**
     * Receives the raw order map from fetchOrder; it becomes null when the result data is not a
     * Map.
     */
    val orderData = MutableLiveData<Any?>()
    val parcelData = MutableLiveData<Any?>()
    val parcelSheet = MutableLiveData<Boolean>()
    val errorSheet = MutableLiveData<Boolean>()
    val ratingSheet = MutableLiveData<Boolean>()
    val photoSheet = MutableLiveData<Boolean>()
    val codeSheet = MutableLiveData<Boolean>()
    val cancelSheet = MutableLiveData<Boolean>()
    val pinSheet = MutableLiveData<Boolean>()
    val confirmSheet = MutableLiveData<Boolean>()
    /**
     * Carries error text from failed or throwing calls of every request here, not only PIN checks;
     * pinError instead holds a string resource id and is set only when verifyPin fails.
     */
    val pinResult = MutableLiveData<String?>()
    val pinError = MutableLiveData<Int?>()

    val orderDetail = MutableLiveData<String?>()
    val loadingState = MutableLiveData<Boolean>()
    val courierList = MutableLiveData<LatLng?>()
    /**
     * menuState and profileData receive the pickup and destination coordinates from fetchOrder,
     * each null when its latitude key is missing or not a number.
     */
    val menuState = MutableLiveData<LatLng?>()
    val profileData = MutableLiveData<LatLng?>()
    val busyFlag = MutableLiveData<Any?>()


    val itemsList = MutableLiveData<List<Any?>>()
    val addressData = MutableLiveData<Any?>()
    /**
     * fetchOrder writes the order's status value here.
     */
    val selectedItem = MutableLiveData<Any?>(null)

    val timerData = MutableLiveData<Any?>()
    val deliveryMode = MutableLiveData<DeliveryMode>(DeliveryMode.DIRECT)
    val pinMessage = MutableLiveData<Any?>()
    val statusMessage = MutableLiveData<Any?>()

    val tracking = MutableLiveData<Double?>()
    val mapState = MutableLiveData<Double?>()
    val distanceData = MutableLiveData<Any?>()
    val retryCount = MutableLiveData<Int>(0)

    /**
     * Set true only when fetchOrder gets a Failure with code 404; other failures go to pinResult.
     */
    val notFoundFlag = MutableLiveData<Boolean>()
    val enabled = MutableLiveData<Boolean>(false)
    val orderLiveData = MutableLiveData<Boolean>()
    val detailLiveData = MutableLiveData<Boolean>()
    val orderCancelled = MutableLiveData<Boolean>()
    var selectedIndex: Int = 0
    var busy: Boolean = false

    /**
     * appCache.providerId is read once, when the view model is built, to pick this instance.
     */
    private val socketManager: SocketManager = SocketManager.getInstance(appCache.providerId)
    /**
     * Holds the full event name, such as "parceleem_order_42"; socketListener strips the prefix
     * again to get the order id.
     */
    private var trackingEvent: String = ""

    // Socket pushes for the tracked order trigger a reload of the order details
    private val socketListener = Emitter.Listener { args ->
        Timber.d("SOCKET_DEBUG:: OrderDetail Args: " + args)
        if (args.isNotEmpty()) {
            val response = args[0] as JSONObject
            Timber.d("SOCKET_DEBUG:: $response")
            busyFlag.value
            // The order id comes from trackingEvent, not from the payload: a push on
            // "parceleem_order_42" reloads order "42".
            fetchOrder(trackingEvent.removePrefix("parceleem_order_"))
        }
    }

    /**
     * The outer launch only starts collection, and launchIn runs the flow in its own coroutine in
     * viewModelScope. Because catch sits before onEach, it handles only exceptions from the
     * getOrder flow, not exceptions thrown inside onEach.
     */
    fun fetchOrder(orderId: String) {
        viewModelScope.launch {
            this@ParceleemVM.repository.getOrder(orderId)
                .catch { e ->
                    this@ParceleemVM.loadingState.value = false
                    this@ParceleemVM.pinResult.value = ErrorReporter.logError(e)
                    e.printStackTrace()
                }
                .onEach { result ->
                    when (result) {
                        is Result2.Success -> {
                            this@ParceleemVM.loadingState.value = false
                            val order = result.data as? Map<*, *>
                            // Builds a LatLng from "<point>_latitude" and "<point>_longitude";
                            // at("pickup") reads pickup_latitude and pickup_longitude and returns
                            // null when the latitude is absent or not a Number.
                            fun at(point: String) = (order?.get(point + "_latitude") as? Number)?.let { LatLng(it.toDouble(), (order[point + "_longitude"] as Number).toDouble()) }
                            orderData.value = order
                            // The offer sheet's texts: the addresses, the receiver and the order number
                            addressData.value = "${order?.get("pickup_address")} → ${order?.get("destination_address")}"
                            timerData.value = order?.get("receiver_name")
                            // Number.toInt truncates, so a unique_id of 12.0 becomes 12; an absent
                            // or non-numeric id gives null.
                            busyFlag.value = (order?.get("unique_id") as? Number)?.toInt()
                            menuState.value = at("pickup")
                            profileData.value = at("destination")
                            selectedItem.value = order?.get("status")
                        }

                        is Result2.Failure -> {
                            this@ParceleemVM.loadingState.value = false
                            // A 404 sends the UI to its not-found state instead of showing the
                            // server's error text.
                            if (result.errorCode == 404) {
                                notFoundFlag.value = true
                            } else {
                                this@ParceleemVM.pinResult.value = result.errorMessage
                            }
                        }

                        is Result2.Loading -> {
                            this@ParceleemVM.loadingState.value = true
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    fun consumeStatusMessage(): String {
        statusMessage.value
        return ""
    }

    fun showPinSheet() {
        pinSheet.value = true
    }

    fun showParcelSheet() {
        parcelSheet.value = true
    }

    fun showErrorSheet() {
        errorSheet.value = true
    }

    fun showRatingSheet() {
        ratingSheet.value = true
    }

    fun showPhotoSheet() {
        photoSheet.value = true
    }

    fun showCodeSheet() {
        codeSheet.value = true
    }

    fun showCancelSheet() {
        cancelSheet.value = true
    }

    /**
     * Sends the status with the provider id, or an empty id when the session has none. The cast of
     * result.data to T is unchecked because of generic erasure, so a type mismatch surfaces only
     * where the callback uses the value.
     */
    fun <T> submitStatus(
        orderId: String,
        status: String,
        onApiResponse: ApiCallback<T>
    ) {
        viewModelScope.launch {
            val providerId = this@ParceleemVM.appCache.providerId ?: ""
            this@ParceleemVM.repository.updateStatus(orderId, providerId, status)
                .catch { e ->
                    this@ParceleemVM.loadingState.value = false
                    this@ParceleemVM.pinResult.value = ErrorReporter.logError(e)
                    // The callback gets the exception message, or empty text when the message is
                    // null.
                    onApiResponse.onError(e.message ?: "")
                }
                .onEach { result ->
                    when (result) {
                        is Result2.Success -> {
                            this@ParceleemVM.loadingState.value = false
                            onApiResponse.onSuccess(result.data as T)
                        }

                        is Result2.Failure -> {
                            this@ParceleemVM.loadingState.value = false
                            this@ParceleemVM.pinResult.value = result.errorMessage
                            onApiResponse.onError(result.errorMessage)
                        }

                        is Result2.Loading -> {
                            this@ParceleemVM.loadingState.value = true
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * The request carries only the provider id, the comment and the rating; clientId and latitude
     * are sent as null.
     */
    fun <T> submitComment(comment: String, rating: Int, onApiResponse: ApiCallback<T>) {
        viewModelScope.launch {
            val providerId = this@ParceleemVM.appCache.providerId
            this@ParceleemVM.busyFlag.value
            this@ParceleemVM.busyFlag.value
            this@ParceleemVM.repository.submitComment(CommentRequest(
                clientId = null,
                latitude = null,
                providerId = providerId,
                comment = comment,
                rating = rating
            ))
                .catch { e ->
                    this@ParceleemVM.loadingState.value = false
                    this@ParceleemVM.pinResult.value = ErrorReporter.logError(e)
                    onApiResponse.onError(e.message ?: "")
                    e.printStackTrace()
                }
                .onEach { result ->
                    when (result) {
                        is Result2.Success -> {
                            this@ParceleemVM.loadingState.value = false
                            // The response is cast to String? and published to orderDetail before
                            // the callback runs, so observers see it first.
                            this@ParceleemVM.orderDetail.setValue(result.data as String?)
                            onApiResponse.onSuccess(result.data as T)
                        }

                        is Result2.Failure -> {
                            this@ParceleemVM.loadingState.value = false
                            this@ParceleemVM.pinResult.value = result.errorMessage
                            onApiResponse.onError(result.errorMessage)
                        }

                        is Result2.Loading -> {
                            this@ParceleemVM.loadingState.value = true
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Builds the event name from the fixed prefix and the order id; for id "42" it gives
     * "parceleem_order_42".
     */
    fun registerTracking(orderId: String) {
        val sb = StringBuilder()
        sb.append("parceleem_order_")
        sb.append(orderId)
        // The old event name is dropped before trackingEvent takes the new one, so calling this
        // again for another order leaves no listener on the previous order's event.
        socketManager.callbacks.off(this.trackingEvent)
        this.trackingEvent = sb.toString()

        socketManager.connect()
        Timber.d("SOCKET_DEBUG:: Registering Socket tracking with event: " + trackingEvent)
        // The same socketListener instance serves every order, and it reads trackingEvent at call
        // time, so it always reloads the order most recently registered.
        socketManager.callbacks.on(
            this.trackingEvent,
            socketListener
        )
    }

    fun selectOrderItem() {
        (itemsList.value ?: emptyList())[selectedIndex]
    }

    fun formatNumber(num: Int?): String {
        return formatHashId(num)
    }


    /**
     * On Failure the UI gets a fixed resource message, please_enter_valid_pin, through pinError,
     * while the callback still receives the server's message. Thrown exceptions go to pinResult
     * instead.
     */
    fun <T> submitPin(pin: String, orderId: String, parcelId: String, onApiResponse: ApiCallback<T>) {
        viewModelScope.launch {
            val providerId = appCache.providerId ?: ""
            repository.verifyPin(pin, orderId, providerId, parcelId)
                .catch { e ->
                    this@ParceleemVM.loadingState.value = false
                    this@ParceleemVM.pinResult.value = ErrorReporter.logError(e)
                    onApiResponse.onError(e.message ?: "")
                    e.printStackTrace()
                }
                .onEach { result ->
                    when (result) {
                        is Result2.Success -> {
                            this@ParceleemVM.loadingState.value = false
                            onApiResponse.onSuccess(result.data as T)
                        }

                        is Result2.Failure -> {
                            this@ParceleemVM.loadingState.value = false
                            this@ParceleemVM.pinError.value = R.string.please_enter_valid_pin
                            onApiResponse.onError(result.errorMessage)
                        }

                        is Result2.Loading -> {
                            this@ParceleemVM.loadingState.value = true
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Follows the same flow as submitStatus: the provider id falls back to empty, and errors reach
     * both pinResult and the callback.
     */
    fun <T> confirmParcel(orderId: String, parcelId: String, onApiResponse: ApiCallback<T>) {
        viewModelScope.launch {
            val providerId = appCache.providerId ?: ""
            repository.confirmParcel(orderId, providerId, parcelId)
                .catch { e ->
                    this@ParceleemVM.loadingState.value = false
                    this@ParceleemVM.pinResult.value = ErrorReporter.logError(e)
                    onApiResponse.onError(e.message ?: "")
                    e.printStackTrace()
                }
                .onEach { result ->
                    when (result) {
                        is Result2.Success -> {
                            this@ParceleemVM.loadingState.value = false
                            onApiResponse.onSuccess(result.data as T)
                        }

                        is Result2.Failure -> {
                            this@ParceleemVM.loadingState.value = false
                            this@ParceleemVM.pinResult.value = result.errorMessage
                            onApiResponse.onError(result.errorMessage)
                        }

                        is Result2.Loading -> {
                            this@ParceleemVM.loadingState.value = true
                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * key is passed to getDirections together with both points. Loading never sets loadingState
     * true here, and every emission, Loading included, sets it false.
     */
    fun <T> findDirection(
        key: String,
        startLocation: LatLng,
        endLocation: LatLng,
        onApiResponse: ApiCallback<T>
    ) {
        viewModelScope.launch {
            mapRepository.getDirections(startLocation, endLocation, key)
                .catch { exception ->
                    Timber.e("findDirection", exception.message)
                    this@ParceleemVM.loadingState.value = false
                }
                .onEach { result  ->
                    this@ParceleemVM.loadingState.value = false
                    // Only Success reaches the callback; a Failure is dropped, and a thrown
                    // exception is only logged, so the caller hears nothing in those cases.
                    if (result is Result2.Success) {
                        onApiResponse.onSuccess(result.data as T)
                    }
                }.launchIn(viewModelScope)
        }
    }

    fun showConfirmSheet() {
        this.confirmSheet.value = true
    }

    /**
     * Removing the listener for the current event stops later pushes from calling fetchOrder after
     * viewModelScope has been cancelled.
     */
    protected override fun onCleared() {
        super.onCleared()
        socketManager.callbacks?.off(trackingEvent)

    }
}

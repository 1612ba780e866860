/*
 * Shows a parceleem order's detail screen, where the driver confirms arrival by completing a
 * slider. onCreate binds the layout to ParceleemDetailVM and shows or hides a progress dialog from
 * the view model's loading state. Completing the slider calls fetchParcelDetail with the current
 * orderId and parcelId, and a successful result closes the screen. Those ids are set only by a
 * socket handler on a topic suffixed with storedOrderData. The handler parses the first message
 * argument into ShiftOrderResponse, and onDestroy removes it.
 */
package com.zalranix.driver.parceleem.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.parcel.ApiCallback
import com.google.gson.Gson
import com.ncorti.slidetoact.SlideToActView
import com.zalranix.captain.R
import com.zalranix.driver.components.ProgressDialog
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ParceleemDetailActivityBinding
import logging.AppLogger
import models.OrderData
import models.ParcelData
import models.ShiftOrderResponse
import org.json.JSONObject
import app.utils2.SocketManager
import app.utils.showError
import app.utils.showSuccess

@AndroidEntryPoint
class ParceleemOrderDetailActivity : ParceleemOrderDetailBaseActivity() {
    private val viewModel: ParceleemDetailVM by viewModels()
    private val loader: ProgressDialog by lazy { ProgressDialog(this) }
    private var shiftTopic: String? = null
    private lateinit var binding: ParceleemDetailActivityBinding
    private var orderId: String? = null
    private var parcelId: String? = null

    private var socketManager: SocketManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys match the ones startFromOrder writes; if an extra is missing, the nullable
        // cast yields null.
        val parcelData = intent.getSerializableExtra(PARCEL_DATA_KEY) as ParcelData?
        val orderData = intent.getSerializableExtra(ORDER_DATA_KEY) as OrderData?

        binding = DataBindingUtil.setContentView(this, R.layout.activity_parceleem_order_detail)
        // executePendingBindings applies the view model to the layout at once instead of waiting
        // for the next frame.
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.statusIcon.setOnClickListener {
        }

        binding.moreButton.setOnClickListener {
            binding.bottomSheet.visibility = View.GONE
        }


        binding.arrivedSlider.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // The slider is reset at once, so after a failed request the driver can slide
                // again; only success finishes the activity.
                binding.arrivedSlider.resetSlider()

                // Until a shift-order message arrives, both ids are null and are sent as empty
                // strings; orderId fills the requestId parameter.
                viewModel.fetchParcelDetail(orderId ?: "", parcelId ?: "",
                    object : ApiCallback<String> {
                        override fun onSuccess(data: String) {
                            this@ParceleemOrderDetailActivity.showSuccess(data)
                            finish()
                        }

                        override fun showError(message: String) {
                            this@ParceleemOrderDetailActivity.showError(message)
                        }
                    },
                )
            }
        }

        // Any value other than true, including null, dismisses the loader.
        viewModel.loadingLiveData.observe(this@ParceleemOrderDetailActivity) { isLoading ->
            if (isLoading == true) {
                loader.show()
            } else {
                loader.dismiss()
            }
        }


        // The same stored value picks the socket and forms the topic suffix, so both refer to one
        // id.
        socketManager = SocketManager.forOrder(viewModel.storedOrderData)
        socketManager?.connect()

        // For example, a stored value of 42 gives the topic parceleem_shift_order_to_driver_42.
        shiftTopic = String.format("%s%s", "parceleem_shift_order_to_driver_", viewModel.storedOrderData)
        AppLogger.log("SOCKET_DEBUG " + shiftTopic)
        // Any handler already registered on this topic is cleared before the new one is added, so
        // messages are not handled twice.
        socketManager?.getSocketCallbacks()?.off(shiftTopic)
        socketManager?.getSocketCallbacks()?.on(shiftTopic) { args ->
            runOnUiThread {
                AppLogger.log("SOCKET_DEBUG:: shift order Args: " + args)
                if (args.isNotEmpty()) {
                    // Only the first argument is used, and it is expected to be a JSONObject.
                    val obj = args[0] as JSONObject
                    AppLogger.log("SOCKET_DEBUG:: " + obj)
                    // Each message overwrites both ids, so the latest shift order decides what the
                    // next slide sends.
                    Gson().fromJson(obj.toString(), ShiftOrderResponse::class.java).let { orderId = it.request_id; parcelId = it.parcel_id }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the handler stops later socket messages from reaching this finished activity.
        socketManager?.getSocketCallbacks()?.off(shiftTopic)
    }

    companion object {
        private val ORDER_DATA_KEY: String = "order_data"
        private val PARCEL_DATA_KEY: String = "parcel_data"
        /**
         * Packs both models as serializable extras under the keys that onCreate reads back.
         */
        fun startFromOrder(
            context: Context,
            orderData: OrderData?, parcelData: ParcelData?,
        ) {
            val intent = Intent(context, ParceleemOrderDetailActivity::class.java)
            intent.putExtra(PARCEL_DATA_KEY, parcelData)
            intent.putExtra(ORDER_DATA_KEY, orderData)
            context.startActivity(intent)
        }
    }
}

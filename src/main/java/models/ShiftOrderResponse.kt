package models

/** The parceleem_shift_order_to_driver_<id> socket push. */
data class ShiftOrderResponse(val order_id: String? = null, val parcel_id: String? = null, val request_id: String? = null)

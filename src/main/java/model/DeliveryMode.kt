package model

import com.zalranix.captain.R

/** How a parcel goes to its receiver, with the colour and label the order panel shows. */
enum class DeliveryMode(val colorRes: Int, val textRes: Int) {
    DIRECT(R.color.green_1, R.string.delivery_mode_direct)
}

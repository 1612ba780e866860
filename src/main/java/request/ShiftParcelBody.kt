/*
 * Gson body of submitParcel: the shift parcel code and a driver id that may be null.
 */
package request

import com.google.gson.annotations.SerializedName

data class ShiftParcelBody(
    @SerializedName("shift_parcel_code") val shiftParcelCode: String,
    @SerializedName("driver_id") val driverId: String?
)

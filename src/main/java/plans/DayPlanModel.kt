package plans

import com.google.gson.annotations.SerializedName

/** A day of the driver's shift plan. */
data class DayPlanModel(
    val day: String = "",
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
)

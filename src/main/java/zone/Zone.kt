package zone

import com.google.gson.annotations.SerializedName

/** A city zone offered by the planner, and whether the driver's plan covers it. */
class Zone(
    @SerializedName("_id") val id: String = "",
    @SerializedName("name") private val zoneName: String = "",
    @SerializedName("is_planned") private val planned: Boolean = false,
    @SerializedName("first_day") val firstDay: String? = null,
    @SerializedName("last_day") val lastDay: String? = null,
) {
    fun isPlanned(): Boolean = planned

    fun name(): String = zoneName
}

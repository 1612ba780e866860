/*
 * Holds one rider's id and first name, which Gson reads from snake_case keys.
 */
package com.zalranix.driver.models.metro.ping

import com.google.gson.annotations.SerializedName

data class RiderModel(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("user_first_name")
    val userFirstName: String,
)

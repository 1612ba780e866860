/*
 * Gson-mapped notification payload where SerializedName maps the snake_case keys; every field is
 * nullable, so a missing key gives null.
 */
package com.zalranix.driver.models.datamodels

import com.google.gson.annotations.SerializedName

data class NotificationOnSocket(
    @SerializedName("trip_id")
    val tripId: String?,
    val action: String?,
    @SerializedName("message_code")
    val messageCode: String?,
    val message: String?,
    @SerializedName("message_ar")
    val messageAr: String?
)

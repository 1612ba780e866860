package com.zalranix.driver.models.datamodels

import lf.c_2

/**
 * Every field is nullable, so a payload missing any key still yields an object.
 */
data class NotificationOnSocket(
    @c_2("trip_id")
    val tripId: String?,
    val action: String?,
    @c_2("message_code")
    val messageCode: String?,
    val message: String?,
    @c_2("message_ar")
    val messageAr: String?
)

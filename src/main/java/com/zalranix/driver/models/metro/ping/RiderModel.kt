package com.zalranix.driver.models.metro.ping

import lf.c_2

/**
 * Both fields are non-nullable, and userId is held as a String.
 */
data class RiderModel(
    @c_2("user_id")
    val userId: String,
    @c_2("user_first_name")
    val userFirstName: String,
)

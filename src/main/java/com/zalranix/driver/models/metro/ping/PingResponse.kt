/*
 * Wraps the list of riders carried in a ping reply's data field.
 */
package com.zalranix.driver.models.metro.ping

data class PingResponse(
    val users: List<RiderModel>,
)

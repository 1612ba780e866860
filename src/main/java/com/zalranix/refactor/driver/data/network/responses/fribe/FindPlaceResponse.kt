package com.zalranix.refactor.driver.data.network.responses.fribe

import lf.c_2

/**
 * places holds one Place, not a list as in TextSearchPlaceResponse.
 */
data class FindPlaceResponse(

    @c_2("statusCode")
    val statusCode: Int?,

    @c_2("message")
    val message: String?,

    @c_2("data")
    val places: Place
)

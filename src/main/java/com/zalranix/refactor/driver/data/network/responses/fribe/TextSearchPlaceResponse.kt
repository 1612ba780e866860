package com.zalranix.refactor.driver.data.network.responses.fribe

import lf.c_2

/**
 * places is typed as a non-null List, unlike every other field here.
 */
data class TextSearchPlaceResponse(

    @c_2("statusCode")
    val statusCode: Int?,

    @c_2("message")
    val message: String?,

    @c_2("data")
    val places: List<Place>
)

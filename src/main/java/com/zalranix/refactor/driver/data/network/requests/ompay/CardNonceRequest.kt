package com.zalranix.refactor.driver.data.network.requests.ompay

import lf.c_2

/**
 * Expiry month and year are separate Strings with no format or range checked here, and cvv is
 * labelled "cvv2".
 */
data class CardNonceRequest(
    @field:c_2("number")
    var number: String,

    @field:c_2("expire_month")
    var expireMonth: String,

    @field:c_2("expire_year")
    var expireYear: String,

    @field:c_2("cvv2")
    var cvv: String
)

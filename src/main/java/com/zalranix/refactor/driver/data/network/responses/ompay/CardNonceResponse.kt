package com.zalranix.refactor.driver.data.network.responses.ompay

import lf.c_2

/**
 * cardNonce is nullable, so check it before reading any card field.
 */
class CardNonceResponse(
    @c_2("data")
    val cardNonce: CardNonce?
)

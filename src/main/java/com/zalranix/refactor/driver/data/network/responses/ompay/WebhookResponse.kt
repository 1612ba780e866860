package com.zalranix.refactor.driver.data.network.responses.ompay

import lf.c_2

/**
 * actionType is the only non-null property here; data may be null.
 */
data class WebhookResponse(
    val data : Webhook?,
    @c_2("action_type")
    val actionType : String
)

/*
 * Pairs a Webhook from the "data" key with its action_type string.
 */
package com.zalranix.refactor.driver.data.network.responses.ompay

import com.google.gson.annotations.SerializedName

data class WebhookResponse(
    val data : Webhook?,
    @SerializedName("action_type")
    val actionType : String
)

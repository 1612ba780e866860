/*
 * Passes a redirect URL to the payment repository's webhook call, handing load the state that the
 * verification activity observes through webhookResult to decide its result.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.lifecycle.LiveData
import app.viewmodel.ResourceViewModel
import com.zalranix.refactor.driver.data.network.responses.ompay.WebhookResponse
import network.Result
import app.request.SessionStore
import ck.MutableRequestLiveData
import payments.OmPayRepository

class OmpayVerificationOtpViewModel(
    private val omPayRepository: OmPayRepository,
    private val appCache: SessionStore
) : ResourceViewModel() {

    private val webhookState = MutableRequestLiveData<Result<WebhookResponse>>()
    val webhookResult : LiveData<Result<WebhookResponse>> get() = webhookState

    /**
     * Takes the full URL string, query included, as the activity passes uri.toString().
     */
    fun sendPayWebhook(url : String) {
        load(
            {
                omPayRepository.onPayWebhook(url)
            },
            webhookState,
            "onPayWebhook"
        )
    }
}

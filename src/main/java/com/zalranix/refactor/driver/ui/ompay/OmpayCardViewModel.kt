/*
 * Drives card-adding calls to the payment repository, passing each call to load together with its
 * own state holder and a tag. Construction requests a client token at once, and its successful
 * result later supplies the authorization header for cardNonce, so cardNonce relies on that token
 * having loaded first. The UI puts request bodies into the exposed request holders, which
 * addCardCvv and cardNonce read when called. addZalranixCard instead builds its request from
 * session data and a nonce argument. Result states are exposed read-only as LiveData.
 */
package com.zalranix.refactor.driver.ui.ompay

import androidx.lifecycle.LiveData
import app.viewmodel.ResourceViewModel
import com.zalranix.refactor.driver.data.network.requests.ompay.AddCardCvvRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.CardNonceRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.ZalranixAddCardRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.ompay.ClientToken
import network.Result
import app.request.SessionStore
import app.request.UniqueNumberType
import ck.MutableRequestLiveData
import payments.OmPayRepository

class OmpayCardViewModel(
    private val omPayRepository: OmPayRepository,
    val appCache: SessionStore
) : ResourceViewModel() {

    private val clientTokenState = MutableRequestLiveData<Result<BaseResponse<ClientToken>>>()
    val clientTokenResult : LiveData<Result<BaseResponse<ClientToken>>> get() = clientTokenState

    private val cardNonceState = MutableRequestLiveData<Result<Any>>()
    val cardNonceResult : LiveData<Result<Any>> get() = cardNonceState

    private val zalranixAddCardState = MutableRequestLiveData<Result<Any>>()
    val zalranixAddCardResult : LiveData<Result<Any>> get() = zalranixAddCardState

    private val addCardCvvState = MutableRequestLiveData<Result<BaseResponse<*>>>()
    val addCardCvvResult : LiveData<Result<BaseResponse<*>>> get() = addCardCvvState

    private val cardNonceRequestState = MutableRequestLiveData<CardNonceRequest>()
    val cardNonceRequest : MutableRequestLiveData<CardNonceRequest> get() = cardNonceRequestState

    private val addCardCvvRequestState = MutableRequestLiveData<AddCardCvvRequest>()
    val addCardCvvRequest : MutableRequestLiveData<AddCardCvvRequest> get() = addCardCvvRequestState

    init {
        fetchClientToken()
    }

    /**
     * Formats the header as the token type, a space, then the access token: type "Bearer" and
     * token "abc" give "Bearer abc". It returns null while the token result is not a Success or
     * carries no data.
     */
    private fun buildAuthorizationHeader(): String? {
        val tokenResponse = clientTokenResult.value
        if (tokenResponse !is Result.Success)
            return null

        val token = tokenResponse.data.data
            ?: return null

        return "${token.tokenType} ${token.accessToken}"
    }

    private fun fetchClientToken() {
        load(
            { omPayRepository.getClientToken() },
            clientTokenState,
            "fetchClientToken"
        )
    }

    fun addCardCvv() {
        // Does nothing if no request has been set yet.
        val request = addCardCvvRequestState.value ?: return
        load(
            { omPayRepository.addCardWithCvv(request) },
            addCardCvvState,
            "addCardCvv"
        )
    }

    fun cardNonce() {
        val request = cardNonceRequestState.value ?: return
        // The !! throws if the client token has not loaded successfully by the time the header is
        // built.
        load(
            { omPayRepository.addCardWithNonce(buildAuthorizationHeader()!!, request) },
            cardNonceState,
            "cardNonce"
        )
    }

    fun addZalranixCard(paymentNonce: String) {
        load(
            {
                // Session token and provider id must be present in the session store, and the
                // unique-number type is sent as its code in string form.
                val request = ZalranixAddCardRequest(
                    appCache.sessionToken!!,
                    appCache.providerId!!,
                    UniqueNumberType.PROVIDER_UNIQUE_NUMBER.code.toString(),
                    paymentNonce
                )
               omPayRepository.addZalranixCard(request)
            },
            zalranixAddCardState,
            "zalranixAddCard"
        )
    }
}

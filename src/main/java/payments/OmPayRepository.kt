/*
 * Card management for OmPay, spread over two OmPayApi clients that the caller supplies. The
 * nonce-based add goes to one client, and every other call goes to zalranixOmPayApi. Each method
 * is a stateless suspend pass-through wrapped in the inherited safeApiCall.
 */
package payments

import com.zalranix.refactor.driver.data.network.requests.ompay.AddCardCvvRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.CardNonceRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.ZalranixAddCardRequest
import paymentapi.OmPayApi
import pj.BaseRepository

/**
 * Both clients share the OmPayApi type, so passing them in swapped order still compiles but sends
 * every call to the wrong client.
 */
class OmPayRepository(
    private val providerOmPayApi: OmPayApi,
    private val zalranixOmPayApi: OmPayApi
) : BaseRepository() {

    suspend fun addCardWithCvv(request: AddCardCvvRequest) =
        safeApiCall { zalranixOmPayApi.addCardCvv(request) }

    /**
     * This is the only call routed to providerOmPayApi; all others use zalranixOmPayApi.
     */
    suspend fun addCardWithNonce(cardId: String, request: CardNonceRequest) =
        safeApiCall { providerOmPayApi.addCardNonce(cardId, request) }

    suspend fun fetchCardList() =
        safeApiCall { zalranixOmPayApi.fetchCards() }

    suspend fun deleteCard(cardId: String) =
        safeApiCall { zalranixOmPayApi.deleteCard(cardId) }

    suspend fun addZalranixCard(request: ZalranixAddCardRequest) =
        safeApiCall { zalranixOmPayApi.addZalranixCard(request) }

    suspend fun getClientToken() = safeApiCall { zalranixOmPayApi.getClientToken() }

    suspend fun onPayWebhook(url: String) = safeApiCall { zalranixOmPayApi.onPayWebhook(url) }
}

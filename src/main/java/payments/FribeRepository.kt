/*
 * Suspend lookups of a wallet or a card, each passing its id and auth token to fribeApi inside the
 * inherited safeApiCall.
 */
package payments

import paymentapi.FribeApi
import pj.BaseRepository

class FribeRepository(private val fribeApi: FribeApi) : BaseRepository() {

    suspend fun fetchFribeWallet(walletId: String, authToken: String) =
        safeApiCall { fribeApi.getWallet(walletId, authToken) }

    suspend fun fetchFribeCard(cardId: String, authToken: String) =
        safeApiCall { fribeApi.getCard(cardId, authToken) }
}

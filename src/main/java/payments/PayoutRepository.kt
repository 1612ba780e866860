/*
 * Payout operations against one PayoutApi: listing methods, saving and reading bank details,
 * wallet-and-card transfers, and submitting, polling or cancelling a payout. Each method is a
 * stateless suspend pass-through wrapped in the inherited safeApiCall.
 */
package payments

import com.zalranix.refactor.driver.data.network.requests.payout.AddBankDetailRequest
import com.zalranix.refactor.driver.data.network.requests.payout.SubmitPayoutRequest
import com.zalranix.refactor.driver.data.network.requests.payout.WalletAndCardRequest
import paymentapi.PayoutApi
import pj.BaseRepository

class PayoutRepository(private val payoutApi: PayoutApi) : BaseRepository() {

    suspend fun fetchPayoutMethods() = safeApiCall { payoutApi.fetchMethods() }

    suspend fun addBankDetail(request: AddBankDetailRequest) =
        safeApiCall { payoutApi.addBankDetail(request) }

    suspend fun transferToWalletAndCard(request: WalletAndCardRequest) =
        safeApiCall { payoutApi.transfer(request) }

    /**
     * Status, cancel and bank-detail reads take an explicit token per call, while the request-body
     * methods pass only their request object.
     */
    suspend fun fetchPayoutStatus(payoutId: String, token: String) =
        safeApiCall { payoutApi.fetchStatus(payoutId, token) }

    suspend fun cancelPayout(payoutId: String, token: String) =
        safeApiCall { payoutApi.cancel(payoutId, token) }

    suspend fun submitPayout(request: SubmitPayoutRequest) =
        safeApiCall { payoutApi.submit(request) }

    suspend fun fetchBankDetail(userId: String, token: String) =
        safeApiCall { payoutApi.fetchBankDetail(userId, token) }
}

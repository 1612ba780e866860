/*
 * Retrofit endpoints for banks, bank details, transfers and payout requests. Most replies come
 * wrapped in BaseResponse, except transfer, which returns WalletAndCards directly. Each suspend
 * call returns the Response, so HTTP errors come back as values.
 */
package paymentapi

import com.zalranix.refactor.driver.data.network.requests.payout.AddBankDetailRequest
import com.zalranix.refactor.driver.data.network.requests.payout.SubmitPayoutRequest
import com.zalranix.refactor.driver.data.network.requests.payout.WalletAndCardRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.payout.Bank
import com.zalranix.refactor.driver.data.network.responses.payout.BankDetails
import com.zalranix.refactor.driver.data.network.responses.payout.PayoutRequest
import com.zalranix.refactor.driver.data.network.responses.payout.WalletAndCards
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PayoutApi {
    @GET("banks")
    suspend fun fetchMethods(): Response<BaseResponse<List<Bank>>>

    @POST("add_bank_detail")
    suspend fun addBankDetail(@Body request: AddBankDetailRequest): Response<BaseResponse<Any?>>

    /**
     * Posts a WalletAndCardRequest to wallet_and_cards.
     */
    @POST("wallet_and_cards")
    suspend fun transfer(@Body request: WalletAndCardRequest): Response<WalletAndCards>

    /**
     * The status, cancel and bank detail calls send user_id and token in the query string, not in
     * a body.
     */
    @GET("pending_payout_request")
    suspend fun fetchStatus(@Query("user_id") userId: String, @Query("token") token: String): Response<BaseResponse<PayoutRequest>>

    /**
     * A POST with no body; its parameters travel in the URL.
     */
    @POST("cancel_payout_request")
    suspend fun cancel(@Query("user_id") userId: String, @Query("token") token: String): Response<BaseResponse<Any?>>

    @GET("provider_bank_detail")
    suspend fun fetchBankDetail(@Query("user_id") userId: String, @Query("token") token: String): Response<BaseResponse<BankDetails>>

    @POST("submit_payout_request")
    suspend fun submit(@Body request: SubmitPayoutRequest): Response<BaseResponse<Any?>>
}

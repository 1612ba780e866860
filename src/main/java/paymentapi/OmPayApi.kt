/*
 * Retrofit endpoints for a client token, card nonces, adding, listing and deleting cards, and a
 * GET to any given URL. Each suspend call returns the Response, so HTTP errors come back as values
 * while network errors throw.
 */
package paymentapi

import com.zalranix.refactor.driver.data.network.requests.ompay.AddCardCvvRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.CardNonceRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.ZalranixAddCardRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.ompay.CardNonceResponse
import com.zalranix.refactor.driver.data.network.responses.ompay.ClientToken
import com.zalranix.refactor.driver.data.network.responses.ompay.WebhookResponse
import com.zalranix.refactor.driver.data.network.responses.ompay.ZalranixAddCardResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface OmPayApi {
    @GET("ompay/client_token")
    suspend fun getClientToken(): Response<BaseResponse<ClientToken>>

    /**
     * Only this call carries an Authorization header, which the caller passes in.
     */
    @POST("credit_card_nonce")
    suspend fun addCardNonce(@Header("Authorization") authorization: String, @Body request: CardNonceRequest): Response<CardNonceResponse>

    @POST("ompay/add_card")
    suspend fun addZalranixCard(@Body request: ZalranixAddCardRequest): Response<ZalranixAddCardResponse>

    @POST("ompay/add_card_cvv")
    suspend fun addCardCvv(@Body request: AddCardCvvRequest): Response<BaseResponse<Any?>>

    @GET("ompay/cards")
    suspend fun fetchCards(): Response<BaseResponse<Any?>>

    /**
     * card_id is put into the path URL-encoded.
     */
    @POST("ompay/cards/{card_id}/delete")
    suspend fun deleteCard(@Path("card_id") cardId: String): Response<BaseResponse<Any?>>

    @GET
    suspend fun onPayWebhook(@Url url: String): Response<WebhookResponse>
}

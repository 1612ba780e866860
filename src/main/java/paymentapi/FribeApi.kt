/*
 * Retrofit endpoints for place lookup by short_id and place text search, both sending client_id as
 * a query parameter.
 */
package paymentapi

import com.zalranix.refactor.driver.data.network.responses.fribe.FindPlaceResponse
import com.zalranix.refactor.driver.data.network.responses.fribe.TextSearchPlaceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FribeApi {
    /**
     * getWallet calls the place lookup endpoint, and getCard calls the text search endpoint.
     */
    @GET("api/user/place/lookup")
    suspend fun getWallet(@Query("short_id") shortId: String, @Query("client_id") clientId: String): Response<FindPlaceResponse>

    @GET("api/user/place/text-search")
    suspend fun getCard(@Query("client_id") clientId: String, @Query("query") query: String): Response<TextSearchPlaceResponse>
}

/*
 * Body of the parcel rating call, serialized by Gson under the snake_case names given; only
 * comment and rating are non-null.
 */
package request

import com.google.gson.annotations.SerializedName

data class CommentRequest(
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("provider_id") val providerId: String?,
    @SerializedName("comment") val comment: String,
    @SerializedName("rating") val rating: Int
)

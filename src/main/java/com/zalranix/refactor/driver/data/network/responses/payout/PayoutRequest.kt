/*
 * Gson-mapped payout request that holds a requested amount, a numeric status and the id of the
 * bank detail it uses; all fields are nullable.
 */
package com.zalranix.refactor.driver.data.network.responses.payout

import com.google.gson.annotations.SerializedName

data class PayoutRequest(
    @SerializedName("_id")
    val _id: String?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("bank_detail_id")
    val bankDetailId: String?,
    @SerializedName("requested_amount")
    val requestedAmount: Int?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("unique_id")
    val uniqueId: Int?,
    @SerializedName("__v")
    val V: Int?
) {

    /**
     * True only when all nine fields are null, as for an instance parsed from a JSON object with
     * none of these keys. Any single non-null value, even a requested amount of 0, makes it false.
     */
    fun isEmptyObject(): Boolean {
        return (_id == null && userId == null && bankDetailId == null && requestedAmount == null && status == null && createdAt == null && updatedAt == null && uniqueId == null && V == null)
    }
}

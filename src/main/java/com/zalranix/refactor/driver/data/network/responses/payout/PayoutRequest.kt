package com.zalranix.refactor.driver.data.network.responses.payout

import lf.c_2

data class PayoutRequest(
    @c_2("_id")
    val _id: String?,
    @c_2("user_id")
    val userId: String?,
    @c_2("bank_detail_id")
    val bankDetailId: String?,
    @c_2("requested_amount")
    val requestedAmount: Int?,
    @c_2("status")
    val status: Int?,
    @c_2("created_at")
    val createdAt: String?,
    @c_2("updated_at")
    val updatedAt: String?,
    @c_2("unique_id")
    val uniqueId: Int?,
    @c_2("__v")
    val V: Int?
) {

    /**
     * True only when all nine fields are null. Any single set field, even status = 0, makes it
     * false.
     */
    fun isEmptyObject(): Boolean {
        return (_id == null && userId == null && bankDetailId == null && requestedAmount == null && status == null && createdAt == null && updatedAt == null && uniqueId == null && V == null)
    }
}

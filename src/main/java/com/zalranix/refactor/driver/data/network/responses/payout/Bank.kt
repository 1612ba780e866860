package com.zalranix.refactor.driver.data.network.responses.payout

import lf.c_2

data class Bank(
    @c_2("_id")
    val _id: String?,
    @c_2("name")
    val name: String?,
    @c_2("swift_code")
    val swiftCode: String?,
    @c_2("others_lang_data")
    val alternateLanguageData: List<AlternateLanguageData>?,
    @c_2("created_at")
    val createdAt: String?,
    @c_2("updated_at")
    val updatedAt: String?,
    @c_2("unique_id")
    val uniqueId: Int?,
    @c_2("__v")
    val V: Int?,
    @c_2("activated")
    val activated: Boolean?
){

    /**
     * Falls back to the default Object string when name is null, so a nameless bank still prints
     * something.
     */
    override fun toString(): String {
        return name ?: super.toString()
    }

}

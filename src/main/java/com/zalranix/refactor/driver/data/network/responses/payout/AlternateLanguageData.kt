/*
 * Gson-mapped entry of the others_lang_data list in Bank: an id, a lang value and a name, all
 * nullable.
 */
package com.zalranix.refactor.driver.data.network.responses.payout

import com.google.gson.annotations.SerializedName

data class AlternateLanguageData(
    @SerializedName("_id")
    val _id: String?,
    @SerializedName("lang")
    val lang: String?,
    @SerializedName("name")
    val name: String?
)

/*
 * Gson-mapped bank record in which every field is nullable, so any key missing from the JSON stays
 * null.
 */
package com.zalranix.refactor.driver.data.network.responses.payout

import com.google.gson.annotations.SerializedName

data class Bank(
    @SerializedName("_id")
    val _id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("swift_code")
    val swiftCode: String?,
    @SerializedName("others_lang_data")
    val alternateLanguageData: List<AlternateLanguageData>?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("unique_id")
    val uniqueId: Int?,
    @SerializedName("__v")
    val V: Int?,
    @SerializedName("activated")
    val activated: Boolean?
){

    /**
     * Code that shows the object as text, such as a list entry, displays the bank name; when name
     * is null it falls back to the generated data-class string.
     */
    override fun toString(): String {
        return name ?: super.toString()
    }

}

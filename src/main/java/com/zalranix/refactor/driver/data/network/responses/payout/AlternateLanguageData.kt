package com.zalranix.refactor.driver.data.network.responses.payout

import lf.c_2

/**
 * Every field is nullable, so callers must handle a missing id, language or name.
 */
data class AlternateLanguageData(
    @c_2("_id")
    val _id: String?,
    @c_2("lang")
    val lang: String?,
    @c_2("name")
    val name: String?
)

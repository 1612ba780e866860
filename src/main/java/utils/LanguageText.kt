package utils

import model.LanguageModel

/** The text in [languageCode], else in English, else empty. */
fun LanguageModel?.empty(languageCode: String): String = this?.get(languageCode) ?: this?.get("en") ?: ""

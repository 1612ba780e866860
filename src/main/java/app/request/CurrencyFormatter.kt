/*
 * Formats an amount as currency text for a locale built from the given language and country codes,
 * defaulting to OMR in English for Oman.
 */
package app.request

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {
    fun formatCurrency(amount: Double, currency: String="OMR", lang: String = "EN", county: String = "OM"): String {
        val locale = Locale(lang, county)
        val numberFormat = NumberFormat.getCurrencyInstance(locale)
        // An unknown currency code makes getInstance throw IllegalArgumentException.
        val isoCurrency = Currency.getInstance(currency) // Get currency instance from ISO 4217 code
        numberFormat.currency = isoCurrency
        return numberFormat.format(amount)
    }
}

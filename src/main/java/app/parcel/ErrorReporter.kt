/*
 * Logs a throwable's message, empty if absent, and returns one fixed retry prompt.
 */
package app.parcel

import com.google.gson.Gson
import logging.AppLogger

object ErrorReporter {
    private val gson = Gson()

    fun logError(e: Throwable): String {
        AppLogger.logger.log("errorException", e.message?:"")
        return "Retry after sometime!"
    }
}

package app.parcel

import com.google.gson.d_2
import logging.AppLogger

object ErrorReporter {
    private val gson = d_2()

    /**
     * Logs a null message as an empty string and always returns the same fixed retry text.
     */
    fun logError(e: Throwable): String {
        AppLogger.logger.log("errorException", e.message?:"")
        return "Retry after sometime!"
    }
}

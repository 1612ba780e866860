/*
 * Turns failures into a numeric code and a user-facing message. toErrorPair maps a Throwable by
 * its type, and parseErrorResponse reads a JSON error body and looks up a localized string for its
 * code through getErrorCodeString.
 */
package app.utils

import app.resource.drawable.StringRes
import core.AppContextHolder
import logging.AppLogger
import network.ApiException
import network.ApiResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject

fun Throwable.toErrorPair(): Pair<Int?, String> {
    // Codes 1 to 4 mark host, timeout, SSL and JSON failures and -1 anything else, while API
    // exceptions keep their own code.
    return when (this) {

        // API errors
        is ApiException -> {
            AppLogger.logger.error(details())
            val msg = message ?: AppContextHolder.context.getString(StringRes.genericError)
            Pair(code(), msg)
        }

        // Unknown host
        is UnknownHostException ->
            Pair(1, AppContextHolder.context.getString(StringRes.networkError))

        // Timeout
        is SocketTimeoutException ->
            Pair(2, AppContextHolder.context.getString(StringRes.timeoutError))

        // SSL
        is SSLHandshakeException ->
            Pair(3, AppContextHolder.context.getString(StringRes.sslError))

        // JSON parsing error
        is JSONException ->
            Pair(4, AppContextHolder.context.getString(StringRes.jsonError))

        // Fallback: unknown exception
        else -> {
            AppLogger.logger.error("Error:: ${message}")
            Pair(-1, AppContextHolder.context.getString(StringRes.genericError))
        }
    }
}

fun ApiResponse<*>.parseErrorResponse(): Pair<Int, String?> {
    // A null error body is parsed as an empty JSON object.
    val json = JSONObject(errorBody()?.string() ?: "{}")
    // Reads "code" when present, otherwise "error_code"; if neither is present, the code is 0.
    val errorCode = if (json.has("code")) json.optInt("code") else json.optInt("error_code")
    val errorMessage = json.optString("message")
    AppLogger.logger.info("errorMessage",errorMessage)
    return Pair(
        errorCode,
        AppContextHolder.context.getErrorCodeString(errorCode)
    )
}

/*
 * Turns failures into code and message pairs for display. toErrorPair maps a thrown exception to a
 * fixed numeric code and a localized string from the app context. parseErrorResponse reads a JSON
 * error body and looks up its message by code through getErrorMessage.
 */
package app.errors

import app.resource.drawable.StringRes as Strings
import app.context.AppContextHolder
import app.logging.AppLogger
import network.ApiException
import network.ApiResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject

fun Throwable.toErrorPair(): Pair<Int?, String> {
    return when (this) {
        is ApiException -> {
            AppLogger.d(this.details())

            // Keeps the server's code and falls back to the generic string only when the exception
            // has no message.
            this.code() to (this.message ?: AppContextHolder.context.getString(Strings.genericError))
        }

        is UnknownHostException -> {
            1 to AppContextHolder.context.getString(Strings.unknownHostError)
        }

        is SocketTimeoutException -> {
            2 to AppContextHolder.context.getString(Strings.timeoutError)
        }

        is SSLHandshakeException -> {
            3 to AppContextHolder.context.getString(Strings.sslError)
        }

        is JSONException -> {
            4 to AppContextHolder.context.getString(Strings.parseError)
        }

        else -> {
            AppLogger.d("Error:: ${this.message}")

            -1 to AppContextHolder.context.getString(Strings.genericError)
        }
    }
}

fun ApiResponse<*>.parseErrorResponse(): Pair<Int, String> {
    val content = errorBody()
    val jsonObject = JSONObject(content?.string() ?: "{}")
    val errorCode = when {
        // Prefers "code", else "error_code"; optInt gives 0 when the key is missing, so a null
        // body parsed as "{}" yields code 0.
        !jsonObject.has("code") -> jsonObject.optInt("error_code")
        else -> jsonObject.optInt("code")
    }
    AppLogger.b("errorMessage", jsonObject.optString("message"))
    return errorCode to AppContextHolder.context.getErrorMessage(errorCode)
}

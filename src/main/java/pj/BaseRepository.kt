package pj

import network.Result
import org.json.JSONObject
import retrofit2.Response

abstract class BaseRepository {
    /** Success with the body; an error answer fails with its error_code (else the HTTP code) and message. */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): Result<T> = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Result.Success(body)
        } else {
            val json = JSONObject(response.errorBody()?.string()?.takeIf { it.startsWith("{") } ?: "{}")
            Result.Failure(json.optInt("error_code", response.code()), json.optString("message", response.message()))
        }
    } catch (e: Exception) {
        Result.Failure(-1, e.message ?: "")
    }
}

package network

/** The state of a request as the screens observe it. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val errorCode: Int, val errorMessage: String) : Result<Nothing>()
    object Loading : Result<Nothing>()
}

package utils

/** The state of a request a view model posts: loading, its data, or the server's error. */
sealed class Resource<out T> {
    data class Loading(val isLoading: Boolean) : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Failure(val errorCode: Int, val errorMessage: String?) : Resource<Nothing>()
}

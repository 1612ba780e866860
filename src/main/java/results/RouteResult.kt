package results

/** One step of a shift repository request. */
sealed class RouteResult<out T> {
    object Loading : RouteResult<Nothing>()

    data class Success<T>(val data: T) : RouteResult<T>()

    data class Error(val message: String) : RouteResult<Nothing>()
}

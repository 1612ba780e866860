/*
 * Models a request outcome as success data, coded failure, or loading state.
 */
package app.request

sealed class Result2 {
    data class Success(val data: Any?) : Result2()
    data class Failure(val errorCode: Int, val errorMessage: String) : Result2()
    data class Loading(val isLoading: Boolean) : Result2()
}

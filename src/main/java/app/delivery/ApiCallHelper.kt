/*
 * Wraps Retrofit calls into Result2 values. apiCallFlow emits a loading marker and then the single
 * outcome from callApi. callApi maps a successful response to Success, an unsuccessful one to
 * Failure via ErrorMapper, and a thrown exception to Failure as well.
 */
package app.delivery

import app.request.Result2
import app.utils.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

abstract class ApiCallHelper {
    suspend fun <T>apiCallFlow(
        block: suspend () -> Response<T>,
        successHandler: SuccessHandler? =null
    ): Flow<Result2<T>> = flow {
        emit(Result2.Loading(isLoading = true)) // Emit loading first

        val response = callApi(block,successHandler)

        emit(response) // Emit the call's result
    }
     suspend fun <T> callApi(
        block: suspend () -> Response<T>,
        handler: SuccessHandler?
    ): Result2<T> {
        return try {
             val apiResponse = block()
            // With a handler, its onSuccess result becomes the payload and may receive a null
            // body. Without one, a null body throws at the non-null assertion and falls into the
            // generic catch below.
            if (apiResponse.isSuccessful) {
                val data= apiResponse.body()
                if (handler != null) {
                    Result2.Success(handler.onSuccess(data))
                } else {
                    Result2.Success(data!!)
                }
            } else {

                ErrorMapper.parseErrorResponse(apiResponse).let {
                    Result2.Failure(it.first,it.second)
                }

            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a Failure result.
            throw e
        } catch (e: Exception) {

            ErrorMapper.toErrorPair(e).let {
                Result2.Failure(it.first,it.second)
            }
        }
    }
}

package shiftdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import results.RouteResult
import shiftapi.ShiftApi

/** Runs each shift request as a flow: Loading, then Success with the body or Error with the message. */
class ShiftRepository(private val api: ShiftApi) {

    fun fetchShifts(cityId: String, providerId: String) = request { api.fetchShifts(cityId, providerId) }

    fun createRoute(params: Map<String, Any>) = request { api.createRoute(params) }

    fun updateRoute(params: Map<String, Any>) = request { api.updateRoute(params) }

    fun fetchRoutes(cityId: String) = request { api.fetchRoutes(cityId) }

    private fun <T> request(call: suspend () -> T): Flow<RouteResult<T>> = flow {
        emit(RouteResult.Loading)
        try {
            emit(RouteResult.Success(call()))
        } catch (e: Exception) {
            emit(RouteResult.Error(e.message ?: e.toString()))
        }
    }
}

/*
 * Lets view models run a suspending request in viewModelScope and post its Loading, Success or
 * Failure state to a caller's LiveData. A separate shared result LiveData is set to true for a
 * fixed set of failure codes.
 */
package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import livedata.MutableRequestLiveData

import kotlinx.coroutines.launch

import utils.Resource
import logging.AppLogger

open class BaseViewModel : ViewModel() {
    val result:MutableRequestLiveData = MutableRequestLiveData()
    /**
     * Loading is posted before the coroutine starts, so observers see it before any outcome. A
     * null liveData still runs the request, the logging and the result signal.
     */
    fun <T> handleResource(resource:suspend ()-> Resource<T>, liveData: MutableRequestLiveData?, key: String?) {
        liveData?.postValue(Resource.Loading(true))
        viewModelScope.launch {
            val e = resource()
            if (e is Resource.Success) {
                // A new Success wrapping the same data is posted, not e itself.
                liveData?.postValue(Resource.Success(e.data))
            } else {
                e as Resource.Failure
                liveData?.postValue(Resource.Failure(e.errorCode, e.errorMessage))
                AppLogger.log("ERROR:: " + e.errorCode + " " + e.errorMessage)
                // These error codes are also reported through result.
                if (e.errorCode ==451 || e.errorCode ==479 || e.errorCode ==401 || e.errorCode ==403) {
                    result.postValue(true)
                }
            }
        }
    }
}

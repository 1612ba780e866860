/*
 * Runs a suspend call in viewModelScope and posts the outcome to the caller's LiveData, so the
 * coroutine stops when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.AppLogger
import network.Result

open class ResourceViewModel : ViewModel() {
    /** Posts Loading, then the call's result; failures are logged under [tag]. */
    fun <T> load(response: suspend () -> Result<T>, liveData: MutableLiveData<in Result<T>>, tag: String) {
        liveData.postValue(Result.Loading)
        viewModelScope.launch {
            val result = response()
            // Only a Failure is logged, as the tag, two colons, then the error code and message.
            // Every result, failed or not, is still posted below.
            if (result is Result.Failure) {
                AppLogger.log("$tag:: " + result.errorCode + " " + result.errorMessage)
            }
            liveData.postValue(result)
        }
    }
}

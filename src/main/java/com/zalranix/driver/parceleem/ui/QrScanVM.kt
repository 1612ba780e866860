/*
 * Submits a scanned parcel code through the repository and turns the resulting stream of Result2
 * states into a loading flag plus exactly one ApiCallback call per Failure or Success emission.
 */
package com.zalranix.driver.parceleem.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.parcel.ApiCallback
import app.parcel.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.request.Result2
import parceldata.ParceleemRepository

class QrScanVM(private val repository: ParceleemRepository) : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    fun submitParcelCode(
        shiftParcelCode: String,
        parcelId: String,
        onApiResponse: ApiCallback<String>) {
        viewModelScope.launch {
            repository.submitParcel(parcelId, shiftParcelCode)
                .catch { error ->
                    loading.value = false
                    // Exceptions thrown by the flow skip onEach entirely, so loading must be
                    // cleared here before the logged error is passed on.
                    onApiResponse.onError(ErrorReporter.logError(error))
                }
                .onEach { result ->
                    loading.value = result is Result2.Loading
                    when (result) {
                        is Result2.Failure -> onApiResponse.onError(result.errorMessage)
                        is Result2.Success -> onApiResponse.onSuccess(result.data as String)
                        else -> {}
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}

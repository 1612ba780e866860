/*
 * Runs a parcel-detail request for the screen and reports its progress and outcome.
 * fetchParcelDetail collects the repository flow in viewModelScope. Each emission sets
 * loadingLiveData, and failures or the success payload go to the caller's ApiCallback. Two session
 * values come from SessionStore: translate resolves a LanguageModel against the stored language,
 * and storedOrderData reads the stored providerId.
 */
package com.zalranix.driver.parceleem.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.parcel.ApiCallback
import app.parcel.ErrorReporter
import app.request.Result2
import app.request.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.LanguageModel
import parceldata.ParceleemRepository
import utils.empty
import javax.inject.Inject

@HiltViewModel
class ParceleemDetailVM @Inject constructor(private val appCache: SessionStore,private val repository: ParceleemRepository) : ViewModel() {

    private val _dataLiveData = MutableLiveData<Any>()
    private val _errorLiveData = MutableLiveData<Any>()
    private val _successLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Boolean>()

    val dataLiveData: LiveData<Any>
        get() = _dataLiveData

    val errorLiveData: LiveData<Any>
        get() = _errorLiveData

    val successLiveData: LiveData<Any>
        get() = _successLiveData


    /**
     * The getter reads the session language on every access, so translate always uses the current
     * value.
     */
    private val cacheToken: String
        get() = appCache.language


    fun fetchParcelDetail(
        requestId:String,
        parcelId: String,
        onApiResponse: ApiCallback<String>,
    ) {
        viewModelScope.launch {
            repository.fetchParcelDetail(parcelId, requestId)
                .catch { e ->
                    loadingLiveData.value = false
                    // An upstream exception ends the flow, so no later emission could clear the
                    // loader; loading is reset here before the error is reported.
                    onApiResponse.showError(ErrorReporter.logError(e))
                }
                .onEach {
                    // Every emission rewrites the loading flag: Loading gives true, and any other
                    // result gives false.
                    val isLoading = it is Result2.Loading
                    loadingLiveData.value = isLoading
                    when {
                        it is Result2.Failure -> onApiResponse.showError(it.errorMessage)
                        // The success payload is cast to String because the callback is typed
                        // ApiCallback<String>.
                        !isLoading && it is Result2.Success -> onApiResponse.onSuccess(it.data as String)
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    fun translate(languageText: LanguageModel?): String {
        return languageText.empty(cacheToken)
    }

    /**
     * Falls back to an empty string when no providerId is stored.
     */
    val storedOrderData: String
        get() = appCache.providerId ?: ""
}

/*
 * Runs place lookups for the UI. A query set through setQuery passes through debounce and is
 * switched into a text search, while a short id passed to findPlace starts a separate lookup. Both
 * requests go through load from the base class, which is given the private live data that each
 * result should land in. Callers observe those results through the two getters.
 */
package com.zalranix.refactor.driver.ui.places

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import ck.MutableRequestLiveData
import ck.debounce
import com.zalranix.refactor.driver.data.network.responses.fribe.TextSearchPlaceResponse
import payments.FribeRepository
import app.viewmodel.ResourceViewModel
import network.Result
import app.request.SessionStore

class FribePlacesViewModel(
    private val repository: FribeRepository,
    private val appCache: SessionStore
) : ResourceViewModel() {


    private val searchQuery = MutableRequestLiveData<String>()
    private val searchResult = MutableRequestLiveData<Result<TextSearchPlaceResponse>>()
    /**
     * A null or blank query skips the repository and emits a successful empty response. Every
     * branch returns the same searchResult, so observers keep one source across queries.
     */
    private val searchResults = searchQuery
        .debounce(1000, viewModelScope)
        .switchMap { query ->
            if (query.isNullOrBlank()) {
                searchResult.value = Result.Success(TextSearchPlaceResponse(null, null, emptyList()))
            } else {
                textSearch(query)
            }
            searchResult
        }


    private val locationSource = MutableRequestLiveData<Result<Any>>()
    private val location: LiveData<Result<Any>> = locationSource


    private val locationResult = MutableRequestLiveData<Result<Any?>>()
    private val locationResults: LiveData<Result<Any?>> = locationResult


    private fun textSearch(query: String) {
        load(
            response = { repository.fetchFribeCard("YOUR_FRIBE_CLIENT_ID", query) },
            liveData = searchResult,
            tag = "textSearchPlaceFribe"
        )
    }

    fun findPlace(shortId: String) {
        load(
            response = { repository.fetchFribeWallet(shortId, "YOUR_FRIBE_CLIENT_ID") },
            liveData = locationResult,
            tag = "getLocationFromPlaceId"
        )
    }

    fun getFindPlaceResult() = locationResults

    fun getTextSearchResult() = searchResults

    /**
     * postValue allows calls from any thread, and the value still passes through the debounce
     * before a search runs.
     */
    fun setQuery(query: String) {
        searchQuery.postValue(query)
    }
}

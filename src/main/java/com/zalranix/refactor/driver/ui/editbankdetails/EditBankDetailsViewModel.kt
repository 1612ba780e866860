/*
 * Holds the state for editing payout bank details: construction starts loading the bank list, and
 * the screen fills bankDetailRequest before calling submitBankDetails. Submission flags an empty
 * account number or holder name and sends the request only when both are present.
 */
package com.zalranix.refactor.driver.ui.editbankdetails

import androidx.lifecycle.LiveData
import app.request.SessionStore
import app.viewmodel.ResourceViewModel
import ck.MutableRequestLiveData
import com.zalranix.refactor.driver.data.network.requests.payout.AddBankDetailRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.payout.Bank
import network.Result
import payments.PayoutRepository

class EditBankDetailsViewModel(
    private val payoutRepository: PayoutRepository,
    private val appCache: SessionStore
) : ResourceViewModel() {
    /**
     * Private mutable source, exposed read-only through editBankDetailsLiveData.
     */
    private val editBankDetailsResult = MutableRequestLiveData<Result<Any?>>()
    val editBankDetailsLiveData: LiveData<Result<Any?>> = editBankDetailsResult

    private val bankListResult = MutableRequestLiveData<Result<BaseResponse<List<Bank>>>>()
    val bankListLiveData: LiveData<Result<BaseResponse<List<Bank>>>> = bankListResult
    val bankDetailRequest = MutableRequestLiveData<AddBankDetailRequest>()
    /**
     * Set to true by submitBankDetails when the account number is empty.
     */
    val accountNumberError = MutableRequestLiveData<Boolean>()
    val accountHolderNameError = MutableRequestLiveData<Boolean>()

    init {
        loadBankList()
    }

    private fun loadBankList() {
        load({ payoutRepository.fetchPayoutMethods() }, bankListResult, "bankList")
    }

    fun submitBankDetails() {
        // With no request set, submission does nothing and no error flag is raised.
        val bankDetails = bankDetailRequest.value ?: return
        // Both checks run before deciding, so an empty number and an empty name flag both errors
        // in one call.
        var validateTotal = true
        if (bankDetails.accountNumber.isEmpty()) {
            validateTotal = false
            accountNumberError.value = true
        }
        if (bankDetails.accountHolderName.isEmpty()) {
            validateTotal = false
            accountHolderNameError.value = true
        }
        // Only reached with both fields non-empty.
        if (validateTotal) {
            load({ payoutRepository.addBankDetail(bankDetails) }, editBankDetailsResult, "editBankDetails")
        }
    }
}

/*
 * Drives a payout request screen by loading the provider's wallets and cards, bank detail and
 * pending payout status as soon as it is built, then submitting the amount the screen fills in.
 * Each load goes through the inherited load helper, which writes into a private
 * MutableRequestLiveData that is exposed as a read-only LiveData. Every repository call
 * dereferences the session token and provider id from appCache with !!, so both must be set before
 * these loads run.
 */
package com.zalranix.refactor.driver.ui.requestfundstransfer

import androidx.lifecycle.LiveData
import com.zalranix.refactor.driver.data.network.requests.payout.SubmitPayoutRequest
import com.zalranix.refactor.driver.data.network.requests.payout.WalletAndCardRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.payout.BankDetails
import com.zalranix.refactor.driver.data.network.responses.payout.PayoutRequest
import com.zalranix.refactor.driver.data.network.responses.payout.WalletAndCards
import ck.MutableRequestLiveData
import payments.PayoutRepository
import network.Result
import app.request.SessionStore
import app.request.UniqueNumberType
import app.viewmodel.ResourceViewModel

class RequestFundsTransferViewModel(private val payoutRepository: PayoutRepository,
                                    val appCache: SessionStore
): ResourceViewModel() {
    /**
     * Each result pairs a private mutable holder, written by load, with a public LiveData view, so
     * observers cannot post values themselves.
     */
    private val submitPayoutResult = MutableRequestLiveData<Result<Any>>()
    val submitPayoutResultLiveData: LiveData<Result<Any>> = submitPayoutResult

    //Live data to store bank and wallet details
    private val walletAndCardsResult = MutableRequestLiveData<Result<WalletAndCards>>()
    val walletAndCards: LiveData<Result<WalletAndCards>> = walletAndCardsResult

    private val providerBankDetailResult = MutableRequestLiveData<Result<BaseResponse<BankDetails>>>()
    val providerBankDetail: LiveData<Result<BaseResponse<BankDetails>>> = providerBankDetailResult

    private val pendingPayoutResult = MutableRequestLiveData<Result<BaseResponse<PayoutRequest>>>()
    val pendingPayoutLiveData: LiveData<Result<BaseResponse<PayoutRequest>>> = pendingPayoutResult

    /**
     * The screen writes the request here, and submitPayoutRequest does nothing while it is still
     * null.
     */
    val submitRequest = MutableRequestLiveData<SubmitPayoutRequest>()
    val amountError = MutableRequestLiveData<Boolean>()


    /**
     * The three loads start in this order, each tagged with the label passed as load's last
     * argument.
     */
    init {
        loadWalletAndCards()
        loadProviderBankDetail()
        loadPendingPayout()
    }

    /**
     * Fetch the card and bank details from the server
     */
    private fun loadWalletAndCards() {
        load(
                { payoutRepository.transferToWalletAndCard(WalletAndCardRequest(appCache.sessionToken!!, appCache.providerId!!, UniqueNumberType.PROVIDER_UNIQUE_NUMBER.code)) },
                walletAndCardsResult,"getWalletAndCards"
        )
    }

    private fun loadPendingPayout() {
        load(
            { payoutRepository.fetchPayoutStatus(appCache.providerId!!, appCache.sessionToken!!) },
                pendingPayoutResult,"pendingPayoutRequest"
        )

    }


    /**
     * Unlike the other two loads this one is public, so it can be called again to refresh
     * providerBankDetail.
     */
    fun loadProviderBankDetail() {
        load(
                { payoutRepository.fetchBankDetail(appCache.providerId!!, appCache.sessionToken!!) },
                providerBankDetailResult,"providerBankDetail"
        )
    }

    /**
     * Returns null until the bank-detail result is a Result.Success, then unwraps the BaseResponse
     * to its data.
     */
    fun getBankDetails(): BankDetails? =
            providerBankDetail.value?.let { resource ->
                (resource as? Result.Success)?.data?.data
            }

    /**
     * Follows the same unwrapping as getBankDetails but yields only the bank's _id.
     */
    fun getBankId(): String? =
            providerBankDetail.value?.let { resource ->
                (resource as? Result.Success)?.data?.data?._id
            }


    fun submitPayoutRequest() {
        val withdrawPayoutRequest = submitRequest.value ?: return
        // An empty, non-whole or non-positive amount is rejected before calling the server
        if (withdrawPayoutRequest.requestedAmount.isEmpty() || (withdrawPayoutRequest.requestedAmount.toIntOrNull() ?: 0) <= 0) {
            // For example, "12.5" parses to null and counts as 0, and "-3" is negative, so both
            // land here, while "250" goes on to submit.
            amountError.value = true;
        } else {

            load(
                { payoutRepository.submitPayout(withdrawPayoutRequest) },
                submitPayoutResult,
                "submitPayoutRequest"
            )
        }
    }


}

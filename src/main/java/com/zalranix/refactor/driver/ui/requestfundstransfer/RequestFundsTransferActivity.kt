/*
 * Drives a screen where the user sees their wallet balance, their bank account on file and any
 * active payout request, and submits a new payout for an entered amount. onCreate inflates the
 * binding first, then wires clicks and starts observing four view-model LiveData streams; every
 * handler reads the binding, so this order matters. Each stream delivers a Result whose Loading,
 * Success or Failure case toggles placeholders, fills labels, or shows a toast or dialog. When no
 * bank account comes back, the edit-bank screen opens, and its result either reloads the details
 * or closes this screen.
 */
package com.zalranix.refactor.driver.ui.requestfundstransfer

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.dialog.AlertDialogFragment
import app.request.CurrencyFormatter
import app.request.RequestStatus
import network.Result
import com.zalranix.captain.R
import app.ui.binding.ShimmerDetailsBinding
import com.zalranix.refactor.driver.data.network.requests.payout.SubmitPayoutRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.payout.BankDetails
import com.zalranix.refactor.driver.data.network.responses.payout.PayoutRequest
import com.zalranix.refactor.driver.data.network.responses.payout.WalletAndCards
import com.zalranix.refactor.driver.ui.editbankdetails.EditBankDetailsActivity

class RequestFundsTransferActivity : RequestFundsBaseActivity() {
    private lateinit var binding: ShimmerDetailsBinding
    private val viewModel: RequestFundsTransferViewModel
            by viewModels()

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches the started state; the callback runs when the edit-bank screen
     * returns.
     */
    private val bankDetailsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBankDetailsResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShimmerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle()
        bindClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Sets the required-amount message on the input layout while the flag is true and clears
        // it when false.
        viewModel.amountError.observe(this) { hasError ->
            binding.inputLayout.error = if (hasError) getString(R.string.amount_field_required_error) else null
        }
        viewModel.apply {
            submitPayoutResultLiveData.observe(this@RequestFundsTransferActivity) {
                handleSubmitState(it)
            }
            walletAndCards.observe(this@RequestFundsTransferActivity) {
                handleWalletState(it)
            }
            providerBankDetail.observe(this@RequestFundsTransferActivity) {
                handleBankDetailsState(it)
            }
            pendingPayoutLiveData.observe(this@RequestFundsTransferActivity) {
                handleActiveRequestState(it)
            }
        }
    }

    private fun handleBankDetailsState(state: Result<BaseResponse<BankDetails>>) {
        when (state) {
            is Result.Success -> {
                // A successful response with null data means there is no account on file. The edit
                // screen opens without clearing the loading state, so the placeholder stays up and
                // the submit button stays disabled until details arrive.
                if (state.data.data != null) {
                    setBankDetailsLoading(false)
                    binding.apply {
                        titleLabel.text = state.data.data.bankAccountNumber
                        valueLabel3.text = state.data.data.bankName
                    }
                } else {
                    openEditBankDetails()
                }
            }

            is Result.Failure -> {
                setBankDetailsLoading(false)
                showError(state.errorCode, state.errorMessage)
            }
            is Result.Loading -> setBankDetailsLoading(true)
        }
    }

    private fun openEditBankDetails() {
        val intent = Intent(this, EditBankDetailsActivity::class.java).apply {
            // Passes whatever the view model currently holds, possibly null, so the edit screen
            // can prefill or start empty.
            putExtra("bank_details_key", viewModel.getBankDetails())
        }
        bankDetailsLauncher.launch(intent)
    }

    private fun onBankDetailsResult(result: ActivityResult) {
        // RESULT_OK triggers a fresh fetch that feeds providerBankDetail again. Any other result
        // closes this screen only when the view model still has no bank details, so cancelling an
        // edit of an existing account keeps the user here.
        if (result.resultCode == RESULT_OK) {
            viewModel.loadProviderBankDetail()
        } else if (viewModel.getBankDetails() == null) {
            finish()
        }
    }

    /**
     * While loading, the bank placeholder group shows and both submit and edit-bank are disabled,
     * so no request can be built before a bank id exists.
     */
    private fun setBankDetailsLoading(loading: Boolean) {
        binding.apply {
            firstGroup.visibility = if (loading) View.VISIBLE else View.GONE
            actionButton.isEnabled = !loading
            subtitleLabel.isEnabled = !loading
        }
    }

    private fun handleActiveRequestState(state: Result<BaseResponse<PayoutRequest>>) {
        when (state) {
            is Result.Success -> {
                // Both a null payload and an empty object count as having no active request, and
                // the status section is hidden.
                if ((state.data.data as PayoutRequest?)?.isEmptyObject() == true
                    || state.data.data == null
                )
                    binding.secondGroup.visibility = View.GONE
                else {
                    // The status arrives as text and is parsed to an Int; a null status leaves the
                    // section as it was.
                    state.data.data.status?.let { showActiveRequestStatus(it.toInt()) }
                }
            }

            is Result.Failure -> showError(state.errorCode, state.errorMessage)
            else -> {}
        }
    }

    /**
     * Step markers accumulate with progress. PENDING marks the second step. IN_PROGRESS also marks
     * the third step and divider3. PROCESSED marks all three steps and both dividers. Any other
     * code shows the section with no markers changed, and markers are never reset here.
     */
    private fun showActiveRequestStatus(status: Int) {
        binding.apply {
            secondGroup.visibility = View.VISIBLE
            when (status) {
                RequestStatus.PENDING.code -> {
                    secondIcon.setImageResource(R.drawable.ic_step_done)
                }

                RequestStatus.IN_PROGRESS.code -> {
                    secondIcon.setImageResource(R.drawable.ic_step_done)
                    thirdIcon.setImageResource(R.drawable.ic_step_done)
                    divider3.setBackgroundResource(R.color.step_done)
                }

                RequestStatus.PROCESSED.code -> {
                    secondIcon.setImageResource(R.drawable.ic_step_done)
                    thirdIcon.setImageResource(R.drawable.ic_step_done)
                    divider3.setBackgroundResource(R.color.step_done)
                    firstIcon.setImageResource(R.drawable.ic_step_done)
                    divider1.setBackgroundResource(R.color.step_done)
                }
            }
        }

    }

    /**
     * On success the shimmer hides and the balance is formatted with the wallet's currency code
     * and the cached app language.
     */
    private fun handleWalletState(state: Result<WalletAndCards>) {
        when (state) {
            is Result.Success -> {
                binding.firstShimmer.visibility = View.GONE
                binding.valueLabel6.text =
                    CurrencyFormatter.formatCurrency(
                        state.data.wallet!!,
                        state.data.walletCurrencyCode!!,
                        viewModel.appCache.language
                    )
            }

            is Result.Failure -> showError(state.errorCode, state.errorMessage)
            is Result.Loading -> binding.firstShimmer.visibility = View.VISIBLE
        }

    }

    /**
     * Only the message reaches the user; the code is not used.
     */
    private fun showError(errorCode: Int, errorMessage: String) {
        showToast(errorMessage)
    }

    /**
     * Success shows the confirmation dialog before removing the progress indicator. Failure
     * removes it first so the error is not hidden behind it.
     */
    private fun handleSubmitState(state: Result<*>) {
        when (state) {
            is Result.Success -> {
                showSuccessDialog()
                hideLoading()
            }

            is Result.Failure -> {
                hideLoading()
                showPayoutError(state.errorCode, state.errorMessage)
            }

            is Result.Loading -> showLoading()
        }
    }

    /**
     * Codes 1111, 1112, 1113 and 4000 get a non-cancelable dialog showing the server message. For
     * example, 4000 opens the dialog, while 500 falls through to a toast.
     */
    private fun showPayoutError(errorCode: Int, errorMessage: String) {
        val errTitle = getString(R.string.failed_heading_title)
        when (errorCode) {
            1111, 1112, 1113, 4000 -> {
                showDialog(
                    title = errTitle,
                    message = errorMessage,
                    negativeButton = getString(R.string.backText),
                    isCancelable = false,
                    onPositiveButtonClicked = DismissDialogListener,
                    onNegativeButtonClicked = NoOpDialogListener
                )
            }

            else -> {
                showToast(errorMessage)
            }
        }
    }

    /**
     * The positive action finishes the activity and dismisses the dialog, so confirming leaves the
     * screen. The negative action does nothing.
     */
    private fun showSuccessDialog() {
        val errTitle = getString(R.string.requested_title)
        showDialog(
            title = errTitle,
            message = getString(R.string.funds_transferring),
            negativeButton = getString(R.string.backText),
            isCancelable = false,
            onPositiveButtonClicked = {
                finish()
                it.dismiss()
            },
            onNegativeButtonClicked = NoOpCancelListener
        )
    }

    private fun setToolbarTitle() {
        binding.includedHeader.titleText.text = getString(R.string.request_fund_transfer_heading)
    }

    private fun onEditBankClick(view: View) {
        openEditBankDetails()
    }

    /**
     * The request is stored in submitRequest before submitPayoutRequest is called, which lets the
     * view model read it. The amount is sent as the raw field text.
     */
    private fun onSubmitClick(view: View) {
        viewModel.submitRequest.value = SubmitPayoutRequest(
            session.sessionToken!!,
            session.providerId!!,
            viewModel.getBankId()!!,
            binding.inputField.editableText.toString()
        )
        viewModel.submitPayoutRequest()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun bindClickListeners() {
        binding.apply {
            // Method references adapt each handler to the click-listener signature; the View
            // argument goes unused.
            includedHeader.backButton.setOnClickListener(::onCloseClick)
            actionButton.setOnClickListener(::onSubmitClick)
            subtitleLabel.setOnClickListener(::onEditBankClick)
            inputLayout.let {
                // The watcher comes from the base activity and is given the input layout.
                inputField.addTextChangedListener(createTextWatcher(it))
            }
        }
    }

    /**
     * Singleton objects implementing the dialog callback type, so the same instance is reused for
     * every dialog.
     */
    private object DismissDialogListener : (AlertDialogFragment) -> Unit {
        override fun invoke(dialog: AlertDialogFragment) {
            dialog.dismiss()
        }
    }

    private object NoOpDialogListener : (AlertDialogFragment) -> Unit {
        /**
         * Leaves the dialog open and has no other effect.
         */
        override fun invoke(dialog: AlertDialogFragment) = Unit
    }

    private object NoOpCancelListener : (AlertDialogFragment) -> Unit {
        override fun invoke(dialog: AlertDialogFragment) = Unit
    }

    companion object
}

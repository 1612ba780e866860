/*
 * Collects card details from a form, exchanges them through the view model for a card nonce, and
 * registers that nonce as a card, with a CVV step at the end. Submitting validates the fields,
 * stores a CardNonceRequest and calls cardNonce. A successful nonce triggers addZalranixCard,
 * whose response either finishes the screen or opens OmpayVerificationOtpActivity with the
 * returned redirect URL. When that activity returns OK, an AddCardCvvRequest is built from the
 * session, the returned card id and the CVV saved at submit, and addCardCvv completes the flow.
 * Every view-model result stream is observed from onCreate and drives progress, toasts or dialogs.
 */
package com.zalranix.refactor.driver.ui.ompay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.codec.encodeBase64
import com.zalranix.refactor.driver.data.network.requests.ompay.AddCardCvvRequest
import com.zalranix.refactor.driver.data.network.requests.ompay.CardNonceRequest
import com.zalranix.refactor.driver.data.network.responses.ompay.CardNonceResponse
import com.zalranix.refactor.driver.data.network.responses.ompay.ZalranixAddCardResponse
import app.ui.binding.CardDetailsBinding
import network.Result
import app.request.UniqueNumberType
import app.resource.drawable.StringRes
import app.viewmodel.ToastUtils

class OmpayCardActivity : OmpayCardBaseActivity() {
    private lateinit var binding: CardDetailsBinding
    private val viewModel: OmpayCardViewModel by viewModels()
    /**
     * Registered when the activity is constructed. It receives the result of the verification
     * screen started by openOtpVerification and passes it to onCardPickerResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onCardPickerResult(it)
    }

    /**
     * Reacts to clientTokenResult. A failure only shows a toast and does not change the loading
     * state.
     */
    private fun onNonceState(value: Result<*>) {
        when (value) {
            is Result.Success -> setLoading(false)
            is Result.Loading -> setLoading(true)
            is Result.Failure -> showError(value.errorCode, value.errorMessage)
        }
    }

    private fun onAddCardState(value: Result<*>) {
        when (value) {
            is Result.Success -> {
                // A redirect URL means the card must pass verification before the CVV can be sent.
                // Without one, the screen closes with no result set.
                val result = value.data as ZalranixAddCardResponse
                if (result.redirectUrl != null) {
                    openOtpVerification(result.redirectUrl!!)
                } else {
                    finish()
                }
                hideProgress()
            }

            is Result.Loading -> showProgress()
            is Result.Failure -> {
                hideProgress()
                showNonceError(value.errorCode, value.errorMessage)
            }
        }
    }

    /**
     * Sets an error on every invalid field before returning the combined result, so all mistakes
     * show at once instead of stopping at the first one.
     */
    private fun validateFields(): Boolean {
        with(binding) {
            if (!cardNumberField.isValid()) {
                cardNumberField.setError(cardNumberField.errorMessage)
            }
            if (!cardholderNameField.isValid()) {
                cardholderNameField.setError(cardholderNameField.errorMessage)
            }
            if (!expirationDateField.isValid()) {
                expirationDateField.setError(expirationDateField.errorMessage)
            }
            if (!cvvField.isValid()) {
                cvvField.setError(cvvField.errorMessage)
            }
            return cardholderNameField.isValid &&
                cardNumberField.isValid &&
                expirationDateField.isValid &&
                cvvField.isValid
        }
    }

    private fun openOtpVerification(url: String) {
        val intent = Intent(this, OmpayVerificationOtpActivity::class.java)
        // This extra key is how the verification screen receives the URL to load.
        intent.putExtra("ompay_verification_url_key", url)
        resultLauncher.launch(intent)
    }

    /**
     * On the OK path, providerId, sessionToken, the "card_id_key" extra and the nonce request
     * stored by onSubmitClicked must all be non-null. Any null among them throws.
     */
    private fun onCardPickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val addCardCvvRequest = viewModel.addCardCvvRequest
            val userId = session.providerId!!
            val token = session.sessionToken!!
            val uniqueType = UniqueNumberType.PROVIDER_UNIQUE_NUMBER.code.toString()
            val cardId = result.data?.getStringExtra("card_id_key")!!
            val nonceRequest = viewModel.cardNonceRequest.value!!
            // The CVV comes from the nonce request kept in the view model, so it survives from
            // submit through verification. It is Base64 encoded before sending.
            val cvv = nonceRequest.cvv.encodeBase64()
            addCardCvvRequest.value = AddCardCvvRequest(token, userId, uniqueType, cardId, cvv)
            viewModel.addCardCvv()
        } else {
            // Any non-OK result, including the user leaving verification, shows a generic error
            // and leaves this screen open.
            val message = getString(StringRes.genericError)
            ToastUtils.show(this, message)
        }
    }

    private fun setLoading(loading: Boolean) {
        // When loading is true, the details group is hidden, save is disabled and the header is
        // shown. When false, all three are reversed.
        binding.detailsGroup.visibility = if (!loading) View.VISIBLE else View.GONE
        binding.saveButton.isEnabled = !loading
        binding.includedHeader.root.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun setTitle() {
        val label = binding.includedFooter.titleLabel
        label.text = getString(StringRes.screenTitle)
    }

    private fun setClickListeners() {
        binding.includedFooter.closeButton.setOnClickListener(::onCloseClicked)
        binding.saveButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onCloseClicked(view: android.view.View) {
        finish()
    }

    private fun onSubmitClicked(view: android.view.View) {
        if (validateFields()) {
            // For example, a year of 25 becomes "2025", while a four-digit year is kept as it is.
            var year = binding.expirationDateField.year.toString()
            // Two-digit years are expanded to four digits
            if (year.length < 4) {
                year = "20$year"
            }

            // Kept in the view model so that onCardPickerResult can read the CVV later.
            viewModel.cardNonceRequest.value = CardNonceRequest(
                binding.cardNumberField.text.toString(),
                binding.expirationDateField.month.toString(),
                year,
                binding.cvvField.text.toString(),
            )
            viewModel.cardNonce()
        }
    }

    private fun observeViewModel() {
        // Failures from cardNonceResult and zalranixAddCardResult both end in showNonceError.
        viewModel.clientTokenResult.observe(this, ::onNonceState)
        viewModel.cardNonceResult.observe(this, ::handleNonceResult)
        viewModel.zalranixAddCardResult.observe(this, ::onAddCardState)
        viewModel.addCardCvvResult.observe(this, ::handleAddCardResult)
    }

    private fun showAddCardError(errorCode: Int, errorMessage: String) {
        when (errorCode) {
            // Codes 400 and 5 replace the server message with a generic string. Any other code
            // shows the server message.
            400, 5 -> {
                val message = getString(StringRes.genericError)
                ToastUtils.show(this, message)
            }

            else -> ToastUtils.show(this, errorMessage)
        }
    }

    private fun handleAddCardResult(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                hideProgress()
                val message = getString(StringRes.cardAdded)
                ToastUtils.show(this, message)
                // Only this path reports RESULT_OK to the caller before closing.
                this.setResult(Activity.RESULT_OK)
                finish()
            }

            is Result.Loading -> showProgress()
            is Result.Failure -> {
                hideProgress()
                val errorCode = result.errorCode
                showAddCardError(errorCode, errorMessage = result.errorMessage)
            }
        }
    }

    private fun showNonceError(errorCode: Int, errorMessage: String) {
        when (errorCode) {
            // Codes 400 and 422 show fixed card-rejected text in a dialog, and 1105 shows the
            // server message in the same dialog. Any other code shows a toast instead.
            400, 422, 1105 -> {
                showAlertDialog(
                    title = getString(StringRes.genericError),
                    content = if (errorCode == 400 || errorCode == 422) {
                        getString(StringRes.cardRejected)
                    } else {
                        errorMessage
                    },
                    positiveText = getString(StringRes.positiveButton),
                    isNegativeVisible = false,
                    positiveClick = { it.dismiss() },
                    negativeClick = {},
                )
            }

            else -> {
                ToastUtils.show(this, errorMessage)
            }
        }
    }

    private fun handleNonceResult(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                val result = result.data as CardNonceResponse
                // If the response has no creditCardNonce, nothing is sent and only progress is
                // hidden, so the flow stops without a message.
                result.cardNonce?.creditCardNonce?.let {
                    viewModel.addZalranixCard(it)
                }
                hideProgress()
            }

            is Result.Loading -> showProgress()
            is Result.Failure -> {
                hideProgress()
                showNonceError(result.errorCode, errorMessage = result.errorMessage)
            }
        }
    }

    /**
     * Only the message is shown; the error code is not used.
     */
    private fun showError(errorCode: Int, errorMessage: String) {
        ToastUtils.show(this, errorMessage)
    }

    /**
     * The binding must be inflated before setTitle and setClickListeners, because both read views
     * from it. Observers are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle()
        setClickListeners()
        observeViewModel()
    }
}

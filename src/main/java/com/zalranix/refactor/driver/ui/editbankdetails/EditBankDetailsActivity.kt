/*
 * Lets the user add or edit a bank account by choosing a bank from a spinner and entering an
 * account number and holder name. If the intent carries a BankDetails, the screen switches to edit
 * mode, prefills both text fields and preselects that bank once the bank list arrives. The view
 * model's bank-list LiveData fills the spinner adapter, and its two error LiveData flag the text
 * fields as required. Saving puts an AddBankDetailRequest into the view model and asks it to
 * submit. The save LiveData then shows loading, reports an error, or closes the screen with
 * RESULT_OK.
 */
package com.zalranix.refactor.driver.ui.editbankdetails

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import com.zalranix.refactor.driver.data.network.requests.payout.AddBankDetailRequest
import com.zalranix.refactor.driver.data.network.responses.BaseResponse
import com.zalranix.refactor.driver.data.network.responses.payout.Bank
import com.zalranix.refactor.driver.data.network.responses.payout.BankDetails
import app.ui.binding.FormLayoutBinding
import network.Result
import com.zalranix.captain.R.string as StringRes

class EditBankDetailsActivity : EditBankDetailsBaseActivity() {

    private lateinit var binding: FormLayoutBinding
    private val viewModel: EditBankDetailsViewModel by viewModels()

    /**
     * Null means add mode. It is set from the intent in setupViews and read again when the bank
     * list loads, to preselect the saved bank.
     */
    private var bankDetails: BankDetails? = null
    private lateinit var bankListAdapter: ArrayAdapter<Bank>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupViews must run before observeViewModel, because the load handler writes into
        // bankListAdapter, a lateinit property that setupViews assigns.
        setupViews()
        bindListeners()
        observeViewModel()
    }

    private fun setupViews() {

        // API 33 and later use the typed getParcelableExtra. Older versions use the deprecated
        // untyped call with a safe cast, so an extra of another type also gives null.
        bankDetails =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("bank_details_key", BankDetails::class.java)
            else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("bank_details_key") as? BankDetails
            }

        if (bankDetails == null) {
            binding.includedHeader.title.text = getString(StringRes.add_bank_details)
        } else {
            binding.includedHeader.title.text = getString(StringRes.edit_bank_details)
            binding.firstInputField.setText(bankDetails?.bankAccountNumber)
            binding.secondInputField.setText(bankDetails?.bankAccountHolderName)

        }

        // Each selection copies the chosen bank's swiftCode into the third field. The cast is
        // sound because the adapter only ever holds Bank items.
        binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val selectedItem  = binding.categorySpinner.selectedItem as Bank
                binding.thirdInputField.setText(selectedItem.swiftCode)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) = Unit
        }


        // The adapter starts with an empty mutable list so addAll can fill it later;
        // ArrayAdapter.addAll on an immutable list would throw.
        bankListAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            mutableListOf<Bank>()
        )
        bankListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.categorySpinner.adapter = bankListAdapter
    }

    private fun bindListeners() {
        binding.includedHeader.backButton.setOnClickListener { onCancelClick() }
        binding.submitButton.setOnClickListener { onSaveClick() }

        binding.firstInputField.addTextChangedListener(
            createTextWatcher(binding.firstInputLayout)
        )

        binding.secondInputField.addTextChangedListener(
            createTextWatcher(binding.secondInputLayout)
        )
    }

    private fun onCancelClick() {
        // Reports to the calling activity that nothing was saved.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onSaveClick() {
        // If no bank is selected, for example before the list has loaded, tapping save does
        // nothing.
        val selectedItem  = binding.categorySpinner.selectedItem as? Bank ?: return
        // Both inputs are trimmed before sending, so " 123 " is sent as "123".
        viewModel.bankDetailRequest.value = AddBankDetailRequest(
            token = session.sessionToken!!,
            userId = session.providerId!!,
            bankId = selectedItem._id!!,
            accountNumber = binding.firstInputField.editableText.trim().toString(),
            accountHolderName = binding.secondInputField.editableText.trim().toString()
        )
        // The outcome arrives through the editBankDetailsLiveData observer, not as a return value.
        viewModel.submitBankDetails()
    }

    private fun observeViewModel() {

        viewModel.accountNumberError.observe(this) {
            // True shows the required-field message on the field; false clears it.
            binding.firstInputLayout.error =
                if (it) getString(StringRes.error_required_field) else null
        }

        viewModel.accountHolderNameError.observe(this) {
            binding.secondInputLayout.error =
                if (it) getString(StringRes.error_required_field) else null
        }

        viewModel.bankListLiveData.observe(this) {
            handleLoadState(it)
        }

        viewModel.editBankDetailsLiveData.observe(this) {
            handleSaveState(it)
        }
    }

    private fun handleLoadState(state: Result<BaseResponse<List<Bank>>>) {
        when (state) {
            is Result.Success -> {
                // The submit button is enabled before the null check, so it is enabled even when
                // the response carries no bank list.
                binding.submitButton.isEnabled = true
                val banks = state.data.data ?: return
                bankListAdapter.addAll(banks)
                // Preselect the bank that is already saved, if it is in the list
                bankDetails?.let { details ->
                    val index = banks.indexOfFirst { it._id == details.bankId }
                    if (index != -1) {
                        binding.categorySpinner.setSelection(index)
                    }
                }
            }
            is Result.Failure -> showError(state.errorCode, state.errorMessage)
            is Result.Loading -> binding.submitButton.isEnabled = false
        }
    }

    /**
     * The Result is star-projected because only its state is used, never its payload.
     */
    private fun handleSaveState(state: Result<*>) {
        when (state) {
            is Result.Success -> {
                hideLoading()
                // Reports success to the calling activity before closing.
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Result.Failure -> {
                hideLoading()
                showError(state.errorCode, state.errorMessage)
            }
            is Result.Loading -> showLoading()
        }
    }


    /**
     * errorCode is accepted, but only the message is shown.
     */
    private fun showError(errorCode: Int, msg: String?) {
        showToast(msg)
    }

}

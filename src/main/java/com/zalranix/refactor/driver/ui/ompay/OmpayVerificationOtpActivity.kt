/*
 * Hosts a WebView that loads a verification URL passed in the intent and watches for navigations
 * to a fixed host. Each such URL goes to the view model, whose webhook result the activity
 * observes. On success it finishes with RESULT_OK, adding a card id when a card was saved, and
 * otherwise with RESULT_CANCELED. While the webhook call is loading, the WebView is hidden; on
 * failure it is shown again with a message. The header back button cancels.
 */
package com.zalranix.refactor.driver.ui.ompay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelLazy
import app.ui.binding.WebViewBinding
import com.zalranix.refactor.driver.data.network.responses.ompay.WebhookResponse
import network.Result
import app.resource.drawable.StringRes

class OmpayVerificationOtpActivity : OmpayVerificationOtpBaseActivity() {

    internal lateinit var binding: WebViewBinding
    /**
     * ViewModelLazy builds the view model on first access from this activity's store, default
     * factory and default creation extras.
     */
    private val viewModel: OmpayVerificationOtpViewModel by ViewModelLazy(
        OmpayVerificationOtpViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    enum class ActionType(val value: String) {
        ADD_WALLET_AMOUNT("add_wallet_amount"),
        SAVE_CARD("save_card")
    }

    private fun setupWebView() {
        binding.includedHeader.titleText.text = getString(StringRes.verificationTitle)
        binding.contentWebView.webViewClient = WebViewClient()
        // Without the URL extra, the activity finishes immediately; loadUrl returns Unit, so
        // finish runs only when the extra is null.
        intent.getStringExtra("ompay_verification_url_key")?.let { redirectUrl ->
            binding.contentWebView.loadUrl(redirectUrl)
        } ?: finish()

        binding.contentWebView.settings.javaScriptEnabled = false
        // This client takes the place of the one set above, reports matching URLs to the view
        // model and, by returning the superclass result, still lets the WebView load them.
        binding.contentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url
                // Redirects back to the app's own host carry the payment outcome
                val host = uri.host
                if (host != null && (host.equals("driver-portal.example", ignoreCase = true) ||
                            host.endsWith(".driver-portal.example", ignoreCase = true))) {
                    viewModel.sendPayWebhook(uri.toString())
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        binding.contentWebView.webChromeClient =
            ProgressWebChromeClient(binding.contentWebView, this)
    }

    private fun setupClickListeners() {
        binding.includedHeader.backButton.setOnClickListener(::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun observeViewModel() {
        viewModel.webhookResult.observe(this, LiveDataObserver<Result<WebhookResponse>> { handleResult(it) })
    }

    private fun showToast(errorCode: Int, errorMessage: String?) {
        showMessage(errorMessage)
    }

    private fun handleResult(resource: Result<WebhookResponse>) {
        when (resource) {
            is Result.Success -> {
                hideLoading()
                val data = resource.data.data
                // A wallet top-up counts as successful when data.success is true and the state is
                // captured or authorised. A card save counts when cardActive is true with the same
                // states. For example, action save_card with cardActive true and state
                // "authorised" succeeds, while the same action with any other state does not.
                val success = (resource.data.actionType == ActionType.ADD_WALLET_AMOUNT.value &&
                        resource.data.data?.success == true &&
                        (data?.state == "captured" ||
                                data?.state == "authorised")) ||
                        ((resource.data.actionType == ActionType.SAVE_CARD.value && data?.cardActive == true) &&
                                (data.state == "captured" || data.state == "authorised"))

                if (success) {

                    // Only a card save returns the card id, under card_id_key.
                    if (resource.data.actionType == ActionType.SAVE_CARD.value)
                        setResult(RESULT_OK, Intent().putExtra("card_id_key", data?.cardId))
                    else
                        setResult(RESULT_OK)

                } else
                    setResult(RESULT_CANCELED)
                finish()
            }
            is Result.Failure -> {
                hideLoading()
                // On failure the activity stays open, the page is shown again and a message appears.
                binding.contentWebView.visibility = View.VISIBLE
                showToast(resource.errorCode, resource.errorMessage)
            }
            is Result.Loading -> {
                showLoading()
                // The page stays hidden until a Success or Failure result arrives.
                binding.contentWebView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWebView()
        setupClickListeners()
        observeViewModel()
    }
}

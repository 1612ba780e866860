/*
 * Hides the activity's progress overlay once the WebView reports full page load, reading progress
 * from the WebView it holds rather than the callback's view argument.
 */
package com.zalranix.refactor.driver.ui.ompay

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class ProgressWebChromeClient(
    private val webView: WebView,
    private val activity: OmpayVerificationOtpActivity
) :
    WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (webView.progress == 100) {
            activity.binding.includedProgress.root.visibility = View.GONE
        }
    }
}

package com.zalranix.driver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalranix.captain.R;

import api2.ApiClient;

/**
 * The gateway page in a web view: the authorization_url extra (Paystack) or the payu_html form
 * (PayU). When the page goes to the gateway's success or failure URL the result is set (OK, or
 * left canceled) and the screen closes; backing out leaves it canceled, so nothing counts as paid
 * unless the gateway page reports success.
 */
public class PaystackPaymentActivity extends BaseActivity {
    /** Paths of the gateway's return URLs. */
    static final String SUCCESS_PATH = "payment/success", FAILURE_PATH = "payment/fail";
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        webView = findViewById(R.id.wvPayment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onPageUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageUrl(url);
            }
        });
        loadGatewayPage();
    }

    protected void loadGatewayPage() {
        String html = getIntent().getStringExtra("payu_html");
        if (html != null) {
            webView.loadDataWithBaseURL(ApiClient.setting("base_url"), html, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("authorization_url"));
        }
    }

    /** Closes the screen when url is a return URL (true), with RESULT_OK on success. */
    boolean onPageUrl(String url) {
        if (url == null || isFinishing()) {
            return false;
        }
        if (url.contains(SUCCESS_PATH)) {
            setResult(RESULT_OK);
        } else if (!url.contains(FAILURE_PATH)) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void onNavigationClicked() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }
}

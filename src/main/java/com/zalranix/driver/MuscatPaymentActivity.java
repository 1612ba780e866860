package com.zalranix.driver;

import android.net.Uri;

import api2.ApiClient;

/**
 * The Muscat gateway page (add a card, or top up the wallet by amount with an optional saved
 * card), opened on the server's muscat/pay page for this provider; it reports back like
 * PaystackPaymentActivity.
 */
public class MuscatPaymentActivity extends PaystackPaymentActivity {
    public static final String ACTION_ADD_CARD = "add_card", ACTION_ADD_WALLET = "add_wallet";

    @Override
    protected void loadGatewayPage() {
        Uri.Builder url = Uri.parse(ApiClient.setting("base_url")).buildUpon().appendEncodedPath("muscat/pay")
                .appendQueryParameter("action_type", getIntent().getStringExtra("action_type"))
                .appendQueryParameter("amount", String.valueOf(getIntent().getDoubleExtra("amount", 0)))
                .appendQueryParameter("provider_id", session.getProviderId())
                .appendQueryParameter("token", session.getSessionToken());
        String cardId = getIntent().getStringExtra("customer_card_id");
        if (cardId != null) {
            url.appendQueryParameter("customer_card_id", cardId);
        }
        webView.loadUrl(url.build().toString());
    }
}

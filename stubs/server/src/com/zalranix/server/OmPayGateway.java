// Stands in for the OmPay gateway's answer to its verification redirect (part of the replacement
// server, see Server and Payments): the app's OTP screen posts the driver-portal redirect URL to the
// webhook and accepts a saved card only in state "captured" or "authorised". A billing stand-in: the
// card is authorised only after a test's own call (Payments.passVerification).
package com.zalranix.server;

import static com.zalranix.server.Server.on;

import java.util.Map;

final class OmPayGateway {
    private OmPayGateway() {}

    static void register() {
        on("webhook", r -> {
            Map<String, Object> card = Payments.card(String.valueOf(r.str("card_id")));
            boolean active = card != null && Boolean.TRUE.equals(card.get("card_active"));
            return Store.map("action_type", "save_card", "data", Store.map("success", active, "card_active", active,
                    "state", active ? "authorised" : "failed", "card_id", r.str("card_id")));
        });
    }
}

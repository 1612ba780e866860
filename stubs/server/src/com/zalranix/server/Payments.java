// Stands in for the OmPay card gateway and the payout API (part of the replacement server, see
// Server): client tokens, card nonces, cards saved after the gateway's verification page, the bank
// list, a driver's bank details, wallet balance and payout requests; and the Fribe place search over
// a small place list. The gateway is a billing stand-in: a saved card stays unverified unless a
// test's own call (passVerification) passes it.
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Payments {
    /** error_code values of a refused payout request. */
    public static final int E_AMOUNT = 1111, E_PENDING = 1112, E_NO_BANK = 1113;

    private Payments() {}

    static Map<String, Object> part(String name) {
        synchronized (Store.STATE) {
            return (Map<String, Object>) Store.STATE.computeIfAbsent("payments_" + name, k -> new ConcurrentHashMap<>());
        }
    }

    /** The test's own call standing for a passed gateway verification of a card. */
    public static void passVerification(String cardId) {
        card(cardId).put("card_active", true);
    }

    /** A saved OmPay card by id, kept with its driver's other cards (Account's "cards", which getCards lists); null if none. */
    static Map<String, Object> card(String cardId) {
        for (Map<String, Object> p : Store.providers().values())
            for (Map<String, Object> c : Account.list(p, "cards")) if (String.valueOf(c.get("_id")).equals(cardId)) return c;
        return null;
    }

    /** The test's own call standing for the gateway accepting the next charge of a saved card. */
    public static void passCharge(String cardId) {
        part("charges").put(cardId, true);
    }

    static final List<Map<String, Object>> BANKS = List.of(
            Store.map("_id", "b1", "name", "First Bank", "swift_code", "FBNKXX01", "activated", true),
            Store.map("_id", "b2", "name", "Harbour Bank", "swift_code", "HRBKXX02", "activated", true));

    static final List<Map<String, Object>> PLACES = List.of(
            Store.map("_id", "pl1", "shortId", "CTRST", "name", "Central Station", "formattedAddress", "1 Station Road", "latitude", 23.5880, "longitude", 58.3829),
            Store.map("_id", "pl2", "shortId", "CTMAL", "name", "City Mall", "formattedAddress", "20 Market Street", "latitude", 23.6000, "longitude", 58.4100),
            Store.map("_id", "pl3", "shortId", "AIRPT", "name", "Airport Terminal", "formattedAddress", "Airport Road", "latitude", 23.5933, "longitude", 58.2844));

    static void register() {
        on("client_token", r -> {
            String token = Store.randomToken();
            part("tokens").put(token, true);
            return ok("data", Store.map("accessToken", token, "tokenType", "Bearer"));
        });
        on("credit_card_nonce", r -> {
            String header = String.valueOf(r.headers.get("authorization"));
            if (!part("tokens").containsKey(header.replaceFirst("^Bearer ", ""))) throw new Server.Fail(401, Store.map("message", "Unknown client token"));
            String number = String.valueOf(r.str("number")).replace(" ", "");
            if (!luhn(number) || r.str("cvv2") == null) throw new Server.Fail(422, Store.map("message", "Card rejected"));
            String nonce = Store.randomToken();
            part("nonces").put(nonce, Store.map("last4", number.substring(number.length() - 4), "cvv2", r.str("cvv2")));
            return ok("data", Store.map("credit_card_nonce", nonce, "last4", number.substring(number.length() - 4),
                    "expire_month", Integer.valueOf(r.str("expire_month")), "expire_year", Integer.valueOf(r.str("expire_year"))));
        });
        on("add_card", r -> {
            List<Map<String, Object>> cards = Account.list(auth(r), "cards");
            Map<String, Object> nonce = (Map<String, Object>) part("nonces").remove(String.valueOf(r.str("payment_nonce")));
            if (nonce == null) throw refuse(1105, "The card details expired, enter them again");
            String cardId = Store.nextId();
            cards.add(Collections.synchronizedMap(Store.map("_id", cardId, "card_id", cardId, "card_type", "card", "is_default", cards.isEmpty() ? 1 : 0,
                    "user_id", r.str("user_id"), "last_four", nonce.get("last4"), "cvv2", nonce.get("cvv2"), "card_active", false, "cvv_checked", false)));
            return ok("user_id", r.str("user_id"), "last_four", nonce.get("last4"), "is_activated", false,
                    "redirect_url", Server.BASE_URL + "ompay/verify?card_id=" + cardId);
        });
        on("add_card_cvv", r -> {
            auth(r);
            Map<String, Object> card = card(r, r.str("card_id"));
            String cvv = new String(Base64.getDecoder().decode(String.valueOf(r.str("value"))), StandardCharsets.UTF_8);
            if (!cvv.equals(card.get("cvv2"))) throw new Server.Fail(422, Store.map("message", "Wrong CVV"));
            card.put("cvv_checked", true);
            return ok("data", Store.map("card_id", card.get("_id")));
        });
        on("cards", r -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> p : Store.providers().values()) for (Map<String, Object> c : Account.list(p, "cards")) if (c.containsKey("card_active")) cards.add(c);
            return ok("data", cards);
        });
        on("delete", r -> {
            String path = r.str("path");
            String cardId = path.substring(0, path.lastIndexOf('/')).replaceFirst(".*/", "");
            Map<String, Object> card = card(cardId);
            if (card == null) throw new Server.Fail(404, Store.map("message", "No such card"));
            for (Map<String, Object> p : Store.providers().values()) Account.list(p, "cards").remove(card);
            return ok("data", Store.map("card_id", cardId));
        });

        on("banks", r -> ok("data", BANKS));
        on("add_bank_detail", r -> {
            auth(r);
            Map<String, Object> bank = null;
            for (Map<String, Object> b : BANKS) if (b.get("_id").equals(r.str("bank_id"))) bank = b;
            if (bank == null || r.str("bank_account_number") == null || r.str("bank_account_number").isEmpty()) throw refuse(4000, "Choose a bank and enter the account");
            Map<String, Object> detail = Store.map("_id", Store.nextId(), "bank_holder_id", r.str("user_id"), "bank_id", bank.get("_id"),
                    "bank_name", bank.get("name"), "bank_account_number", r.str("bank_account_number"),
                    "bank_account_holder_name", r.str("bank_account_holder_name"), "is_selected", true);
            part("bank_details").put(r.str("user_id"), detail);
            return ok("data", detail);
        });
        on("provider_bank_detail", r -> {
            auth(r);
            return ok("data", part("bank_details").get(r.str("user_id")));
        });
        on("wallet_and_cards", r -> {
            Map<String, Object> provider = auth(r);
            return ok("wallet", provider.getOrDefault("wallet", 0.0), "wallet_currency_code", Store.settings().get("currency_code"));
        });
        on("pending_payout_request", r -> {
            auth(r);
            return ok("data", part("payouts").get(r.str("user_id")));
        });
        on("submit_payout_request", r -> {
            Map<String, Object> provider = auth(r);
            Map<String, Object> detail = (Map<String, Object>) part("bank_details").get(r.str("user_id"));
            if (detail == null || !detail.get("_id").equals(r.str("bank_detail_id"))) throw refuse(E_NO_BANK, "Add your bank details first");
            if (part("payouts").containsKey(r.str("user_id"))) throw refuse(E_PENDING, "A payout request is already pending");
            double amount;
            try {
                amount = Double.parseDouble(r.str("requested_amount"));
            } catch (RuntimeException e) {
                amount = 0;
            }
            double wallet = ((Number) provider.getOrDefault("wallet", 0.0)).doubleValue();
            if (amount <= 0 || amount > wallet) throw refuse(E_AMOUNT, "The amount is more than your wallet holds");
            provider.put("wallet", wallet - amount);
            Map<String, Object> payout = Store.map("_id", Store.nextId(), "user_id", r.str("user_id"), "bank_detail_id", detail.get("_id"),
                    "requested_amount", amount, "status", 0);
            part("payouts").put(r.str("user_id"), payout);
            return ok("data", payout);
        });
        on("cancel_payout_request", r -> {
            Map<String, Object> provider = auth(r);
            Map<String, Object> payout = (Map<String, Object>) part("payouts").remove(r.str("user_id"));
            if (payout == null) throw refuse(4000, "No pending payout request");
            provider.put("wallet", ((Number) provider.getOrDefault("wallet", 0.0)).doubleValue() + (Double) payout.get("requested_amount"));
            return ok("data", payout);
        });

        on("text-search", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String query = String.valueOf(r.str("query")).toLowerCase();
            for (Map<String, Object> p : PLACES) if (String.valueOf(p.get("name")).toLowerCase().contains(query)) found.add(p);
            return Store.map("statusCode", 200, "message", "OK", "data", found);
        });
        on("lookup", r -> {
            for (Map<String, Object> p : PLACES) if (p.get("shortId").equals(r.str("short_id"))) return Store.map("statusCode", 200, "message", "OK", "data", p);
            throw new Server.Fail(404, Store.map("statusCode", 404, "message", "No such place"));
        });
    }

    private static Map<String, Object> card(Server.Req r, String cardId) {
        Map<String, Object> card = card(String.valueOf(cardId));
        if (card == null || !String.valueOf(card.get("user_id")).equals(r.str("user_id"))) throw new Server.Fail(404, Store.map("message", "No such card"));
        return card;
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** A refusal as an HTTP 400 whose body carries error_code and message (the app's calls fail on it). */
    private static Server.Fail refuse(int code, String message) {
        return new Server.Fail(400, Store.map("success", false, "error_code", code, "message", message));
    }
}

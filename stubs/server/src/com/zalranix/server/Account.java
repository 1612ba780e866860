// Stands in for the app's account and money API (part of the replacement server, see Server):
// profile update, phone verification, documents, vehicles and their documents, bank details,
// cards, wallet (top-up, transfers, history), earnings and trip history from the trips in
// Store.STATE "trips" (maps with provider_id, is_trip_completed, total, provider_service_fees,
// ..., created_at ISO), rating, languages and referral codes. Per-provider data lives in the
// provider's map, so Store.reset() clears it. Gateways never charge here: a wallet top-up is
// credited only for a payment intent this server created and the app or the gateway page reports
// as paid, or a saved-card charge the test's own call passed (Payments.passCharge).
package com.zalranix.server;

import static com.zalranix.server.Accounts.E_FIELD;
import static com.zalranix.server.Accounts.E_PASSWORD;
import static com.zalranix.server.Accounts.required;
import static com.zalranix.server.Accounts.view;
import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.fail;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public final class Account {
    /** error_code values (the app shows string error_code_<n>). */
    public static final int E_NOT_FOUND = 620, E_BALANCE = 621, E_REFERRAL = 622, E_CARD_IN_USE = 624, E_DECLINED = 623;
    static final String[] PROFILE = {"first_name", "last_name", "phone", "bio", "address", "zipcode", "country_phone_code"};

    private Account() {}

    static void register() {
        on("updateProviderDetail", r -> {
            Map<String, Object> p = auth(r);
            String newPassword = r.str("new_password");
            if (newPassword != null && !newPassword.isEmpty()) {
                if ("manual".equals(p.get("login_by")) && !String.valueOf(p.get("password")).equals(r.str("old_password"))) {
                    throw fail(E_PASSWORD, "Wrong password");
                }
                p.put("password", newPassword);
            }
            for (String k : PROFILE) if (r.str(k) != null) p.put(k, r.str(k));
            String picture = r.saveFile("pictureData");
            if (picture != null) p.put("picture", picture);
            return ok("message", "Profile updated", Accounts.PROVIDER, view(p));
        });
        on("verifyAccount", r -> {
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            Store.otps().put(Accounts.str(r.str("country_phone_code")) + required(r, "phone"), code);
            return ok("otp_for_sms", code);
        });

        on("getDocument", r -> ok("documents", documents(auth(r))));
        on("uploadDocument", r -> {
            Map<String, Object> p = auth(r);
            Map<String, Object> d = upload(r, find(documents(p), r.str("document_id")));
            p.put("is_document_uploaded", allUploaded(documents(p)) ? 1 : 0);
            Map<String, Object> answer = ok();
            answer.putAll(d);
            answer.put("is_document_uploaded", p.get("is_document_uploaded"));
            return answer;
        });
        on("addVehicle", r -> {
            Map<String, Object> v = vehicle(r, Store.map("_id", Store.nextId(), "is_selected", false,
                    "document_list", newDocuments("Registration", "Insurance")));
            list(auth(r), "vehicles").add(v);
            return vehicleAnswer(v);
        });
        on("updateVehicleDetail", r -> {
            vehicle(r, find(list(auth(r), "vehicles"), r.str("vehicle_id")));
            return ok("message", "Vehicle updated");
        });
        on("getVehicleDetail", r -> vehicleAnswer(find(list(auth(r), "vehicles"), r.str("vehicle_id"))));
        on("uploadVehicleDocument", r -> {
            Map<String, Object> v = find(list(auth(r), "vehicles"), r.str("vehicle_id"));
            Map<String, Object> d = upload(r, find((List<Map<String, Object>>) v.get("document_list"), r.str("document_id")));
            v.put("is_document_uploaded", allUploaded((List<Map<String, Object>>) v.get("document_list")));
            return ok("document", d);
        });

        on("getBankDetail", r -> {
            Map<String, Object> bank = (Map<String, Object>) auth(r).get("bankdetails");
            if (bank == null) throw fail(E_NOT_FOUND, "No bank details");
            Map<String, Object> shown = Store.map(); // the account number's last four digits only
            shown.putAll(bank);
            String number = String.valueOf(bank.get("account_number"));
            shown.put("account_number", number.substring(Math.max(0, number.length() - 4)));
            return ok("bankdetails", shown, "payment_gateway_type", gateway());
        });
        on("addBankDetail", r -> {
            Map<String, Object> p = auth(r);
            checkPassword(p, r);
            Map<String, Object> bank = Store.map("account_holder_name", required(r, "account_holder_name"),
                    "account_number", required(r, "account_number"), "account_holder_type", Accounts.str(r.str("account_holder_type")),
                    "routing_number", r.str("routing_number") != null ? r.str("routing_number") : Accounts.str(r.str("bank_code")));
            for (String part : new String[]{"front", "back", "additional"}) if (r.files.containsKey(part)) bank.put(part, r.saveFile(part));
            p.put("bankdetails", bank);
            return ok("message", "Bank details added");
        });
        on("deleteBankDetail", r -> {
            Map<String, Object> p = auth(r);
            checkPassword(p, r);
            if (p.remove("bankdetails") == null) throw fail(E_NOT_FOUND, "No bank details");
            return ok("message", "Bank details deleted");
        });

        on("getCards", r -> {
            Map<String, Object> p = auth(r);
            return ok("card", list(p, "cards"), "payment_gateway", List.of(Store.map("_id", gateway(), "name", "gateway " + gateway())), "payment_gateway_type", gateway(),
                    "wallet", p.get("wallet"), "wallet_currency_code", Store.settings().get("currency_code"));
        });
        // The client_secret is a random pi_ id kept in the provider's intents, not a secret issued
        // by Stripe, whose setup-intent secrets start with seti_.
        on("getStripeAddCardIntent", r -> ok("client_secret", intent(auth(r), "setup", 0)));
        on("addCard", r -> {
            Map<String, Object> p = auth(r);
            List<Map<String, Object>> cards = list(p, "cards");
            String method = required(r, "payment_method");
            cards.add(Store.map("_id", Store.nextId(), "card_id", method, "card_type", "card",
                    "last_four", method.substring(Math.max(0, method.length() - 4)), "is_default", cards.isEmpty() ? 1 : 0));
            return ok("message", "Card added");
        });
        on("selectCard", r -> {
            Map<String, Object> card = find(list(auth(r), "cards"), r.str("card_id"));
            list(auth(r), "cards").forEach(c -> c.put("is_default", c == card ? 1 : 0));
            return ok("message", "Card selected");
        });
        on("deleteCard", r -> {
            List<Map<String, Object>> cards = list(auth(r), "cards");
            Map<String, Object> card = find(cards, r.str("card_id"));
            if (Integer.valueOf(1).equals(card.get("is_default")) && cards.size() > 1) throw fail(E_CARD_IN_USE, "Default card");
            cards.remove(card);
            return ok("message", "Card deleted");
        });
        on("addPaystackCard", r -> ok("authorization_url", Server.BASE_URL + "paystack/authorize?reference=" + intent(auth(r), "card", 0)));
        on("createWalletPayment", r -> {
            Map<String, Object> p = auth(r);
            double amount = amount(r);
            if ("9".equals(r.str("payment_gateway_type"))) // PayU: a form posting to its page, paid only when the page reports success
                return ok("html_form", "<form method=\"post\" action=\"" + Server.BASE_URL + "payu/pay\"><input type=\"hidden\" name=\"user_id\" value=\"" + p.get("_id")
                        + "\"><input type=\"hidden\" name=\"token\" value=\"" + p.get("token") + "\"><input type=\"hidden\" name=\"reference\" value=\""
                        + intent(p, "pay", amount) + "\"><input type=\"hidden\" name=\"amount\" value=\"" + amount + "\"><input type=\"submit\"></form>");
            Map<String, Object> card = defaultCard(p);
            if ("11".equals(r.str("payment_gateway_type"))) return charge(p, card, amount); // Paystack charges the saved card at once
            return ok("client_secret", intent(p, "pay", amount), "payment_method", card.get("card_id"));
        });
        on("addWalletAmount", r -> {
            Map<String, Object> p = auth(r);
            if (r.str("payment_intent_id") == null && "12".equals(r.str("payment_gateway_type"))) // OmPay: the card's OTP page first
                return ok("otp_redirect_url", Server.BASE_URL + "ompay/otp?reference=" + intent(p, "pay", amount(r))
                        + "&card_id=" + defaultCard(p).get("card_id") + "&user_id=" + p.get("_id") + "&token=" + p.get("token"));
            if (r.str("payment_intent_id") == null && "14".equals(r.str("payment_gateway_type"))) return charge(p, defaultCard(p), amount(r));
            Map<String, Object> intent = (Map<String, Object>) ((Map<String, Object>) p.computeIfAbsent("intents", k -> new ConcurrentHashMap<>()))
                    .remove(Accounts.str(r.str("payment_intent_id")));
            if (intent == null || !"pay".equals(intent.get("kind"))) throw fail(E_NOT_FOUND, "Unknown payment");
            credit(p, (Double) intent.get("amount"), "Wallet top-up", null);
            return ok("message", "Wallet topped up", "wallet", p.get("wallet"), "wallet_currency_code", Store.settings().get("currency_code"));
        });
        // The gateway pages: muscat/pay opens a payment (add a card, or a wallet top-up by amount);
        // the gateway reports the outcome at payment/success (card added or wallet credited) or
        // payment/fail, by reference. Nothing here calls success by itself.
        on("muscat/pay", r -> {
            boolean card = "add_card".equals(r.str("action_type"));
            return ok("reference", intent(auth(r), card ? "card" : "pay", card ? 0 : amount(r)));
        });
        on("payment/success", r -> {
            String ref = required(r, "reference");
            for (Map<String, Object> p : Store.providers().values()) {
                Map<String, Object> intent = (Map<String, Object>) ((Map<String, Object>) p.getOrDefault("intents", new ConcurrentHashMap<>())).remove(ref);
                if (intent == null) continue;
                ((Map<String, Object>) p.computeIfAbsent("paid", k -> new ConcurrentHashMap<>())).put(ref, intent);
                if ("pay".equals(intent.get("kind"))) credit(p, (Double) intent.get("amount"), "Wallet top-up", null);
                else list(p, "cards").add(Store.map("_id", Store.nextId(), "card_id", ref, "card_type", "card",
                        "last_four", ref.substring(ref.length() - 4), "is_default", list(p, "cards").isEmpty() ? 1 : 0));
                return ok("message", "Payment completed");
            }
            throw fail(E_NOT_FOUND, "Unknown payment");
        });
        on("payment/fail", r -> {
            for (Map<String, Object> p : Store.providers().values()) ((Map<String, Object>) p.getOrDefault("intents", new ConcurrentHashMap<>())).remove(Accounts.str(r.str("reference")));
            return ok("message", "Payment failed");
        });
        // PayU's form target and OmPay's OTP page: the pending payment they collect, nothing paid here
        Server.Handler gatewayPage = r -> {
            Map<String, Object> intent = (Map<String, Object>) ((Map<String, Object>) auth(r).getOrDefault("intents", Map.of())).get(required(r, "reference"));
            if (intent == null) throw fail(E_NOT_FOUND, "Unknown payment");
            return ok("reference", r.str("reference"), "amount", intent.get("amount"));
        };
        on("payu/pay", gatewayPage);
        on("ompay/otp", gatewayPage);
        // OmPay's redirect after its OTP page: the top-up by reference, captured once payment/success reported it
        on("wallet_webhook", r -> {
            boolean paid = false;
            for (Map<String, Object> p : Store.providers().values()) paid |= ((Map<String, Object>) p.getOrDefault("paid", Map.of())).containsKey(Accounts.str(r.str("reference")));
            return Store.map("action_type", "add_wallet_amount", "data", Store.map("success", paid, "state", paid ? "captured" : "failed"));
        });
        on("getProviderByPhone", r -> {
            Map<String, Object> to = Accounts.byPhone(r.str("country_phone_code"), required(r, "phone"));
            if (to == null) throw fail(Accounts.E_PHONE_UNKNOWN, "Phone not registered");
            return ok("provider", Store.map("_id", to.get("_id"), "first_name", to.get("first_name"), "last_name", to.get("last_name"),
                    "phone", to.get("phone"), "country_phone_code", to.get("country_phone_code"), "email", to.get("email"),
                    "provider_type", to.get("provider_type"), "unique_id", 0, "wallet_currency_code", Store.settings().get("currency_code")),
                    "error_code", "");
        });
        on("transferAmountToProvider", r -> {
            Map<String, Object> from = auth(r);
            Map<String, Object> to = Store.provider(r.str("to_provider_id"));
            double amount = amount(r);
            if (to == null || to == from) throw fail(E_NOT_FOUND, "Unknown recipient");
            synchronized (Store.STATE) {
                if (((Number) from.get("wallet")).doubleValue() < amount) {
                    throw new Server.Fail(200, Store.map("success", false, "error_code", "1111", "message", "Not enough balance"));
                }
                credit(from, -amount, "Transfer", to);
                credit(to, amount, "Transfer", from);
            }
            return ok("data", Store.map("sender_id", from.get("_id"), "sender_wallet", from.get("wallet"),
                    "receiver_id", to.get("_id"), "receiver_wallet", to.get("wallet")), "error_code", "");
        });
        on("getWalletHistory", r -> ok("wallet_history", list(auth(r), "wallet_history")));

        on("getDailyEarning", r -> earnings(auth(r), day(r.str("date")), 1, "provider_day_earning"));
        on("getWeeklyEarnings", r -> earnings(auth(r), day(r.str("date")), 7, "provider_week_earning"));
        on("getTripHistory", r -> {
            Map<String, Object> p = auth(r);
            Date from = r.str("start_date") == null || r.str("start_date").isEmpty() ? null : day(r.str("start_date"));
            Date to = r.str("end_date") == null || r.str("end_date").isEmpty() ? null : day(r.str("end_date"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : trips(p)) {
                Date at = iso(t.get("created_at"));
                if (from != null && at.before(from) || to != null && !at.before(new Date(to.getTime() + 86_400_000L))) continue;
                Map<String, Object> user = Store.map();
                if (t.get("user") instanceof Map) user = (Map<String, Object>) t.get("user");
                rows.add(Store.map("trip_id", t.get("_id"), "unique_id", t.get("unique_id"), "first_name", user.get("first_name"),
                        "last_name", user.get("last_name"), "picture", user.get("picture"), "total", t.get("total"),
                        "provider_service_fees", t.get("provider_service_fees"), "unit", t.get("unit"),
                        "is_trip_cancelled", t.get("is_trip_cancelled"), "is_trip_cancelled_by_provider", t.get("is_trip_cancelled_by_provider"),
                        "is_trip_cancelled_by_user", t.get("is_trip_cancelled_by_user"), "is_trip_completed", t.get("is_trip_completed"),
                        "user_create_time", t.get("created_at")));
            }
            int page = r.str("page") == null ? 1 : Integer.parseInt(r.str("page"));
            return ok("trips", rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20)));
        });
        on("getTripDetail", r -> {
            Map<String, Object> t = find(trips(auth(r)), r.str("trip_id"));
            return ok("trip", t, "trip_service", t.get("trip_service"), "user", t.get("user"),
                    "start_trip_to_end_trip_locations", t.getOrDefault("locations", new ArrayList<>()));
        });
        on("getLanguages", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String[] l : new String[][]{{"en", "English"}, {"ar", "Arabic"}, {"so", "Somali"}}) all.add(Store.map("_id", l[0], "name", l[1]));
            return ok("languages", all);
        });
        on("updateProviderSetting", r -> {
            Map<String, Object> p = auth(r);
            if (r.body.get("languages") instanceof List) p.put("languages", r.body.get("languages"));
            return ok("message", "Settings updated");
        });
        on("applyReferralCode", r -> {
            Map<String, Object> p = auth(r);
            if (!"1".equals(r.str("is_skip"))) {
                Map<String, Object> by = Store.findProvider("referral_code", required(r, "referral_code"));
                if (by == null || by == p) throw fail(E_REFERRAL, "Invalid referral code");
                double bonus = 5;
                credit(by, bonus, "Referral", p);
                by.put("total_referral_credit", ((Number) by.getOrDefault("total_referral_credit", 0.0)).doubleValue() + bonus);
                p.put("referred_by", by.get("_id"));
            }
            p.put("is_referral", 1);
            return ok("message", "Referral applied", "is_referral", 1);
        });
        on("getReferralCredit", r -> ok("total_referral_credit", auth(r).getOrDefault("total_referral_credit", 0.0)));
    }

    static Map<String, Object> defaultCard(Map<String, Object> p) {
        for (Map<String, Object> c : list(p, "cards")) if (Integer.valueOf(1).equals(c.get("is_default"))) return c;
        throw fail(E_FIELD, "No card selected");
    }

    /** Charges a saved card at once: declined unless the test's own call passed it (Payments.passCharge). */
    static Map<String, Object> charge(Map<String, Object> p, Map<String, Object> card, double amount) {
        if (Payments.part("charges").remove(String.valueOf(card.get("card_id"))) == null) throw fail(E_DECLINED, "The card was declined");
        credit(p, amount, "Wallet top-up", null);
        return ok("message", "Wallet topped up", "wallet", p.get("wallet"), "wallet_currency_code", Store.settings().get("currency_code"));
    }

    static int gateway() { return ((Number) Store.settings().getOrDefault("payment_gateway_type", 10)).intValue(); }

    static List<Map<String, Object>> list(Map<String, Object> p, String key) {
        return (List<Map<String, Object>>) p.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> m : items) if (String.valueOf(m.get("_id")).equals(id) || String.valueOf(m.get("card_id")).equals(id)) return m;
        throw fail(E_NOT_FOUND, "Not found: " + id);
    }

    static List<Map<String, Object>> newDocuments(String... names) {
        List<Map<String, Object>> docs = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (String n : names) {
            docs.add(new ConcurrentHashMap<>(Store.map("_id", Store.nextId(), "name", n, "option", 1, "is_uploaded", 0,
                    "is_expired_date", true, "is_unique_code", true, "document_picture", "", "expired_date", "", "unique_code", "")));
        }
        return docs;
    }

    static List<Map<String, Object>> documents(Map<String, Object> p) {
        if (!p.containsKey("documents")) p.put("documents", newDocuments("Driving licence", "Identity card"));
        return (List<Map<String, Object>>) p.get("documents");
    }

    static boolean allUploaded(List<Map<String, Object>> docs) {
        for (Map<String, Object> d : docs) if (!Integer.valueOf(1).equals(d.get("is_uploaded"))) return false;
        return true;
    }

    /** Stores the uploaded picture, code and expiry on the document; an expired date is refused. */
    static Map<String, Object> upload(Server.Req r, Map<String, Object> d) {
        String expiry = r.str("expired_date");
        if (Boolean.TRUE.equals(d.get("is_expired_date")) && (expiry == null || iso(expiry).before(new Date()))) {
            throw fail(E_FIELD, "expired_date is required and must be in the future");
        }
        String picture = r.saveFile("pictureData");
        if (picture == null && Accounts.str((String) d.get("document_picture")).isEmpty()) throw fail(E_FIELD, "pictureData is required");
        if (picture != null) d.put("document_picture", picture);
        if (expiry != null) d.put("expired_date", expiry);
        if (r.str("unique_code") != null) d.put("unique_code", r.str("unique_code"));
        d.put("is_uploaded", 1);
        d.put("is_document_uploaded", 1);
        return d;
    }

    static Map<String, Object> vehicle(Server.Req r, Map<String, Object> v) {
        v.put("name", required(r, "vehicle_name"));
        v.put("plate_no", required(r, "plate_no"));
        for (String k : new String[]{"model", "color", "passing_year"}) v.put(k, Accounts.str(r.str(k)));
        v.put("accessibility", r.body.get("accessibility") instanceof List ? r.body.get("accessibility") : new ArrayList<>());
        v.putIfAbsent("is_document_uploaded", false);
        return v;
    }

    static Map<String, Object> vehicleAnswer(Map<String, Object> v) {
        Map<String, Object> detail = Store.map();
        v.forEach((k, val) -> { if (!k.equals("document_list")) detail.put(k, val); });
        return ok("vehicle_detail", detail, "document_list", v.get("document_list"));
    }

    static void checkPassword(Map<String, Object> p, Server.Req r) {
        if ("manual".equals(p.get("login_by")) && !String.valueOf(p.get("password")).equals(r.str("password"))) {
            throw fail(E_PASSWORD, "Wrong password");
        }
    }

    static double amount(Server.Req r) {
        double amount = Double.parseDouble(required(r, "amount"));
        if (!(amount > 0)) throw fail(E_FIELD, "amount must be positive");
        return amount;
    }

    /** A payment or setup intent the app confirms with the gateway; its id goes back as the secret. */
    static String intent(Map<String, Object> p, String kind, double amount) {
        String id = "pi_" + Store.randomToken();
        ((Map<String, Object>) p.computeIfAbsent("intents", k -> new ConcurrentHashMap<>())).put(id, Store.map("kind", kind, "amount", amount));
        return id;
    }

    /** Adds amount (negative to take) to p's wallet with a history row naming the other provider. */
    static void credit(Map<String, Object> p, double amount, String what, Map<String, Object> other) {
        synchronized (Store.STATE) {
            double before = ((Number) p.get("wallet")).doubleValue();
            p.put("wallet", before + amount);
            String code = String.valueOf(Store.settings().get("currency_code"));
            Map<String, Object> row = Store.map("unique_id", list(p, "wallet_history").size() + 1, "created_at", isoFormat().format(new Date()),
                    "wallet_status", amount >= 0 ? 1 : 2, "wallet_description", what, "added_wallet", Math.abs(amount),
                    "total_wallet_amount", before + amount, "current_rate", 1, "from_currency_code", code, "to_currency_code", code);
            if (other != null) {
                row.put("transferred_to_or_from_user", Store.map("_id", other.get("_id"), "first_name", other.get("first_name"),
                        "last_name", other.get("last_name"), "phone", other.get("phone"), "email", other.get("email"),
                        "country_phone_code", other.get("country_phone_code"), "provider_type", other.get("provider_type"),
                        "unique_id", 0, "wallet_currency_code", code));
            }
            list(p, "wallet_history").add(0, row);
        }
    }

    /** The provider's trips from Store.STATE "trips" (kept by the trip API), newest first. */
    static List<Map<String, Object>> trips(Map<String, Object> p) {
        List<Map<String, Object>> mine = new ArrayList<>();
        Object all = Store.STATE.get("trips");
        Iterable<Object> items = all instanceof Map ? ((Map<String, Object>) all).values() : all instanceof List ? (List<Object>) all : List.of();
        for (Object o : items) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (String.valueOf(p.get("_id")).equals(String.valueOf(t.get("provider_id")))) mine.add(t);
        }
        mine.sort((a, b) -> iso(b.get("created_at")).compareTo(iso(a.get("created_at"))));
        return mine;
    }

    /** Sums the completed trips of the days from start: totals, per-trip rows and per-day totals. */
    static Map<String, Object> earnings(Map<String, Object> p, Date start, int days, String key) {
        Date end = new Date(start.getTime() + days * 86_400_000L);
        double[] perDay = new double[7];
        double total = 0, fees = 0, cash = 0, wallet = 0, pay = 0, distance = 0, time = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : trips(p)) {
            Date at = iso(t.get("created_at"));
            if (!Integer.valueOf(1).equals(t.get("is_trip_completed")) || at.before(start) || !at.before(end)) continue;
            double fee = num(t, "provider_service_fees");
            total += num(t, "total");
            fees += fee;
            cash += num(t, "provider_have_cash");
            wallet += num(t, "provider_income_set_in_wallet");
            pay += num(t, "pay_to_provider");
            distance += num(t, "total_distance");
            time += num(t, "total_time");
            perDay[(int) ((at.getTime() - start.getTime()) / 86_400_000L)] += fee;
            rows.add(Store.map("unique_id", t.get("unique_id"), "total", num(t, "total"), "payment_mode", t.get("payment_mode"),
                    "pay_to_provider", num(t, "pay_to_provider"), "provider_have_cash", num(t, "provider_have_cash"),
                    "provider_income_set_in_wallet", num(t, "provider_income_set_in_wallet"), "provider_service_fees", fee));
        }
        Map<String, Object> sum = Store.map("total_trips", rows.size(), "total_distance", distance, "total_time", time, "total", total,
                "total_provider_service_fees", fees, "total_provider_have_cash", cash, "total_provider_income_set_in_wallet", wallet,
                "total_pay_to_provider", pay);
        Map<String, Object> dates = Store.map(), totals = Store.map();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (int i = 0; i < days && days == 7; i++) {
            dates.put("date" + (i + 1), dayFormat.format(new Date(start.getTime() + i * 86_400_000L)));
            totals.put("date" + (i + 1), String.valueOf(perDay[i]));
        }
        return ok(key, sum, "trips", rows, "date", dates, "trip_day_total", totals);
    }

    static double num(Map<String, Object> m, String k) { return m.get(k) instanceof Number ? ((Number) m.get(k)).doubleValue() : 0; }

    /** A day sent as yyyy-MM-dd (daily) or dd MMM yyyy (weekly), at local midnight. */
    static Date day(String s) throws ParseException {
        String text = s == null ? "" : s.trim();
        for (String pattern : new String[]{"yyyy-MM-dd", "dd MMM yyyy"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException next) {
                // try the other form
            }
        }
        throw fail(E_FIELD, "date must be yyyy-MM-dd or dd MMM yyyy");
    }

    static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static Date iso(Object value) {
        try {
            return isoFormat().parse(String.valueOf(value));
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}

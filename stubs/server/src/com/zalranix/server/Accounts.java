// Stands in for the app's account API (part of the replacement server, see Server): settings,
// countries, sign-in (email + password, phone + OTP, social ids), OTP, forgot password, register,
// provider detail, logout and the Firebase chat token, over the providers kept in Store.
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.fail;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the app's provider account calls, each registered by name through Server.on, over
 * provider records kept in Store. Sign-in works three ways: by social id, by phone with the
 * one-time code that sendOtp stored, or by email with password. Register creates a provider from
 * the request fields, and a successful sign-in or register issues fresh session, access and
 * refresh tokens. Authenticated calls use Server.auth; refresh-token issues a new access token
 * while the stored refresh expiry lies ahead.
 */
public final class Accounts {
    /** error_code values (the app shows string error_code_<n>). */
    public static final int E_TOKEN = 600, E_EMAIL_UNKNOWN = 601, E_PASSWORD = 602, E_PHONE_UNKNOWN = 603, E_OTP = 604,
            E_EMAIL_TAKEN = 605, E_PHONE_TAKEN = 606, E_SOCIAL_UNKNOWN = 607, E_FIELD = 608;
    /** The key of the provider object in login, register and provider-detail answers. */
    public static final String PROVIDER = "provider";

    private Accounts() {}

    static void register() {
        on("getProviderSettings", r -> {
            // public: a stale token is refused by the next authenticated call, not here
            Map<String, Object> p = Store.provider(r.str("provider_id"));
            if (p != null && r.str("token") != null && r.str("token").equals(p.get("token"))) {
                p.put("app_version", str(r.str("app_version")));
                p.put("language", str(r.str("selected_language")));
            }
            return ok("setting_detail", Store.settings());
        });
        on("getCountries", r -> ok("country", Store.countries()));
        on("sendOtp", r -> {
            String phone = required(r, "phone");
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            Store.otps().put(str(r.str("country_code")) + phone, code);
            return ok("message", "OTP sent to " + str(r.str("country_code")) + phone);
        });
        on("login", r -> {
            Map<String, Object> p;
            if (!"manual".equals(r.str("login_by")) && r.str("login_by") != null) {
                p = Store.findProvider("social_unique_id", r.str("social_unique_id"));
                if (p == null || r.str("social_unique_id").isEmpty()) throw fail(E_SOCIAL_UNKNOWN, "No account for this social sign-in");
            } else if (r.str("code") != null) {
                p = byPhone(r.str("country_code"), required(r, "phone"));
                if (p == null) throw fail(E_PHONE_UNKNOWN, "Phone not registered");
                String key = p.get("country_phone_code") + r.str("phone");
                if (!r.str("code").equals(Store.otps().get(key))) throw fail(E_OTP, "Wrong or expired code");
                Store.otps().remove(key);
            } else {
                p = Store.findProvider("email", required(r, "email").trim().toLowerCase(Locale.ROOT));
                if (p == null) throw fail(E_EMAIL_UNKNOWN, "Email not registered");
                if (!String.valueOf(p.get("password")).equals(r.str("password"))) throw fail(E_PASSWORD, "Wrong password");
            }
            return signIn(p, r, "Signed in");
        });
        on("forgotPassword", r -> {
            String email = required(r, "email").trim().toLowerCase(Locale.ROOT);
            if (Store.findProvider("email", email) == null) throw fail(E_EMAIL_UNKNOWN, "Email not registered");
            Store.resets().put(email, Store.randomToken());
            return ok("message", "A password reset link was sent to " + email);
        });
        on("register", r -> {
            String loginBy = r.str("login_by") == null ? "manual" : r.str("login_by");
            required(r, "first_name");
            String email = required(r, "email").trim().toLowerCase(Locale.ROOT);
            String phone = required(r, "phone");
            if ("manual".equals(loginBy)) required(r, "password");
            else required(r, "social_unique_id");
            if (Store.findProvider("email", email) != null) throw fail(E_EMAIL_TAKEN, "Email already registered");
            String code = r.str("country_phone_code") != null ? r.str("country_phone_code") : str(r.str("country_code"));
            if (byPhone(code, phone) != null) throw fail(E_PHONE_TAKEN, "Phone already registered");
            Map<String, Object> fields = new ConcurrentHashMap<>();
            r.body.forEach((k, v) -> { if (v != null && !r.files.containsKey(k)) fields.put(k, v); });
            fields.remove("country_code");
            fields.put("country_phone_code", code);
            fields.put("email", email);
            fields.put("login_by", loginBy);
            String picture = r.files.isEmpty() ? null : r.saveFile(r.files.keySet().iterator().next());
            if (picture != null) fields.put("picture", picture);
            Map<String, Object> p = create(fields);
            p.put("is_document_uploaded", 0);
            return signIn(p, r, "Registered");
        });
        on("getProviderDetail", r -> ok(PROVIDER, view(auth(r))));
        on("logout", r -> {
            Map<String, Object> p = auth(r);
            p.remove("token");
            p.remove("device_token");
            p.put("is_active", 0);
            return ok("message", "Logged out");
        });
        on("generateFirebaseToken", r -> {
            Map<String, Object> p = auth(r);
            p.put("firebase_token", Store.randomToken());
            return ok("firebase_token", p.get("firebase_token"));
        });
        on("refresh-token", r -> { // v1/auth/refresh-token: a new access token for a live refresh token, which stays until it expires
            Map<String, Object> p = Store.findProvider("refresh_token", r.str("refreshToken"));
            if (p == null || r.str("refreshToken").isEmpty() || System.currentTimeMillis() >= (Long) p.getOrDefault("refresh_expires", 0L)) {
                throw new Server.Fail(401, Store.map("success", false, "message", "Refresh token invalid or expired"));
            }
            return ok("message", "Token refreshed", "data", Store.map("tokens", tokens(p, false),
                    "user", Store.map("_id", p.get("_id"), "email", p.get("email"), "first_name", p.get("first_name"), "last_name", p.get("last_name"),
                            "role", "provider", "unique_id", p.getOrDefault("unique_id", 0), "user_type", "provider")));
        });
    }

    /** A new provider: the given fields over the defaults, with a new id. */
    public static Map<String, Object> create(Map<String, Object> fields) {
        Map<String, Object> p = new ConcurrentHashMap<>(Store.map("first_name", "", "last_name", "", "email", "", "phone", "",
                "country_phone_code", "", "picture", "", "provider_type", 0, "rate", 0.0, "is_approved", 1, "is_active", 0,
                "is_partner_approved_by_admin", 1, "is_documents_expired", false, "is_document_uploaded", 1,
                "is_referral", 1, "referral_code", Store.randomToken().substring(0, 6).toUpperCase(Locale.ROOT),
                "current_mode", "trip", "wallet", 0.0, "languages", new ArrayList<>()));
        p.putAll(fields);
        p.put("_id", Store.nextId());
        Store.providers().put((String) p.get("_id"), p);
        return p;
    }

    /** The provider as answered: every field but the password, with the wallet's currency (the settings' one). */
    public static Map<String, Object> view(Map<String, Object> p) {
        Map<String, Object> v = Store.map();
        v.putAll(p);
        v.remove("password");
        v.put("wallet_currency_code", Store.settings().get("currency_code"));
        return v;
    }

    static Map<String, Object> byPhone(String countryCode, String phone) {
        for (Map<String, Object> p : Store.providers().values()) {
            if (phone.equals(p.get("phone")) && (countryCode == null || countryCode.equals(p.get("country_phone_code")))) return p;
        }
        return null;
    }

    static Map<String, Object> signIn(Map<String, Object> p, Server.Req r, String message) {
        p.put("token", Store.randomToken());
        for (String k : new String[]{"device_token", "device_type", "app_version"}) if (r.str(k) != null) p.put(k, r.str(k));
        return ok("message", message, PROVIDER, view(p), "tokens", tokens(p, true));
    }

    /**
     * The provider's access / refresh pair (the app's TokensModel) with a new access token, which lives
     * Store.STATE's "access_token_seconds" (an hour unless set); a new refresh token (30 days) only when asked.
     */
    static Map<String, Object> tokens(Map<String, Object> p, boolean newRefresh) {
        long now = System.currentTimeMillis();
        long life = ((Number) Store.STATE.getOrDefault("access_token_seconds", 3600)).longValue() * 1000;
        p.put("access_token", Store.randomToken());
        if (newRefresh) {
            p.put("refresh_token", Store.randomToken());
            p.put("refresh_expires", now + 30L * 86_400_000);
        }
        java.text.SimpleDateFormat iso = Account.isoFormat();
        return Store.map("access", Store.map("token", p.get("access_token"), "expires", iso.format(now + life)),
                "refresh", Store.map("token", p.get("refresh_token"), "expires", iso.format(p.get("refresh_expires"))));
    }

    static String required(Server.Req r, String key) {
        String v = r.str(key);
        if (v == null || v.trim().isEmpty()) throw fail(E_FIELD, key + " is required");
        return v;
    }

    static String str(String s) { return s == null ? "" : s; }
}

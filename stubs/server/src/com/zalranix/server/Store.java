// Stands in for the app's servers (the state half of the replacement server, see Server): everything
// the server keeps, in memory. Robolectric sandboxes load their own copy of this class, so every copy
// shares the one map held by the system class loader's copy; values are plain java.util types.
package com.zalranix.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import static com.zalranix.server.Server.BASE_URL;

@SuppressWarnings("unchecked")
public final class Store {
    public static final Map<String, Object> STATE = root();
    static final SecureRandom RANDOM = new SecureRandom();

    private Store() {}

    private static Map<String, Object> root() {
        try {
            Class<?> shared = Class.forName(Store.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (shared != Store.class) return (Map<String, Object>) shared.getField("STATE").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not on the system class path: this copy keeps its own state
        }
        return new ConcurrentHashMap<>();
    }

    private static <T> T part(String name) {
        synchronized (STATE) {
            if (!STATE.containsKey("providers")) reset();
            return (T) STATE.get(name);
        }
    }

    /** Providers by id; each provider is a map of its JSON fields (password included). */
    public static Map<String, Map<String, Object>> providers() { return part("providers"); }
    /** OTP codes by country phone code + phone (e.g. "+15550100"). */
    public static Map<String, String> otps() { return part("otps"); }
    /** Password-reset tokens by email. */
    public static Map<String, String> resets() { return part("resets"); }
    /** Every location payload received over the socket, in order, plus "time" (server ms). */
    public static List<Map<String, Object>> locations() { return part("locations"); }
    /** Every waiting-time stop received, each with provider_id, trip_id, start, end. */
    public static List<Map<String, Object>> stops() { return part("stops"); }
    /** Admin settings (the Splash's update check and flags). */
    public static Map<String, Object> settings() { return part("settings"); }
    public static List<Map<String, Object>> countries() { return part("countries"); }
    /** Uploaded files by key (served at /uploads/key). */
    public static Map<String, byte[]> files() { return part("files"); }
    /** Names of the API methods called, in order. */
    public static List<String> calls() { return part("calls"); }
    /** The connected socket clients: session id -> provider_id query parameter. */
    public static Map<String, String> sockets() { return part("sockets"); }

    public static Map<String, Object> provider(String id) { return id == null ? null : providers().get(id); }

    public static Map<String, Object> findProvider(String field, Object value) {
        if (value == null) return null;
        for (Map<String, Object> p : providers().values()) if (String.valueOf(value).equals(String.valueOf(p.get(field)))) return p;
        return null;
    }

    public static String otp(String countryCode, String phone) { return otps().get(countryCode + phone); }

    public static String nextId() {
        synchronized (STATE) { return String.valueOf(1000 + (Integer) STATE.merge("seq", 1, (a, b) -> (Integer) a + 1)); }
    }

    public static String randomToken() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) s.append(Integer.toHexString(RANDOM.nextInt(16)));
        return s.toString();
    }

    /** Sends a socket.io event to every connected client (no-op before the server runs). */
    public static void emit(String event, Object data) {
        BiConsumer<String, Object> emitter = (BiConsumer<String, Object>) STATE.get("emit");
        if (emitter != null) emitter.accept(event, data);
    }

    /** A new trip request for a provider: the event 'get_new_request_<id>' (quotes included). */
    public static void emitNewRequest(String providerId, Object data) { emit("'get_new_request_" + providerId + "'", data); }

    public static void emitParcelRequest(String providerId, Object data) { emit("parceleem_get_new_request_" + providerId, data); }

    /** A trip update on the trip's channel "'<tripId>'". */
    public static void emitTripUpdate(String tripId, Object data) { emit("'" + tripId + "'", data); }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Clears everything and seeds one provider (driver@example.com / 123456, +1 5550100). */
    public static void reset() {
        synchronized (STATE) {
            for (String list : new String[]{"locations", "stops", "countries", "calls"}) STATE.put(list, Collections.synchronizedList(new ArrayList<>()));
            for (String m : new String[]{"providers", "otps", "resets", "files", "sockets"}) STATE.put(m, new ConcurrentHashMap<>());
            STATE.put("seq", 0);
            STATE.remove("trips"); // Trips' and MapJobs' (one map), made again on first use
            STATE.remove("cities");
            STATE.put("settings", new ConcurrentHashMap<>(map(
                    "android_provider_app_latest_supported_version_code", "1.0",
                    "is_android_provider_app_force_update", false,
                    "admin_email", "support@example.com", "admin_phone", "+15550199", "currency_code", "USD",
                    "google_api_key", "replacement-google-key", "stripe_publishable_key", "", "location_interval_seconds", 5,
                    "max_phone_number_length", 10, "min_phone_number_length", 7,
                    "referral_link", BASE_URL + "referral", "referral_message_en", "Join me as a driver with my code",
                    "is_referral_required", false, "is_social_login", true, "is_show_earnings", true,
                    "is_call_masking", false, "is_create_trip", true, "is_distance_estimate", true, "is_draw_path", true,
                    "is_map_layer", true, "is_waiting_enabled", true, "route_selection", "1", "distance_calculation_type", "1",
                    "places_provider", "google", "is_sms_verification", true, "trip_schedule_version", 2,
                    "country_list", List.of(map("country_name", "United States", "country_phone_code", "+1", "country_code", "US"),
                            map("country_name", "India", "country_phone_code", "+91", "country_code", "IN"),
                            map("country_name", "Somalia", "country_phone_code", "+252", "country_code", "SO")))));
            countries().add(map("_id", "1", "countryname", "United States", "countryphonecode", "+1", "countrycode", "US", "phone_number_length", 10));
            countries().add(map("_id", "2", "countryname", "India", "countryphonecode", "+91", "countrycode", "IN", "phone_number_length", 10));
            countries().add(map("_id", "3", "countryname", "Somalia", "countryphonecode", "+252", "countrycode", "SO", "phone_number_length", 9));
            Accounts.create(map("first_name", "Demo", "last_name", "Driver", "email", "driver@example.com",
                    "password", "123456", "country_phone_code", "+1", "phone", "5550100", "login_by", "manual"));
        }
    }
}

// Stands in for the app's trip API (part of the replacement server, see Server): a trip request is
// offered to a provider over the socket, then moves through accept / reject, coming (2), arrived (4),
// started (6), completed (9, priced from the fixes received since the start), invoice and rating, or is cancelled;
// also the trip's stored route paths and time / distance estimate.
// Each trip keeps its steps in "history" ({step, is_provider_status, time}); each step and each
// location the provider sends for the trip are pushed on the trip's socket channel (emitUpdate).
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.fail;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public final class Trips {
    /** error_code values: no such trip, a step out of order, the trip was cancelled (the app's 807). */
    public static final int E_NO_TRIP = 801, E_STEP = 802, E_CANCELLED = 807;
    /** Seconds a provider has to answer a request. */
    public static final int RESPOND_SECONDS = 60;
    public static final int COMING = 2, ARRIVED = 4, STARTED = 6, COMPLETED = 9;

    private Trips() {}

    /** Trips by id; each trip is a map of the app's Trip JSON fields plus provider_id and history. */
    public static Map<String, Map<String, Object>> trips() {
        synchronized (Store.STATE) { Store.providers(); return (Map<String, Map<String, Object>>) Store.STATE.computeIfAbsent("trips", k -> new ConcurrentHashMap<>()); }
    }

    /**
     * A new request for a provider from a rider at source to destination ([lat, lng]); the socket
     * event 'get_new_request_<id>' carries trip_id and time_left_to_responds_trip.
     */
    public static Map<String, Object> request(String providerId, Map<String, Object> rider, List<Double> source, String sourceAddress,
                                              List<Double> destination, String destinationAddress) {
        Map<String, Object> t = new ConcurrentHashMap<>(Store.map("unique_id", trips().size() + 1, "invoice_number", "",
                "car_rental_id", "", "source_address", Accounts.str(sourceAddress), "destination_address", Accounts.str(destinationAddress),
                "sourceLocation", source, "destinationLocation", destination, "fixed_price", 0.0, "is_provider_accepted", 0,
                "is_provider_status", 0, "is_trip_cancelled", 0, "is_trip_completed", 0, "is_trip_end", 0, "is_user_rated", 0,
                "payment_mode", 1, "total", 0.0, "total_distance", 0.0, "total_time", 0, "trip_type", 0, "unit", 1,
                "timezone", "UTC", "is_fixed_fare", false, "is_schedule_trip", false, "is_toll", false,
                "user_first_name", rider.getOrDefault("first_name", ""), "user_last_name", rider.getOrDefault("last_name", ""),
                "user", rider, "provider_id", providerId, "requested_at", System.currentTimeMillis(),
                "created_at", Account.isoFormat().format(new java.util.Date()),
                "history", Collections.synchronizedList(new ArrayList<>())));
        t.put("_id", Store.nextId());
        trips().put((String) t.get("_id"), t);
        step(t, "requested");
        Store.emitNewRequest(providerId, Store.map("trip_id", t.get("_id"), "time_left_to_responds_trip", RESPOND_SECONDS));
        return t;
    }

    static void register() {
        on("getTrips", r -> {
            Map<String, Object> p = auth(r);
            for (Map<String, Object> t : trips().values()) {
                if (p.get("_id").equals(t.get("provider_id")) && i(t, "is_provider_accepted") == 0 && i(t, "is_trip_cancelled") == 0) {
                    long left = RESPOND_SECONDS - (System.currentTimeMillis() - (Long) t.getOrDefault("requested_at", System.currentTimeMillis())) / 1000;
                    return ok("trip", view(t), "time_left_to_responds_trip", Math.max(0, left));
                }
            }
            Map<String, Object> own = p.get("trip_id") == null ? null : trips().get(String.valueOf(p.get("trip_id"))); // a trip made by createTrip
            if (own != null && p.get("_id").equals(own.get("provider_id")) && i(own, "is_trip_cancelled") == 0 && i(own, "is_trip_completed") == 0) {
                return ok("trip", view(own), "time_left_to_responds_trip", 0);
            }
            throw fail(E_NO_TRIP, "No trip request");
        });
        on("getTripStatus", r -> status(trip(r)));
        on("respondTrip", r -> {
            Map<String, Object> t = trip(r);
            if (i(t, "is_provider_accepted") != 0) throw fail(E_STEP, "Trip already answered");
            if ("1".equals(r.str("is_provider_accepted"))) {
                t.put("is_provider_accepted", 1);
                step(t, "accepted");
            } else {
                t.put("provider_id", "");
                step(t, "1".equals(r.str("is_request_timeout")) || "true".equals(r.str("is_request_timeout")) ? "timed_out" : "rejected");
            }
            return ok("is_provider_accepted", t.get("is_provider_accepted"));
        });
        on("setTripStatus", r -> {
            Map<String, Object> t = trip(r);
            int next = (int) Sockets.num(r.body.get("is_provider_status"));
            if (i(t, "is_provider_accepted") != 1 || (next != COMING && next != ARRIVED && next != STARTED)
                    || next <= i(t, "is_provider_status")) throw fail(E_STEP, "Step out of order");
            t.put("is_provider_status", next);
            if (next == STARTED) t.put("started_at", System.currentTimeMillis());
            if (next == ARRIVED) t.put("arrived_at", System.currentTimeMillis());
            step(t, next == COMING ? "coming" : next == ARRIVED ? "arrived" : "started");
            return status(t);
        });
        on("checkDestination", r -> ok("message", "Destination checked for trip " + trip(r).get("_id")));
        on("completeTrip", r -> {
            Map<String, Object> t = trip(r);
            if (i(t, "is_provider_status") != STARTED) throw fail(E_STEP, "Trip not started");
            List<double[]> fixes = Sockets.tripFixes(t, Sockets.fixes(r.body)); // sent over the socket during the trip and with this call
            fixes.add(new double[]{Sockets.num(r.body.get("latitude")), Sockets.num(r.body.get("longitude")), 0});
            double km = Sockets.km(fixes);
            int minutes = (int) Math.ceil((System.currentTimeMillis() - (Long) t.getOrDefault("started_at", System.currentTimeMillis())) / 60000.0);
            Map<String, Object> s = service();
            double total = (Double) s.get("base_price") + Math.max(0, km - (Double) s.get("base_price_distance")) * (Double) s.get("price_per_unit_distance")
                    + minutes * (Double) s.get("price_for_total_time") + Sockets.num(r.body.get("toll_amount"));
            t.put("total_distance", Math.round(km * 100) / 100.0);
            t.put("total_time", minutes);
            t.put("total", Math.round(total * 100) / 100.0);
            if (r.str("destination_address") != null) t.put("destination_address", r.str("destination_address"));
            t.put("is_provider_status", COMPLETED);
            t.put("is_trip_end", 1);
            t.put("is_trip_completed", 1);
            step(t, "completed");
            return ok("message", "Trip completed");
        });
        on("giveRating", r -> {
            Map<String, Object> t = trip(r);
            if (i(t, "is_trip_completed") != 1 || i(t, "is_user_rated") == 1) throw fail(E_STEP, "Trip can't be rated");
            t.put("is_user_rated", 1);
            t.put("rating", Sockets.num(r.body.get("rating")));
            t.put("review", r.str("review") == null ? "" : r.str("review"));
            step(t, "rated");
            return ok("message", "Rating saved");
        });
        on("cancelTrip", r -> {
            Map<String, Object> t = trip(r);
            if (i(t, "is_trip_completed") == 1) throw fail(E_STEP, "Trip already completed");
            t.put("is_trip_cancelled", 1);
            t.put("cancel_reason", r.str("cancel_reason") == null ? "" : r.str("cancel_reason"));
            step(t, "cancelled");
            return ok("message", "Trip cancelled");
        });
        on("setTripPath", r -> {
            Map<String, Object> paths = (Map<String, Object>) trip(r).computeIfAbsent("triplocation", k -> new ConcurrentHashMap<>());
            for (String k : PATHS) if (r.str(k) != null) paths.put(k, r.str(k));
            return ok("message", "Path saved");
        });
        on("getTripPath", r -> ok("triplocation", trip(r).getOrDefault("triplocation", Store.map())));
        // the app sends the route's metres and seconds, and shows the answer in the trip's unit and minutes
        on("setTripEstimate", r -> {
            Map<String, Object> t = trip(r);
            double metres = Sockets.num(r.body.get("distance"));
            t.put("estimated_distance", Math.round(metres * (i(t, "unit") == 0 ? 0.000621371 : 0.001) * 100) / 100.0);
            t.put("estimated_time", Math.round(Sockets.num(r.body.get("time")) / 60.0 * 100) / 100.0);
            return ok("distance", t.get("estimated_distance"), "time", t.get("estimated_time"));
        });
        // -1 when no estimate was set, so the app works one out and sets it
        on("getEstimatedTimeAndDistance", r -> {
            Map<String, Object> t = trip(r);
            return ok("distance", t.getOrDefault("estimated_distance", -1.0), "time", t.getOrDefault("estimated_time", -1.0));
        });
        on("requestCallToUser", r -> {
            Map<String, Object> t = r.str("trip_id") == null ? null : trips().get(r.str("trip_id"));
            if (t == null) throw fail(E_NO_TRIP, "No such trip");
            step(t, "call_requested");
            return ok("message", "Calling the rider");
        });
    }

    /** The keys of the stored route paths (JSON strings of the directions answers). */
    static final String[] PATHS = {"googlePathStartLocationToPickUpLocation", "googlePickUpLocationToDestinationLocation",
            "fribePathStartLocationToPickUpLocation", "fribePickUpLocationToDestinationLocation"};

    /** The caller's trip: authenticated, and offered to or taken by that provider. */
    static Map<String, Object> trip(Server.Req r) {
        Map<String, Object> p = auth(r);
        Map<String, Object> t = r.str("trip_id") == null ? null : trips().get(r.str("trip_id"));
        if (t == null || !p.get("_id").equals(t.get("provider_id"))) throw fail(E_NO_TRIP, "No such trip");
        if (i(t, "is_trip_cancelled") == 1 && !"getTripStatus".equals(r.name)) throw fail(E_CANCELLED, "Trip cancelled");
        return t;
    }

    static Map<String, Object> status(Map<String, Object> t) {
        if (i(t, "is_trip_cancelled") == 1) throw fail(E_CANCELLED, "Trip cancelled");
        return ok("trip", view(t), "trip_service", service(), "user", t.getOrDefault("user", Store.map("first_name",
                t.get("user_first_name"), "last_name", t.get("user_last_name"), "phone", t.get("user_phone"),
                "country_phone_code", t.get("user_country_phone_code"))), "price_for_waiting_time", service().get("price_for_waiting_time"),
                "total_wait_time", i(t, "is_provider_status") == ARRIVED ? (int) ((System.currentTimeMillis() - (Long) t.getOrDefault("arrived_at", System.currentTimeMillis())) / 1000) : 0);
    }

    /** An int field; trips made by createTrip lack some of them (0). */
    static int i(Map<String, Object> t, String key) { return (int) Sockets.num(t.get(key)); }

    static void step(Map<String, Object> t, String name) {
        ((List<Object>) t.computeIfAbsent("history", k -> Collections.synchronizedList(new ArrayList<>()))).add(Store.map("step", name, "is_provider_status", t.get("is_provider_status"), "time", System.currentTimeMillis()));
        if (!"call_requested".equals(name)) emitUpdate(t, true, 0, 0);
    }

    /**
     * The trip's update on its channel "'<id>'" (the app's TripDetailOnSocket): is_trip_updated on a
     * status change; driver_status 0 waiting, 1 accepted, 2 in trip, 3 completed; distance (km) and
     * time (min, at MapJobs.SPEED) from the provider's last fix to the pickup; the trip's totals so far.
     */
    static void emitUpdate(Map<String, Object> t, boolean changed, double totalKm, double totalMinutes) {
        int driver = i(t, "is_trip_completed") == 1 ? 3 : i(t, "is_provider_status") >= STARTED ? 2 : i(t, "is_provider_accepted") == 1 ? 1 : 0;
        Map<String, Object> p = Store.provider(String.valueOf(t.get("provider_id")));
        List<?> at = p == null ? null : (List<?>) p.get("location"), to = (List<?>) t.get("sourceLocation");
        double km = at == null || to == null ? 0 : Sockets.haversineKm(Sockets.num(at.get(0)), Sockets.num(at.get(1)), Sockets.num(to.get(0)), Sockets.num(to.get(1)));
        Store.emitTripUpdate(String.valueOf(t.get("_id")), Store.map("trip_id", t.get("_id"), "is_trip_updated", changed,
                "is_cancel_trip", i(t, "is_trip_cancelled") == 1, "driver_status", driver, "distance", Math.round(km * 100) / 100.0,
                "time", Math.round(km * 1000 / MapJobs.SPEED / 60), "total_distance", totalKm, "total_time", totalMinutes));
    }

    /** The one service type's prices (CityType JSON). */
    static Map<String, Object> service() {
        return Store.map("_id", "1", "typeid", "1", "typename", "Standard", "service_type_name", "Standard", "base_price", 2.0,
                "base_price_distance", 1.0, "base_price_time", 0.0, "min_fare", 2.0, "price_per_unit_distance", 1.0,
                "price_for_total_time", 0.2, "price_for_waiting_time", 0.1, "tax", 0.0);
    }

    static Map<String, Object> view(Map<String, Object> t) {
        Map<String, Object> v = Store.map();
        v.putAll(t);
        v.remove("user");
        v.remove("requested_at");
        return v;
    }
}

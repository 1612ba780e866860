// Stands in for the app's shift and scheduled-ride API (part of the replacement server, see Server):
// zones of a city, the driver's route plan (selected zones) and its seven day plans, the driver's
// transport mode, and scheduled trips (all open ones, the accepted ones, cancel).
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class Shifts {
    static final String[] DAYS = {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};

    private Shifts() {}

    /** This area's state, kept in Store.STATE beside the rest. */
    @SuppressWarnings("unchecked")
    static <T> T part(String name) {
        synchronized (Store.STATE) {
            return (T) Store.STATE.computeIfAbsent("shift_" + name, k -> k.endsWith("trips")
                    ? Collections.synchronizedList(new ArrayList<>()) : new ConcurrentHashMap<>());
        }
    }

    /** The zones of a city: three squares side by side, made on first request. */
    static List<Map<String, Object>> zones(String cityId) {
        Map<String, List<Map<String, Object>>> byCity = part("zones");
        return byCity.computeIfAbsent(cityId == null ? "" : cityId, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String[] colors = {"#2563EB", "#16A34A", "#DC2626"};
            for (int i = 0; i < 3; i++) {
                String id = Store.nextId();
                double lng = 45.30 + i * 0.02, lat = 2.04;
                List<List<Double>> ring = List.of(List.of(lng, lat), List.of(lng + 0.02, lat),
                        List.of(lng + 0.02, lat + 0.02), List.of(lng, lat + 0.02), List.of(lng, lat));
                list.add(Store.map("_id", id, "id", id, "city_id", c, "name", "Zone " + (i + 1), "rtl_name", "Zone " + (i + 1),
                        "color", colors[i], "is_active", true, "unique_id", i + 1,
                        "location", Store.map("type", "Polygon", "coordinates", List.of(ring))));
            }
            return list;
        });
    }

    static Map<String, Object> plan(String driverId, String cityId) {
        Map<String, Map<String, Object>> plans = part("plans");
        return plans.get(driverId + "/" + cityId);
    }

    static Map<String, Object> planById(String id) {
        Map<String, Map<String, Object>> plans = part("plans");
        return plans.values().stream().filter(p -> p.get("_id").equals(id)).findFirst()
                .orElseThrow(() -> new Server.Fail(404, Store.map("success", false, "message", "No route plan " + id)));
    }

    /** Scheduled trips; seeded with one open trip and one the demo driver accepted. */
    static List<Map<String, Object>> trips() {
        List<Map<String, Object>> trips = part("trips");
        synchronized (trips) {
            if (trips.isEmpty()) {
                Map<String, Object> demo = Store.findProvider("email", "driver@example.com");
                for (String provider : new String[]{"", demo == null ? "" : String.valueOf(demo.get("_id"))}) {
                    trips.add(new ConcurrentHashMap<>(Store.map("_id", Store.nextId(), "provider_id", provider,
                            "is_provider_accepted", provider.isEmpty() ? 0 : 1, "is_schedule_trip", true,
                            "source_address", "Airport", "destination_address", "City centre",
                            "sourceLocation", List.of(2.0140, 45.3040), "destinationLocation", List.of(2.0410, 45.3400),
                            "server_start_time_for_schedule", "2030-01-01T08:00:00.000Z", "estimated_time", 25.0)));
                }
            }
        }
        return trips;
    }

    @SuppressWarnings("unchecked")
    static void register() {
        on("getZones", r -> {
            List<Map<String, Object>> zones = zones(r.str("city_id"));
            return ok("code", 200, "message", "", "data", Store.map("results", zones, "page", 1, "limit", zones.size(),
                    "totalPages", 1, "totalResults", zones.size()));
        });
        on("getActiveRoutePlan", r -> {
            Map<String, Object> plan = plan(r.str("driver_id"), r.str("city_id"));
            if (plan == null) throw new Server.Fail(404, Store.map("success", false, "message", "No active route plan"));
            return ok("code", 200, "message", "", "data", Store.map("routing_plan", plan, "routing_days_plan", plan.get("days")));
        });
        on("createRoutePlan", r -> {
            String driverId = r.str("driver_id"), cityId = r.str("city_id"), id = Store.nextId();
            List<Map<String, Object>> days = Collections.synchronizedList(new ArrayList<>());
            for (String day : DAYS) {
                String dayId = Store.nextId();
                days.add(new ConcurrentHashMap<>(Store.map("_id", dayId, "id", dayId, "day", day, "start_time", "Set",
                        "end_time", "Set", "driver_id", driverId, "driver_routing_plan_id", id, "is_active", false)));
            }
            Map<String, Object> plan = new ConcurrentHashMap<>(Store.map("_id", id, "id", id, "driver_id", driverId, "city_id", cityId,
                    "shift_starts_at", r.str("shift_starts_at"), "timezone", r.str("timezone"),
                    "selected_zone_ids", new ArrayList<>((List<String>) r.body.getOrDefault("selected_zone_ids", List.of())),
                    "days", days));
            Map<String, Map<String, Object>> plans = part("plans");
            plans.put(driverId + "/" + cityId, plan);
            return ok("message", "Route plan created", "data", plan);
        });
        on("updateRoutePlan", r -> {
            // the plan by its id (route_id or driver_routing_plan_id), else the driver's plan in the city; only the sent fields change
            String id = r.str("route_id") != null ? r.str("route_id") : r.str("driver_routing_plan_id");
            Map<String, Object> plan = id != null ? planById(id) : plan(r.str("driver_id"), r.str("city_id"));
            if (plan == null) throw new Server.Fail(404, Store.map("success", false, "message", "No route plan in city " + r.str("city_id")));
            if (r.body.containsKey("selected_zone_ids")) plan.put("selected_zone_ids", new ArrayList<>((List<String>) r.body.get("selected_zone_ids")));
            if (r.str("timezone") != null) plan.put("timezone", r.str("timezone"));
            if (r.str("shift_starts_at") != null) plan.put("shift_starts_at", r.str("shift_starts_at"));
            return ok("code", 200, "message", "Route plan updated");
        });
        on("updateDayPlan", r -> {
            Map<String, Object> plan = planById(r.str("driver_routing_plan_id"));
            Map<String, Object> day = ((List<Map<String, Object>>) plan.get("days")).stream()
                    .filter(d -> d.get("_id").equals(r.str("id"))).findFirst()
                    .orElseThrow(() -> new Server.Fail(404, Store.map("success", false, "message", "No day plan " + r.str("id"))));
            boolean active = Boolean.parseBoolean(r.str("is_active"));
            day.put("is_active", active);
            if (active) {
                day.put("start_time", r.str("start_time"));
                day.put("end_time", r.str("end_time"));
            }
            return ok("code", 200, "message", "Day plan updated");
        });
        on("updateTripMode", r -> {
            Map<String, Object> p = auth(r);
            String mode = r.str("tripmode");
            if (mode.equals(p.get("current_mode"))) {
                return Store.map("success", false, "error_code", "trip".equals(mode) ? "4100" : "4101", "current_mode", mode,
                        "message", "Already on " + mode + " mode");
            }
            p.put("current_mode", mode);
            return ok("current_mode", mode, "message", "Mode changed");
        });
        on("getAllScheduledTrips", r -> {
            auth(r);
            List<Map<String, Object>> trips = trips();
            return ok("data", trips.stream().filter(t -> Integer.valueOf(0).equals(t.get("is_provider_accepted"))).collect(Collectors.toList()));
        });
        on("getAcceptedScheduledTrips", r -> {
            auth(r);
            List<Map<String, Object>> trips = trips();
            // an accepted ride carries its trip nested (the app reads the row and the detail from "trip")
            return ok("data", trips.stream().filter(t -> r.str("provider_id").equals(t.get("provider_id")))
                    .map(t -> { Map<String, Object> row = new java.util.HashMap<>(t); row.put("trip", t); return row; }).collect(Collectors.toList()));
        });
        on("cancelScheduledTrip", r -> {
            auth(r);
            List<Map<String, Object>> trips = trips();
            Map<String, Object> trip = trips.stream().filter(t -> t.get("_id").equals(r.str("trip_id"))).findFirst()
                    .orElseThrow(() -> Server.fail(404, "No scheduled trip " + r.str("trip_id")));
            trip.put("provider_id", "");
            trip.put("is_provider_accepted", 0);
            return ok("data", trip);
        });
    }
}

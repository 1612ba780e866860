// Stands in for the app's metro API (part of the replacement server, see Server): stations, straight-line
// directions between them, the driver's route (create, active route, status as the driver moves), the
// route cycle, rider pings and the trip mode, over state kept in Store.
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.fail;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Metro {
    /** Metres from a station at which the driver counts as having passed it. */
    static final double PASS_RADIUS = 200, SPEED_MPS = 30 / 3.6;

    private Metro() {}

    static void register() {
        on("getNearbyStations", r -> {
            double lat = num(r.str("lat")), lng = num(r.str("lng"));
            List<Map<String, Object>> stations = stations();
            synchronized (stations) {
                // the first look-up lays out a ring of stations around the asker (about 1.5 km apart)
                if (stations.isEmpty()) for (int i = 0; i < 6; i++) stations.add(station("Station " + (i + 1),
                        lat + 0.015 * Math.cos(i * Math.PI / 3), lng + 0.015 * Math.sin(i * Math.PI / 3), r.str("city_id")));
                List<Map<String, Object>> near = new ArrayList<>(stations);
                near.sort((a, b) -> Double.compare(meters(a, lat, lng), meters(b, lat, lng)));
                return base(near);
            }
        });
        on("getStationDirections", r -> base(directions(find(r.str("fromStationId")), find(r.str("toStationId")))));
        on("createRoute", r -> {
            Map<String, Object> p = auth(r);
            if (!(r.body.get("stations") instanceof List)) return base(null);
            List<Map<String, Object>> stops = new ArrayList<>(), legs = new ArrayList<>();
            for (Object id : (List<?>) r.body.get("stations")) stops.add(find(String.valueOf(id)));
            for (int i = 0; i + 1 < stops.size(); i++) legs.add(Store.map("_id", Store.nextId(), "from", stops.get(i),
                    "to", stops.get(i + 1), "directions_data", directions(stops.get(i), stops.get(i + 1))));
            Map<String, Object> route = Store.map("id", Store.nextId(), "driver_id", p.get("_id"), "city_id", r.str("city_id"),
                    "driver_name", r.str("driver_name"), "rtl_driver_name", r.str("rtl_driver_name"), "stations", stops,
                    "directions", legs, "starts_at", hhmm(r.str("starts_at")), "is_active", true, "total_distance",
                    legs.stream().mapToInt(l -> (int) ((Map<?, ?>) l.get("directions_data")).get("distance")).sum(),
                    "unique_id", stops.size(), "createdAt", "", "updatedAt", "", "passed", -1);
            routes().put(String.valueOf(p.get("_id")), route);
            return base(route);
        });
        on("getActiveRoute", r -> {
            Map<String, Object> route = routes().get(r.str("driver_id"));
            if (route == null) throw new Server.Fail(404, Store.map("success", false, "code", 404, "message", "No active route"));
            return base(route);
        });
        Server.Handler status = r -> base(status(auth(r), r));
        on("getRouteStatus", status);
        on("getMetroRouteStatus", status);
        on("toggleRouteCycle", r -> {
            Map<String, Object> p = auth(r);
            p.put("is_metro_route_cycle_on", Boolean.parseBoolean(r.str("cycle")));
            return base(Store.map("success", true, "provider", Store.map("is_metro_route_cycle_on", p.get("is_metro_route_cycle_on"))));
        });
        on("pingRiders", r -> {
            Map<String, Object> route = routes().get(String.valueOf(auth(r).get("_id")));
            List<Object> users = new ArrayList<>();
            if (route != null) for (Map<String, Object> t : tickets(route)) users.add(Store.map("user_id", t.get("user_id"), "user_first_name", t.get("user_first_name")));
            return ok("message", users.size() + " riders notified", "data", Store.map("users", users));
        });
        // tickets: maps in the route's "tickets" list (booked by riders: {_id, user_id, user_first_name,
        // pickup_station, destination_station, board_status, ...}); one board entry per leg
        on("getMetroTickets", r -> {
            Map<String, Object> route = route(auth(r));
            List<Map<String, Object>> stops = (List<Map<String, Object>>) route.get("stations"), board = new ArrayList<>();
            Map<String, Object> legStatus = (Map<String, Object>) route.computeIfAbsent("leg_status", k -> new java.util.concurrent.ConcurrentHashMap<>());
            for (int i = 0; i + 1 < stops.size(); i++) {
                String from = String.valueOf(stops.get(i).get("id")), to = String.valueOf(stops.get(i + 1).get("id"));
                List<Object> tickets = new ArrayList<>();
                for (Map<String, Object> t : tickets(route)) if (from.equals(t.get("pickup_station"))) tickets.add(t);
                Map<?, ?> d = directions(stops.get(i), stops.get(i + 1));
                board.add(Store.map("key", from + "_" + to, "start_route", from, "end_route", to, "start_route_detail", stops.get(i),
                        "end_route_detail", stops.get(i + 1), "tickets", tickets, "status", legStatus.getOrDefault(from, 0),
                        "distance", ((Number) d.get("distance")).doubleValue(), "duration", ((Number) d.get("duration")).doubleValue()));
            }
            return base(board);
        });
        on("updateStartEndStation", r -> {
            Map<String, Object> route = route(auth(r));
            find(r.str("station"));
            // a leg, named by its start station (as the board sends it for both), is started (1) or ended (2)
            Map<String, Object> legStatus = (Map<String, Object>) route.computeIfAbsent("leg_status", k -> new java.util.concurrent.ConcurrentHashMap<>());
            List<Map<String, Object>> stops = (List<Map<String, Object>>) route.get("stations");
            for (int i = 0; i + 1 < stops.size(); i++) {
                if ("start".equals(r.str("type")) && r.str("station").equals(String.valueOf(stops.get(i).get("id")))) legStatus.put(r.str("station"), 1);
                if ("end".equals(r.str("type")) && r.str("station").equals(String.valueOf(stops.get(i).get("id")))) legStatus.put(r.str("station"), 2);
            }
            return ok("message", true, "data", true);
        });
        on("boardMetroTicket", r -> {
            Map<String, Object> t = ticket(route(auth(r)), r.str("ticket_id"));
            if (r.str("trip_id") != null && !r.str("trip_id").equals(String.valueOf(t.get("trip_id")))) throw new Server.Fail(200, Store.map("success", false, "code", 400, "message", "Ticket is not for this trip"));
            // a scanned ticket (no board_status sent) boards in while pending, out once in
            t.put("board_status", r.str("board_status") != null ? r.str("board_status") : "pending".equals(t.get("board_status")) ? "in" : "out");
            t.put("is_quick_board", Boolean.parseBoolean(r.str("is_quick_board")));
            return base(t);
        });
        // Fribe place search for the route editor over Payments.PLACES (search, by short id); the Places SDK stand-in's search is MapJobs'
        on("place/search", r -> Store.map("statusCode", 200, "message", "OK", "data", places(r.str("text")),
                "_pagination", Store.map("currentPage", 1, "total", places(r.str("text")).size(), "totalPage", 1)));
        on("place", r -> {
            String shortId = r.str("path").replaceFirst(".*/", "");
            for (Map<String, Object> p : Payments.PLACES) if (p.get("shortId").equals(shortId)) return Store.map("statusCode", 200, "message", "OK", "data", p);
            throw fail(404, "No such place");
        });
        on("getMetroHistory", Metro::history);
        on("getTripRequestStatus", r -> {
            for (Map<String, Object> t : trips()) if (t.get("_id").equals(r.str("trip_id"))) {
                List<Object> ticketsOfTrip = new ArrayList<>();
                Map<String, Object> route = routes().get(String.valueOf(t.get("driver_id")));
                if (route != null) for (Map<String, Object> k : tickets(route)) if (t.get("_id").equals(k.get("trip_id"))) ticketsOfTrip.add(k);
                return base(Store.map("trip", t, "tickets", ticketsOfTrip, "eta", null, "station_directions", t.get("station_directions"),
                        "stations_to_travelled_count", ((List<?>) t.get("station_directions")).size(), "driver", null));
            }
            throw fail(404, "Unknown trip " + r.str("trip_id"));
        });
        on("cancelMetroTicket", r -> {
            // the board sends the driver's token with the rider's user_id (no provider_id)
            Map<String, Object> p = r.str("token") == null ? null : Store.findProvider("token", r.str("token"));
            if (p == null) throw new Server.Fail(401, Store.map("success", false, "error_code", Accounts.E_TOKEN, "message", "Session expired"));
            Map<String, Object> route = route(p);
            Map<String, Object> t = ticket(route, r.str("ticket_id"));
            if (!String.valueOf(t.get("user_id")).equals(r.str("user_id"))) throw new Server.Fail(200, Store.map("success", false, "code", 400, "message", "Ticket is not this rider's"));
            t.put("status", "cancelled");
            t.put("cancel_reason", r.str("cancel_reason"));
            tickets(route).remove(t);
            return ok("code", "200", "message", "Rider cancelled", "data", true);
        });
    }

    /** The driver's metro trips, newest first, 10 a page, requested from from_date to to_date (yyyy-MM-dd) when given. */
    static Map<String, Object> history(Server.Req r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (trips()) {
            for (Map<String, Object> t : trips()) {
                String day = String.valueOf(t.get("requested_at")).substring(0, 10);
                if (String.valueOf(t.get("driver_id")).equals(r.str("driver_id")) && (r.str("from_date") == null || day.compareTo(r.str("from_date")) >= 0)
                        && (r.str("to_date") == null || day.compareTo(r.str("to_date")) <= 0)) mine.add(0, t);
            }
        }
        int page = r.str("page") == null ? 1 : Integer.parseInt(r.str("page"));
        return base(Store.map("results", new ArrayList<>(mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10)))));
    }

    /**
     * A rider's booking (made in the rider app, which calls nothing of this app's API): a metro trip
     * from station from to station to of the driver's route, with its pending ticket on the board.
     */
    public static Map<String, Object> book(String driverId, String firstName, int from, int to) {
        Map<String, Object> route = routes().get(driverId), p = Store.provider(driverId);
        List<Map<String, Object>> stops = (List<Map<String, Object>>) route.get("stations");
        Map<String, Object> a = stops.get(from), b = stops.get(to);
        String tripId = Store.nextId(), userId = Store.nextId();
        int number = trips().size() + 1;
        Map<String, Object> trip = Store.map("_id", tripId, "id", tripId, "unique_id", number, "driver_id", driverId,
                "confirm_driver_id", driverId, "current_driver_id", driverId, "driver_first_name", p.get("first_name"),
                "driver_last_name", p.get("last_name"), "driver_phone", p.get("phone"), "user_id", userId, "user_first_name", firstName,
                "user_last_name", "Rider", "pickup_station", a.get("id"), "destination_station", b.get("id"),
                "pickup_address", a.get("name"), "destination_address", b.get("name"), "pickup_location", a.get("lng_lat_coords"),
                "destination_location", b.get("lng_lat_coords"), "requested_at", java.time.Instant.now().toString().substring(0, 19) + ".000Z",
                "seats", 1, "total_amount", 2.0, "payment_method", "cash", "payment_status", "pending", "gender", "",
                "is_cancelled_by_user", false, "is_cancelled_by_driver", false, "is_cancelled_by_admin", false,
                "is_trip_cancelled", false, "is_trip_completed", false, "is_completed_by_admin", false, "is_paid", false,
                "is_scheduled", false, "createdAt", "", "updatedAt", "");
        List<Object> legs = new ArrayList<>(((List<?>) route.get("directions")).subList(from, to));
        trip.put("station_directions", legs);
        trips().add(trip);
        Map<String, Object> ticket = Store.map("_id", Store.nextId(), "unique_id", number, "trip_id", tripId, "user_id", userId,
                "user_first_name", firstName, "user_last_name", "Rider", "driver_id", driverId, "board_status", "pending",
                "status", "booked", "is_quick_board", false, "pickup_station", a.get("id"), "destination_station", b.get("id"),
                "pickup_station_detail", a, "destination_station_detail", b, "createdAt", "", "updatedAt", "");
        ticket.put("id", ticket.get("_id"));
        tickets(route).add(ticket);
        return ticket;
    }

    /** Passes every station the driver is within PASS_RADIUS of, in route order; the next one is upcoming. */
    static Map<String, Object> status(Map<String, Object> provider, Server.Req r) {
        Map<String, Object> route = route(provider);
        List<Map<String, Object>> stops = (List<Map<String, Object>>) route.get("stations");
        int passed = (int) route.get("passed");
        if (r.str("latitude") != null) {
            double lat = num(r.str("latitude")), lng = num(r.str("longitude"));
            while (passed + 1 < stops.size() && meters(stops.get(passed + 1), lat, lng) < PASS_RADIUS) passed++;
            route.put("passed", passed);
        }
        Map<String, Object> upcoming = passed + 1 < stops.size() ? stops.get(passed + 1) : null;
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> s : stops) ids.add(String.valueOf(s.get("id")));
        Map<String, Object> eta = null;
        if (upcoming != null && r.str("latitude") != null) {
            double m = meters(upcoming, num(r.str("latitude")), num(r.str("longitude")));
            eta = Store.map("distance", Math.round(m / 100) / 10.0, "duration", (double) Math.round(m / SPEED_MPS / 60));
        }
        return Store.map("passed_station", passed >= 0 ? stops.get(passed) : null, "upcoming_station", upcoming,
                "current_route_segment", upcoming, "current_route_stations", ids,
                "remaining_stations_route", new ArrayList<>(stops.subList(passed + 1, stops.size())), "eta", eta);
    }

    /** A straight line between the two stations: haversine length, time at SPEED_MPS, one encoded path. */
    static Map<String, Object> directions(Map<String, Object> from, Map<String, Object> to) {
        double[] a = coords(from), b = coords(to);
        int distance = (int) Math.round(meters(from, b[0], b[1]));
        String points = encode(a[0], a[1], 0, 0) + encode(b[0], b[1], a[0], a[1]);
        return Store.map("distance", distance, "duration", (int) Math.round(distance / SPEED_MPS), "routes",
                List.of(Store.map("legs", new ArrayList<>(), "overview_polyline", Store.map("points", points), "summary", "")));
    }

    static Map<String, Object> station(String name, double lat, double lng, String cityId) {
        return Store.map("id", Store.nextId(), "name", name, "rtl_name", name, "image", null, "city_id", cityId,
                "lng_lat_coords", List.of(lng, lat), "base_price", 2.0, "price_per_km", 0.5, "km_starts_after", 1.0,
                "unique_id", stations().size() + 1, "createdAt", "", "updatedAt", "");
    }

    static Map<String, Object> find(String id) {
        for (Map<String, Object> s : stations()) if (String.valueOf(s.get("id")).equals(id)) return s;
        throw fail(404, "Unknown station " + id);
    }

    static double[] coords(Map<String, Object> s) {
        List<?> c = (List<?>) s.get("lng_lat_coords");
        return new double[]{((Number) c.get(1)).doubleValue(), ((Number) c.get(0)).doubleValue()};
    }

    static double meters(Map<String, Object> s, double lat, double lng) {
        double[] c = coords(s);
        double dLat = Math.toRadians(lat - c[0]), dLng = Math.toRadians(lng - c[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(c[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded-polyline form of one point given the previous one. */
    static String encode(double lat, double lng, double prevLat, double prevLng) {
        StringBuilder out = new StringBuilder();
        for (long v : new long[]{Math.round(lat * 1e5) - Math.round(prevLat * 1e5), Math.round(lng * 1e5) - Math.round(prevLng * 1e5)}) {
            long e = v < 0 ? ~(v << 1) : v << 1;
            while (e >= 0x20) { out.append((char) ((0x20 | (e & 0x1f)) + 63)); e >>= 5; }
            out.append((char) (e + 63));
        }
        return out.toString();
    }

    static Map<String, Object> route(Map<String, Object> provider) {
        Map<String, Object> route = routes().get(String.valueOf(provider.get("_id")));
        if (route == null) throw fail(404, "No active route");
        return route;
    }

    static List<Map<String, Object>> tickets(Map<String, Object> route) {
        return (List<Map<String, Object>>) route.computeIfAbsent("tickets", k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    static Map<String, Object> ticket(Map<String, Object> route, String id) {
        for (Map<String, Object> t : tickets(route)) if (String.valueOf(t.get("_id")).equals(id)) return t;
        throw new Server.Fail(200, Store.map("success", false, "code", 404, "message", "Unknown ticket"));
    }

    static List<Map<String, Object>> places(String text) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : Payments.PLACES) if (String.valueOf(p.get("name")).toLowerCase().contains(String.valueOf(text).toLowerCase())) found.add(p);
        return found;
    }

    static Map<String, Object> base(Object data) { return ok("code", 200, "message", "", "data", data); }

    /** The app sends the picked time as an ISO instant whose clock part is the picked "HH:mm"; routes answer "HH:mm". */
    static String hhmm(String iso) { return iso != null && iso.length() >= 16 && iso.charAt(10) == 'T' ? iso.substring(11, 16) : iso; }

    static double num(String s) { return s == null ? 0 : Double.parseDouble(s); }

    static List<Map<String, Object>> stations() { return part("metro_stations", java.util.Collections.synchronizedList(new ArrayList<>())); }

    static List<Map<String, Object>> trips() { return part("metro_trips", java.util.Collections.synchronizedList(new ArrayList<>())); }

    static Map<String, Map<String, Object>> routes() { return part("metro_routes", new java.util.concurrent.ConcurrentHashMap<>()); }

    private static <T> T part(String name, T empty) {
        return (T) Store.STATE.computeIfAbsent(name, k -> empty);
    }
}

// Stands in for the app's socket server (part of the replacement server, see Server): the events the
// location service emits, each checked against the provider's token, recorded in Store and acked; a
// location for a trip is passed on to the trip's channel (Trips.emitUpdate).
package com.zalranix.server;

import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
final class Sockets {
    static final String UPDATE_LOCATION = "update_location";
    static final String UPDATE_TRIP_STOPS = "update_trip_stops";

    private Sockets() {}

    static void listen(SocketIOServer io) {
        io.addEventListener(UPDATE_LOCATION, Map.class, (client, data, ack) -> ack.sendAckData(location(data)));
        io.addEventListener(UPDATE_TRIP_STOPS, Map.class, (client, data, ack) -> ack.sendAckData(stops(data)));
    }

    private static Map<String, Object> checked(Map<String, Object> data) {
        Map<String, Object> provider = Store.provider(String.valueOf(data.get("provider_id")));
        return provider != null && provider.get("token") != null && provider.get("token").equals(data.get("token")) ? provider : null;
    }

    /** Records the fix(es), moves the provider, and answers the trip's distance (km) and time (min). */
    static Map<String, Object> location(Map<String, Object> data) {
        Map<String, Object> provider = checked(data);
        if (provider == null) return Store.map("success", false, "error_code", Accounts.E_TOKEN);
        List<double[]> fixes = fixes(data);
        if (fixes.isEmpty()) fixes.add(new double[]{num(data.get("latitude")), num(data.get("longitude")), System.currentTimeMillis()});
        data.put("time", System.currentTimeMillis());
        Store.locations().add(data);
        double[] last = fixes.get(fixes.size() - 1);
        provider.put("location", List.of(last[0], last[1]));
        if (data.get("bearing") != null) provider.put("bearing", num(data.get("bearing")));
        String trip = data.get("trip_id") == null ? null : String.valueOf(data.get("trip_id"));
        String id = String.valueOf(data.get("provider_id"));
        Map<String, Object> t = trip == null ? null : Trips.trips().get(trip);
        List<double[]> route = t == null || !id.equals(t.get("provider_id")) ? List.of() : tripFixes(t, List.of());
        double km = km(route);
        long minutes = route.isEmpty() ? 0 : Math.round((route.get(route.size() - 1)[2] - route.get(0)[2]) / 60000.0); // whole minutes, as ProviderLocationResponse reads them
        if (t != null && id.equals(t.get("provider_id"))) Trips.emitUpdate(t, false, Math.round(km * 1000) / 1000.0, minutes);
        return Store.map("success", true, "location_unique_id", data.get("location_unique_id"),
                "total_distance", Math.round(km * 1000) / 1000.0, "total_time", minutes);
    }

    /**
     * The fixes the trip's provider sent for it over the socket, plus extra ones (those sent with the
     * completion), taken since the trip started, by time, each once.
     */
    static List<double[]> tripFixes(Map<String, Object> t, List<double[]> extra) {
        Object started = t.get("started_at");
        if (started == null) return new ArrayList<>();
        List<double[]> all = new ArrayList<>(extra);
        synchronized (Store.locations()) {
            for (Map<String, Object> rec : Store.locations()) {
                if (!String.valueOf(t.get("_id")).equals(String.valueOf(rec.get("trip_id"))) || !String.valueOf(t.get("provider_id")).equals(String.valueOf(rec.get("provider_id")))) continue;
                List<double[]> sent = fixes(rec);
                all.addAll(sent.isEmpty() ? List.of(new double[]{num(rec.get("latitude")), num(rec.get("longitude")), num(rec.get("time"))}) : sent);
            }
        }
        java.util.TreeMap<String, double[]> out = new java.util.TreeMap<>();
        for (double[] fix : all) if (fix[2] >= num(started)) out.put(String.format("%020.0f %f %f", fix[2], fix[0], fix[1]), fix);
        return new ArrayList<>(out.values());
    }

    /** The length of a path of fixes. */
    static double km(List<double[]> fixes) {
        double km = 0;
        for (int i = 1; i < fixes.size(); i++) km += haversineKm(fixes.get(i - 1)[0], fixes.get(i - 1)[1], fixes.get(i)[0], fixes.get(i)[1]);
        return km;
    }

    /** Records the waiting-time stops of a trip and answers the trip's total waiting seconds. */
    static Map<String, Object> stops(Map<String, Object> data) {
        if (checked(data) == null) return Store.map("success", false, "error_code", Accounts.E_TOKEN);
        Object trip = data.get("trip_id");
        for (Object s : list(data.get("stops"))) {
            Map<String, Object> stop = (Map<String, Object>) s;
            Store.stops().add(Store.map("provider_id", data.get("provider_id"), "trip_id", trip, "start", stop.get("start"), "end", stop.get("end")));
        }
        double seconds = 0;
        for (Map<String, Object> stop : Store.stops()) {
            if (String.valueOf(trip).equals(String.valueOf(stop.get("trip_id")))) seconds += (num(stop.get("end")) - num(stop.get("start"))) / 1000;
        }
        return Store.map("success", true, "trip_id", trip, "total_waiting_time", seconds);
    }

    /** The "location" array: [[lat, lng, time], ...] or objects with latitude, longitude, time. */
    static List<double[]> fixes(Map<String, Object> data) {
        List<double[]> out = new ArrayList<>();
        for (Object o : list(data.get("location"))) {
            if (o instanceof List && ((List) o).size() >= 2) {
                List<Object> l = (List<Object>) o;
                out.add(new double[]{num(l.get(0)), num(l.get(1)), l.size() > 2 ? num(l.get(2)) : 0});
            } else if (o instanceof Map) {
                Map<String, Object> m = (Map<String, Object>) o;
                out.add(new double[]{num(m.get("latitude")), num(m.get("longitude")), num(m.get("time"))});
            }
        }
        return out;
    }

    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : List.of(); }

    static double num(Object o) { return o == null ? 0 : o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o)); }

    public static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

// Stands in for the app's home-map API (part of the replacement server, see Server): provider state
// with type details, go online/offline, the provider's vehicles and their choice, the city's service
// types, the heat map from recent pickups, the fare estimate, trips created for walk-in riders, and
// Google directions / geocode / distance matrix and Fribe reverse geocode / distance table worked out
// from the given points (a straight line, its haversine length, the nearest known city), and Google
// Places autocomplete / details over the known places.
package com.zalranix.server;

import static com.zalranix.server.Server.auth;
import static com.zalranix.server.Server.fail;
import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the app's home-map calls: provider state, vehicles and service types, heat map, fare
 * estimate and walk-in trips. It also answers map-service calls shaped like Google and Fribe
 * responses, working them out locally from the given points: a straight line, its haversine
 * length, durations at a fixed 30 km/h, and the nearest of three built-in cities within 100 km.
 * Trips and cities live in Store.STATE through part(), so Store.reset() drops them. The
 * getProviderDetail handler wraps the one that Accounts registered, so Accounts.register must run
 * before this class's register.
 */
@SuppressWarnings("unchecked")
public final class MapJobs {
    public static final int E_NO_VEHICLE = 700, E_NO_TYPE = 701, E_NO_CITY = 702, E_FIELD = 703;
    /** Assumed driving speed for durations, m/s (30 km/h). */
    static final double SPEED = 30 / 3.6;
    /** Pickups newer than this count for the heat map. */
    static final long HEAT_WINDOW_MS = 2 * 3600_000L;

    private MapJobs() {}

    /** Trips by id: those created here for walk-in riders (fields as the app's Trip model), accepted by their provider. */
    public static Map<String, Map<String, Object>> trips() { return part("trips", ConcurrentHashMap::new); }

    /** Known cities (name, country, country code, centre, currency unit) with their service types. */
    public static List<Map<String, Object>> cities() {
        return part("cities", () -> {
            List<Map<String, Object>> c = new ArrayList<>();
            c.add(city("1", "Muscat", "Oman", "OM", 23.588, 58.3829));
            c.add(city("2", "Mogadishu", "Somalia", "SO", 2.0469, 45.3182));
            c.add(city("3", "New York", "United States", "US", 40.7128, -74.006));
            return c;
        });
    }

    static Map<String, Object> city(String id, String name, String country, String code, double lat, double lng) {
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(Store.map("_id", id + "01", "typeid", "t1", "typename", "Sedan", "base_price", 1.0, "base_price_distance", 2.0,
                "price_per_unit_distance", 0.5, "price_for_total_time", 0.1, "min_fare", 2.0, "rich_area_surge_multiplier", 1.0,
                "surge_hours", new ArrayList<>(), "type_details", typeDetails("t1", "Sedan", id)));
        types.add(Store.map("_id", id + "02", "typeid", "t2", "typename", "Van", "base_price", 2.0, "base_price_distance", 2.0,
                "price_per_unit_distance", 0.8, "price_for_total_time", 0.15, "min_fare", 3.0, "rich_area_surge_multiplier", 1.0,
                "surge_hours", new ArrayList<>(), "type_details", typeDetails("t2", "Van", id)));
        return Store.map("_id", id, "full_city_name", name, "cityname", name, "country", country, "countryid", "c" + id,
                "country_code", code, "lat", lat, "lng", lng, "unit", 1, "citytypes", types);
    }

    static Map<String, Object> typeDetails(String typeId, String name, String cityId) {
        return Store.map("_id", typeId, "typename", name, "service_type", 1, "unit", 1, "country_id", "c" + cityId,
                "timezone", "UTC", "surge_start_hour", 0, "surge_end_hour", 0,
                "provider_min_wallet_amount_set_for_received_cash_request", 0.0,
                "is_check_provider_wallet_amount_for_received_cash_request", false);
    }

    static void register() {
        Server.Handler detail = Server.API.get("getProviderDetail");
        on("getProviderDetail", r -> {
            Map<String, Object> answer = (Map<String, Object>) detail.handle(r);
            ((Map<String, Object>) answer.get(Accounts.PROVIDER)).put("vehicle_detail", vehicles(auth(r)));
            Map<String, Object> type = cityType((String) auth(r).get("service_type"));
            if (type == null) type = homeType(auth(r));
            if (type != null) {
                Map<String, Object> details = Store.map();
                details.putAll((Map<String, Object>) type.get("type_details"));
                details.put("server_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") // as the app parses it
                        .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now()));
                answer.put("type_details", details);
            }
            return answer;
        });
        on("toggleProviderState", r -> {
            Map<String, Object> p = auth(r);
            int active = "1".equals(r.str("is_active")) ? 1 : 0;
            if (active == 1 && selected(p) == null) throw fail(E_NO_VEHICLE, "Choose a vehicle first");
            if (active == 1 && Boolean.TRUE.equals(p.get("is_documents_expired"))) throw fail(E_FIELD, "Documents expired");
            p.put("is_active", active);
            return ok("is_active", active);
        });
        on("getProviderVehicleList", r -> ok("vehicle_list", vehicles(auth(r))));
        on("changeCurrentVehicle", r -> {
            Map<String, Object> p = auth(r);
            Map<String, Object> chosen = null;
            for (Map<String, Object> v : vehicles(p)) if (String.valueOf(v.get("_id")).equals(r.str("vehicle_id"))) chosen = v;
            if (chosen == null) throw fail(E_NO_VEHICLE, "No such vehicle");
            for (Map<String, Object> v : vehicles(p)) v.put("is_selected", v == chosen);
            if (chosen.get("service_type") != null) p.put("service_type", chosen.get("service_type"));
            return ok("message", "Vehicle changed");
        });
        on("getVehicleTypes", r -> {
            Map<String, Object> p = auth(r);
            Map<String, Object> c = findCity(r.str("city"), r.str("country"), num(r.str("latitude")), num(r.str("longitude")));
            if (c == null) throw fail(E_NO_CITY, "Service is not provided in this city");
            p.put("city_id", c.get("_id"));
            Map<String, Object> city = Store.map();
            city.putAll(c);
            city.remove("citytypes");
            return ok("currency", Store.settings().get("currency_code"), "is_corporate_request", false, "city_detail", city,
                    "citytypes", c.get("citytypes"));
        });
        on("updateProviderType", r -> {
            Map<String, Object> p = auth(r);
            Map<String, Object> type = cityType(r.str("typeid"));
            if (type == null) throw fail(E_NO_TYPE, "No such service type");
            p.put("service_type", type.get("_id"));
            p.put("admintypeid", type.get("typeid"));
            Map<String, Object> v = selected(p);
            if (v != null) {
                v.put("service_type", type.get("_id"));
                v.put("typename", type.get("typename"));
            }
            return ok("message", "Type updated");
        });
        on("getHeatMapPoints", r -> {
            auth(r);
            List<List<Double>> points = new ArrayList<>();
            long since = System.currentTimeMillis() - HEAT_WINDOW_MS;
            for (Map<String, Object> t : trips().values()) {
                Object at = t.getOrDefault("created_ms", t.get("requested_at")); // walk-in trips, or requests (Trips)
                if (at != null && (Long) at >= since) points.add((List<Double>) t.get("sourceLocation"));
            }
            List<Object> groups = new ArrayList<>();
            if (!points.isEmpty()) groups.add(Store.map("center", points.get(0), "intensity", points.size(), "locations", points));
            return ok("pickup_locations", groups);
        });
        on("getEtaEstimate", r -> {
            Map<String, Object> type = cityType(r.str("service_type_id"));
            if (type == null) throw fail(E_NO_TYPE, "No such service type");
            return ok("estimated_fare", fare(type, num(r.str("distance")), num(r.str("time")), "1".equals(r.str("is_surge_hours"))),
                    "trip_type", 0);
        });
        on("createTrip", r -> {
            Map<String, Object> p = auth(r);
            if (cityType(r.str("service_type_id")) == null) throw fail(E_NO_TYPE, "No such service type");
            for (String k : new String[]{"latitude", "longitude", "source_address", "first_name", "phone"}) {
                if (r.str(k) == null || r.str(k).isEmpty()) throw fail(E_FIELD, k + " is required");
            }
            String id = Store.nextId();
            Map<String, Object> t = new ConcurrentHashMap<>(Store.map("_id", id, "unique_id", trips().size() + 1,
                    "provider_id", p.get("_id"), "current_provider", p.get("_id"), "service_type_id", r.str("service_type_id"),
                    "source_address", r.str("source_address"), "destination_address", str(r.str("destination_address")),
                    "sourceLocation", List.of(num(r.str("latitude")), num(r.str("longitude"))),
                    "user_first_name", r.str("first_name"), "user_last_name", str(r.str("last_name")),
                    "user_email", str(r.str("email")), "user_country_phone_code", str(r.str("country_phone_code")),
                    "user_phone", r.str("phone"), "timezone", str(r.str("timezone")), "payment_mode", 1,
                    "is_surge_hours", "1".equals(r.str("is_surge_hours")) ? 1 : 0,
                    "surge_multiplier", r.str("surge_multiplier") == null ? 1.0 : num(r.str("surge_multiplier")),
                    "is_provider_accepted", 1, "is_provider_status", 2, "is_trip_cancelled", 0, "is_trip_completed", 0,
                    "is_trip_end", 0, "trip_type", 1, "created_ms", System.currentTimeMillis(), "created_at", Account.isoFormat().format(new java.util.Date()),
                    "user_create_time", java.time.Instant.now().toString()));
            if (r.str("d_latitude") != null && !r.str("d_latitude").isEmpty()) {
                t.put("destinationLocation", List.of(num(r.str("d_latitude")), num(r.str("d_longitude"))));
            }
            trips().put(id, t);
            p.put("trip_id", id);
            return ok("message", "Trip created", "trip_id", id);
        });
        // Google Places autocomplete and details (stubs/places' PlacesClient) over the Fribe place list, within the asked countries
        on("place/autocomplete", r -> {
            List<Object> found = new ArrayList<>();
            String query = str(r.str("input")).toLowerCase(java.util.Locale.ROOT), only = str(r.str("components")).toLowerCase(java.util.Locale.ROOT);
            for (Map<String, Object> p : Payments.PLACES) {
                Map<String, Object> c = findCity(null, null, num(p.get("latitude")), num(p.get("longitude")));
                if (!String.valueOf(p.get("name")).toLowerCase(java.util.Locale.ROOT).contains(query)
                        || (!only.isEmpty() && (c == null || !only.contains("country:" + String.valueOf(c.get("country_code")).toLowerCase(java.util.Locale.ROOT))))) continue;
                found.add(Store.map("place_id", p.get("_id"), "description", p.get("name") + ", " + p.get("formattedAddress"),
                        "main_text", p.get("name"), "secondary_text", p.get("formattedAddress")));
            }
            return Store.map("status", found.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", found);
        });
        on("place/details", r -> {
            for (Map<String, Object> p : Payments.PLACES) {
                if (p.get("_id").equals(r.str("place_id"))) return Store.map("status", "OK", "result", Store.map("place_id", p.get("_id"),
                        "name", p.get("name"), "address", p.get("formattedAddress"), "lat", p.get("latitude"), "lng", p.get("longitude")));
            }
            throw new Server.Fail(404, Store.map("status", "NOT_FOUND"));
        });
        // Google geocoding returns the real address at a point. Here the formatted address is just
        // the coordinates followed by the nearest built-in city and its country, and any point
        // more than 100 km from all three cities gives ZERO_RESULTS.
        Server.Handler geocode = r -> {
            double[] at = point(r.str("latlng"));
            Map<String, Object> c = findCity(null, null, at[0], at[1]);
            if (c == null) return Store.map("status", "ZERO_RESULTS", "results", List.of());
            List<Object> parts = List.of(
                    Store.map("long_name", c.get("cityname"), "short_name", c.get("cityname"), "types", List.of("administrative_area_level_1")),
                    Store.map("long_name", c.get("country"), "short_name", c.get("country_code"), "types", List.of("country")));
            String address = String.format(java.util.Locale.ROOT, "%.5f,%.5f, %s, %s", at[0], at[1], c.get("cityname"), c.get("country"));
            return Store.map("status", "OK", "results", List.of(Store.map("formatted_address", address, "address_components", parts,
                    "geometry", Store.map("location", Store.map("lat", at[0], "lng", at[1])))));
        };
        on("getGoogleGeocode", geocode);
        on("geocode", geocode);
        // Google's distance matrix answers one row per origin, with one element per destination,
        // measured along roads, and also lists the origin and destination addresses. Here only the
        // first "|"-separated origin and destination count, so there is a single row with a single
        // element, and there are no address lists. The distance is the straight-line haversine
        // length and the duration assumes 30 km/h; for 10,000 m that gives 10000 / 8.333 ≈ 1200 s.
        on("getGoogleDistanceMatrix", r -> {
            double[] a = point(r.str("origins")), b = point(r.str("destinations"));
            double m = haversine(a, b);
            return Store.map("status", "OK", "rows", List.of(Store.map("elements", List.of(Store.map("status", "OK",
                    "distance", Store.map("value", Math.round(m), "text", Math.round(m) + " m"),
                    "duration", Store.map("value", Math.round(m / SPEED), "text", Math.round(m / SPEED) + " s"))))));
        });
        on("reverse", r -> {
            double[] at = point(r.str("point"));
            Map<String, Object> c = findCity(null, null, at[1], at[0]);
            if (c == null) return Store.map("statusCode", 404, "message", "No place found", "data", null);
            return Store.map("statusCode", 200, "message", "OK", "data", Store.map("formattedAddress",
                    String.format(java.util.Locale.ROOT, "%.5f,%.5f", at[1], at[0]), "name", c.get("cityname"), "city", c.get("cityname"),
                    "country", c.get("country"), "countryCode", c.get("country_code"), "latitude", at[1], "longitude", at[0]));
        });
        Server.Handler table = r -> {
            double[] a = point(r.str("origin_latlng")), b = point(r.str("destination_latlg"));
            double m = haversine(new double[]{a[1], a[0]}, new double[]{b[1], b[0]});
            return Store.map("code", "Ok", "distances", List.of(List.of(0.0, m), List.of(m, 0.0)),
                    "durations", List.of(List.of(0.0, m / SPEED), List.of(m / SPEED, 0.0)));
        };
        on("getFribeDistance", table);
        on("getDistance", table);
        // Google Directions follows the road network and returns many steps. This handler returns
        // a single route with one leg and one step along a straight line from origin to
        // destination. Its polyline holds just those two points, and its distance and duration are
        // the haversine length and that length at 30 km/h.
        Server.Handler directions = r -> {
            double[] a = point(r.str("origin")), b = point(r.str("destination"));
            double m = haversine(a, b);
            Map<String, Object> start = Store.map("lat", a[0], "lng", a[1]), end = Store.map("lat", b[0], "lng", b[1]);
            Map<String, Object> distance = Store.map("value", Math.round(m), "text", Math.round(m) + " m");
            Map<String, Object> duration = Store.map("value", Math.round(m / SPEED), "text", Math.round(m / SPEED) + " s");
            Map<String, Object> line = Store.map("points", encode(a, b));
            Map<String, Object> step = Store.map("start_location", start, "end_location", end, "distance", distance,
                    "duration", duration, "polyline", line);
            return Store.map("status", "OK", "routes", List.of(Store.map("overview_polyline", line, "legs", List.of(Store.map(
                    "start_location", start, "end_location", end, "distance", distance, "duration", duration, "steps", List.of(step))))));
        };
        on("getDirections", directions);
        on("getGoogleDirections", directions);
    }

    /** base price, then distance past the base distance and the minutes, times the surge; never below the minimum fare. */
    static double fare(Map<String, Object> type, double metres, double seconds, boolean surge) {
        double km = metres / 1000;
        double f = num(type.get("base_price")) + Math.max(0, km - num(type.get("base_price_distance"))) * num(type.get("price_per_unit_distance"))
                + seconds / 60 * num(type.get("price_for_total_time"));
        if (surge) f *= Math.max(1, num(type.get("rich_area_surge_multiplier")));
        return Math.round(Math.max(f, num(type.get("min_fare"))) * 100) / 100.0;
    }

    /** The provider's vehicles (kept under "vehicles", answered as the provider's vehicle_detail). */
    static List<Map<String, Object>> vehicles(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.computeIfAbsent("vehicles", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    static Map<String, Object> selected(Map<String, Object> p) {
        for (Map<String, Object> v : vehicles(p)) if (Boolean.TRUE.equals(v.get("is_selected"))) return v;
        return null;
    }

    /** A provider without a type yet: the first type of its city (by city_id, country, or phone code's country). */
    static Map<String, Object> homeType(Map<String, Object> p) {
        String country = (String) p.get("country");
        for (Map<String, Object> c : Store.countries()) {
            if (country == null && String.valueOf(c.get("countryphonecode")).equals(p.get("country_phone_code"))) country = (String) c.get("countryname");
        }
        for (Map<String, Object> c : cities()) {
            if (c.get("_id").equals(p.get("city_id")) || (p.get("city_id") == null && c.get("country").equals(country))) {
                return ((List<Map<String, Object>>) c.get("citytypes")).get(0);
            }
        }
        return null;
    }

    static Map<String, Object> cityType(String id) {
        for (Map<String, Object> c : cities()) {
            for (Map<String, Object> t : (List<Map<String, Object>>) c.get("citytypes")) if (String.valueOf(t.get("_id")).equals(id)) return t;
        }
        return null;
    }

    /** By city name (or the country's only city), else the nearest city within 100 km of the point. */
    static Map<String, Object> findCity(String name, String country, double lat, double lng) {
        for (Map<String, Object> c : cities()) if (c.get("cityname").equals(name)) return c;
        Map<String, Object> best = null;
        double bestM = 100_000;
        for (Map<String, Object> c : cities()) {
            double m = haversine(new double[]{lat, lng}, new double[]{num(c.get("lat")), num(c.get("lng"))});
            if (m < bestM || (best == null && c.get("country").equals(country))) { best = c; bestM = Math.min(m, bestM); }
        }
        return best;
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** "lat,lng" (Fribe: "lng,lat"; the first of several "|"-separated points). */
    static double[] point(String s) {
        if (s == null) throw fail(E_FIELD, "point is required");
        String[] p = s.split("\\|")[0].split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /** Google's encoded-polyline form of the points. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long d : new long[]{lat - lastLat, lng - lastLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20) { out.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static double num(Object o) { return o == null || String.valueOf(o).isEmpty() ? 0 : Double.parseDouble(String.valueOf(o)); }

    static String str(String s) { return s == null ? "" : s; }

    /** This class's state, dropped with the rest at Store.reset(). */
    private static <T> T part(String name, java.util.function.Supplier<T> init) {
        synchronized (Store.STATE) {
            Store.providers(); // the first call seeds the state
            return (T) Store.STATE.computeIfAbsent(name, k -> init.get());
        }
    }
}

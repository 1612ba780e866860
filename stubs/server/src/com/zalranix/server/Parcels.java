// Stands in for the app's parcel API (part of the replacement server, see Server): parcel orders
// offered to a driver, their statuses (pending, accepted / rejected, with_captain, delivered), the
// receiver's PIN check, the rating, and parcels shifted to another driver by their QR code.
package com.zalranix.server;

import static com.zalranix.server.Server.ok;
import static com.zalranix.server.Server.on;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Parcels {
    private Parcels() {}

    /** Orders by id; each order is a map of its JSON fields (pin included). */
    static Map<String, Map<String, Object>> orders() {
        synchronized (Store.STATE) {
            return (Map<String, Map<String, Object>>) Store.STATE.computeIfAbsent("parcel_orders", k -> new ConcurrentHashMap<>());
        }
    }

    /** A customer's new order for a driver (from Central Station to City Mall, see Payments.PLACES): numbered, stored as pending and pushed on parceleem_get_new_request_<driver>. */
    public static Map<String, Object> create(String driverId, String pin, String parcelId, String shiftParcelCode) {
        Map<String, Object> order = Collections.synchronizedMap(Store.map("_id", Store.nextId(), "unique_id", orders().size() + 1, "driver_id", driverId, "status", "pending",
                "pin", pin, "parcel_id", parcelId, "shift_parcel_code", shiftParcelCode, "receiver_name", "Receiver of " + parcelId,
                "pickup_address", "1 Station Road", "destination_address", "20 Market Street",
                "pickup_latitude", 23.5880, "pickup_longitude", 58.3829, "destination_latitude", 23.6000, "destination_longitude", 58.4100));
        orders().put((String) order.get("_id"), order);
        Store.emitParcelRequest(driverId, Store.map("order_id", order.get("_id")));
        return order;
    }

    static void register() {
        on("parcels", r -> ok("data", view(order(segment(r, 1), r.str("driver_id")))));
        on("order-status", r -> {
            String status = r.str("status");
            if (!"accepted".equals(status) && !"rejected".equals(status)) throw refuse(400, "Unknown status");
            return move(r, "pending", status);
        });
        on("delivery-started", r -> move(r, "accepted", "with_captain"));
        on("delivery-completed", r -> {
            Map<String, Object> order = order(r.str("order_id"), r.str("driver_id"));
            if (!String.valueOf(order.get("pin")).equals(r.str("code"))) throw refuse(400, "Wrong PIN");
            return move(r, "with_captain", "delivered");
        });
        on("rating", r -> {
            for (Map<String, Object> order : orders().values()) {
                if ("delivered".equals(order.get("status")) && order.get("rating") == null && String.valueOf(order.get("driver_id")).equals(r.str("provider_id"))) {
                    order.put("rating", String.valueOf(r.body.get("rating")));
                    order.put("comment", String.valueOf(r.body.get("comment")));
                    return ok("message", "Thanks for rating");
                }
            }
            throw refuse(404, "No delivered order to rate");
        });
        on("shift-parcel", r -> {
            String parcelId = segment(r, 2);
            for (Map<String, Object> order : orders().values()) {
                if (parcelId.equals(order.get("parcel_id")) && String.valueOf(order.get("shift_parcel_code")).equals(r.str("shift_parcel_code"))) {
                    Map<String, Object> shift = Store.map("request_id", Store.nextId(), "driver_id", r.str("driver_id"));
                    order.put("shift_request", shift);
                    Store.emit("parceleem_shift_order_to_driver_" + order.get("driver_id"), Store.map("order_id", order.get("_id"), "parcel_id", parcelId, "request_id", shift.get("request_id")));
                    return ok("message", "Parcel shift requested");
                }
            }
            throw refuse(404, "Unknown parcel code");
        });
        on("accept-shift-parcel", r -> {
            String requestId = segment(r, 1), parcelId = segment(r, 3);
            for (Map<String, Object> order : orders().values()) {
                Map<String, Object> shift = (Map<String, Object>) order.get("shift_request");
                if (parcelId.equals(order.get("parcel_id")) && shift != null && requestId.equals(shift.get("request_id"))) {
                    order.put("driver_id", shift.get("driver_id"));
                    order.remove("shift_request");
                    return ok("message", "Parcel shifted");
                }
            }
            throw refuse(404, "No such shift request");
        });
    }

    /** The n-th path segment from the end (1 = last). */
    private static String segment(Server.Req r, int n) {
        String[] seg = r.str("path").split("/");
        return seg[seg.length - n];
    }

    private static Map<String, Object> order(String orderId, String driverId) {
        Map<String, Object> order = orderId == null ? null : orders().get(orderId);
        if (order == null || !String.valueOf(order.get("driver_id")).equals(driverId)) throw refuse(404, "Order not found");
        return order;
    }

    private static Map<String, Object> move(Server.Req r, String from, String to) {
        Map<String, Object> order = order(r.str("order_id"), r.str("driver_id"));
        synchronized (order) {
            if (!from.equals(order.get("status"))) throw refuse(409, "The order is " + order.get("status"));
            order.put("status", to);
        }
        Store.emit("parceleem_order_" + order.get("_id"), view(order));
        return ok("message", "Order " + to);
    }

    /** The order as the driver sees it (no PIN). */
    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> copy = new LinkedHashMap<>(order);
        copy.remove("pin");
        copy.remove("shift_parcel_code");
        return copy;
    }

    /** An HTTP error answer (the app's parcel calls fail on a non-2xx status). */
    private static Server.Fail refuse(int status, String message) {
        return new Server.Fail(status, Store.map("success", false, "message", message));
    }
}

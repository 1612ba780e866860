/*
 * Exercises the local server from plain JVM tests. It is started once for the class and its Store
 * is reset before every test, so each test begins from the seeded accounts. The post helper sends
 * a JSON body to the server's mobility API and parses the reply into a map; two tests drive the
 * sign-in rules through it. A third connects the app's socket.io client, emits a location update
 * and reads the outcome from Store.
 */
package com.zalranix.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalranix.server.Accounts;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The server replacement's account rules over HTTP, and its socket.io endpoint with the app's client. */
public class ServerTest {

    @BeforeClass
    public static void startServer() {
        Server.start();
    }

    @Before
    public void reset() {
        Store.reset();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String method, Object... kv) throws Exception {
        // Keys and values alternate in kv, as in every call here; Store.map turns them into the
        // JSON body, posted to BASE_URL plus mobility/v1/api/ plus the method name.
        HttpRequest request = HttpRequest.newBuilder(URI.create(Server.BASE_URL + "mobility/v1/api/" + method))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new ObjectMapper().writeValueAsString(Store.map(kv)))).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        // Jackson reads small JSON integers into Integer, so assertions such as assertEquals(602,
        // ...) compare boxed Integers and pass.
        return new ObjectMapper().readValue(body, Map.class);
    }

    @Test
    public void signInChecksTheStoredPassword() throws Exception {
        Map<String, Object> wrong = post("login", "login_by", "manual", "email", "driver@example.com", "password", "654321");
        assertEquals(false, wrong.get("success"));
        assertEquals(602, wrong.get("error_code"));

        // The capitalised email still signs in and matches the provider found by the lower-case
        // one, so the sign-in email lookup ignores that difference in case.
        Map<String, Object> right = post("login", "login_by", "manual", "email", "Driver@example.com", "password", "123456");
        assertEquals(true, right.get("success"));
        Map<String, Object> provider = Store.findProvider("email", "driver@example.com");
        assertEquals(provider.get("token"), ((Map<?, ?>) right.get(Accounts.PROVIDER)).get("token"));
    }

    @Test
    public void phoneSignInNeedsTheIssuedOtp() throws Exception {
        assertEquals(true, post("sendOtp", "phone", "5550100", "country_code", "+1").get("success"));
        String code = Store.otp("+1", "5550100");
        // Whatever code the server issued, the wrong code differs from it: 000000 unless that was
        // issued, then 111111.
        String wrongCode = code.equals("000000") ? "111111" : "000000";

        assertEquals(604, post("login", "login_by", "manual", "phone", "5550100", "code", wrongCode).get("error_code"));
        assertEquals(true, post("login", "login_by", "manual", "phone", "5550100", "country_code", "+1", "code", code).get("success"));
        // the code is used up
        assertEquals(604, post("login", "login_by", "manual", "phone", "5550100", "code", code).get("error_code"));
    }

    @Test
    public void socketLocationIsRecordedAndAcked() throws Exception {
        Map<String, Object> provider = Store.findProvider("email", "driver@example.com");
        provider.put("token", "t1");
        Socket socket = IO.socket(Server.BASE_URL).connect();
        // The ack callback runs on the socket client's thread; the queue hands its first argument
        // over to the test thread.
        BlockingQueue<Object> acks = new ArrayBlockingQueue<>(2);
        Map<String, Object> trip = com.zalranix.server.Trips.request((String) provider.get("_id"), Store.map(), java.util.List.of(2.0, 45.0), "",
                java.util.List.of(2.0, 45.01), "");
        trip.put("started_at", 0L); // a running trip: its fixes count
        try {
            JSONObject payload = new JSONObject().put("provider_id", provider.get("_id")).put("token", "t1").put("trip_id", trip.get("_id"))
                    .put("latitude", "2.0").put("longitude", "45.0").put("location_unique_id", 3)
                    .put("location", new JSONArray().put(new JSONArray().put(2.0).put(45.0).put(1000))
                            .put(new JSONArray().put(2.0).put(45.01).put(61000)));
            socket.emit("update_location", payload, (Ack) args -> acks.add(args[0]));
            // If no ack arrives within ten seconds, ack is null and the next line fails the test.
            JSONObject ack = (JSONObject) acks.poll(10, TimeUnit.SECONDS);
            assertTrue(ack.getBoolean("success"));
            // The two fixes are 0.01 degree apart, about 1.11 km on the earth's surface, which the
            // reported total must match within 0.01.
            assertEquals(1.112, ack.getDouble("total_distance"), 0.01);
            // One emit carrying two fixes leaves exactly one location record in the store.
            assertEquals(1, Store.locations().size());
            // The provider's stored position becomes the last fix, whose second coordinate is
            // 45.01.
            assertEquals(45.01, (Double) ((java.util.List<?>) provider.get("location")).get(1), 1e-9);
        } finally {
            socket.close();
        }
    }
}

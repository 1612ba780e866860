/*
 * Robolectric tests that send DriverApi calls to an in-process HttpServer and check what arrives.
 * api() starts a server on a free local port whose one handler records the last request's method,
 * path, Content-Type and body and answers with a fixed success JSON; stop() shuts it down after
 * each test. A third test checks how ApiClient rewrites hard-coded hosts and reads settings.
 */
package api2;

import com.sun.net.httpserver.HttpServer;
import com.zalranix.driver.models.responsemodels.ProviderDataResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.RequestBody;
import network.ApiCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DriverApi requests as the server replacement reads them. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    /**
     * Set by the handler before it replies, so they hold the request once execute returns.
     */
    private String method, path, contentType, body;

    private DriverApi api() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The fixed reply lets the tests check parsing too, through the provider id p9.
            byte[] answer = "{\"success\":true,\"provider\":{\"_id\":\"p9\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return new ApiClient().getClient("http://127.0.0.1:" + server.getAddress().getPort() + "/").create(DriverApi.class);
    }

    @After
    public void stop() {
        if (server != null) {
            // Delay 0 stops the server at once and frees the port.
            server.stop(0);
        }
    }

    @Test
    public void jsonBodyGoesToTheMethodsPath() throws Exception {
        // A JSON body must arrive as a POST to /api/login with a JSON content type and its fields
        // intact.
        ApiCall<ProviderDataResponse> call = api().login(Collections.singletonMap("client-type", "android_driver"),
                ApiClient.toRequestBody(new JSONObject().put("email", "a@x").put("password", "pw")));
        ProviderDataResponse answer = call.execute().body();
        assertEquals("POST", method);
        assertEquals("/api/login", path);
        assertTrue(contentType.startsWith("application/json"));
        JSONObject sent = new JSONObject(body);
        assertEquals("a@x", sent.getString("email"));
        assertEquals("pw", sent.getString("password"));
        assertEquals("p9", answer.getProvider().getId());
    }

    @Test
    public void multipartTextParts() throws Exception {
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("token", ApiClient.createTextBody("t1"));
        parts.put("document_id", ApiClient.toRequestBody(7));
        // No headers and a null second argument; only the two text parts are looked for in the
        // multipart body.
        api().uploadDocument(new HashMap<>(), null, parts).execute();
        assertEquals("/api/uploadDocument", path);
        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"token\"") && body.contains("t1"));
        assertTrue(body.contains("name=\"document_id\"") && body.contains("7"));
    }

    /** A host the code hard-codes goes to the settings URL of servers.xml. */
    @Test
    public void hardCodedHostsReadTheSettings() {
        ApiClient.init(RuntimeEnvironment.getApplication());
        // The host and its scheme are replaced by the settings URL with its /shift/ path, while
        // the rest of the path and the query are kept.
        assertEquals("http://127.0.0.1:18080/shift/v1/api/getZones?city_id=1",
                ApiClient.resolve("https://shift-api.example/v1/api/getZones?city_id=1"));
        assertEquals("http://127.0.0.1:18080/", ApiClient.setting("base_url"));
    }
}

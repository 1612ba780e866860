/*
 * Checks that a HomeViewModel, wired by hand through the same factories the app's modules use,
 * fetches the driver's active route plan from the test server. The test first creates a plan for
 * driver 1001 in city c1 with a raw JSON POST, then writes those ids into the shared preferences
 * file, builds the view model, calls loadShifts and polls the route status flow. It then asserts
 * that the server recorded getActiveRoutePlan and that the event reports success.
 */
package com.zalranix.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api2.ApiClient;
import app.request.SessionStore;
import appmodule.HttpClientFactory;
import shiftnetwork.ShiftApiFactory;
import shiftnetwork.ShiftNetworkModule;
import shiftnetwork.ShiftRepositoryFactory;
import shiftnetwork.ShiftRetrofitFactory;

import com.zalranix.server.Server;
import com.zalranix.server.Store;
import com.zalranix.shift.ui.screen.home.HomeViewModel;
import com.zalranix.shift.ui.screen.home.RouteEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShiftJobsTest {

    @BeforeClass
    public static void server() { Server.start(); }

    /**
     * Polls up to 100 times with 50 ms sleeps and never fails by itself; the assertNotNull after
     * it catches a timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void homeLoadsTheDriversActiveRoutePlan() throws Exception {
        // Writing to the output stream turns this into a POST, creating the plan the view model
        // should find.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/createRoutePlan").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"driver_id\":\"1001\",\"city_id\":\"c1\",\"shift_starts_at\":\"08:00\",\"timezone\":\"UTC\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; 200 means the plan exists before the app
        // code runs.
        assertEquals(200, c.getResponseCode());
        // These ids match the posted plan's driver_id and city_id, or the load would find no plan.
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE)
                .edit().putString("provider_id", "1001").putString("city_id", "c1").commit();

        // What HomeScreen's LaunchedEffect calls, on the view model the app's component builds (the activity
        // cannot start yet: its Hilt application and DaggerAppComponent are still excluded).
        Context app = RuntimeEnvironment.getApplication();
        // ApiClient needs the application context, which the app's Application would otherwise
        // give it.
        ApiClient.init(app);
        SessionStore store = new SessionStore(app);
        // One module instance feeds all three factories: HTTP client, Retrofit, API, then
        // repository.
        ShiftNetworkModule module = new ShiftNetworkModule();
        HomeViewModel model = new HomeViewModel(store, ShiftRepositoryFactory.provide(module, ShiftApiFactory.provide(module,
                ShiftRetrofitFactory.provide(module, HttpClientFactory.provide(store)))), app);
        model.loadShifts(app);
        // The flow stays null until loadShifts has an answer, so its first value is the result.
        waitFor(() -> model.getRouteStatusFlow().getValue() != null);

        assertTrue(Store.calls().contains("getActiveRoutePlan"));
        RouteEvent shown = model.getRouteStatusFlow().getValue();
        assertNotNull(shown);
        assertTrue(shown.getSuccess());
    }
}

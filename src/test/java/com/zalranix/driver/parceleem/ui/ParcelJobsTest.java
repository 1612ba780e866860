package com.zalranix.driver.parceleem.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalranix.server.Parcels;
import com.zalranix.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api2.ApiClient;
import app.parcel.ApiCallback;
import app.request.SessionStore;
import appmodule.HttpClientFactory;
import parceldata.ParceleemRepository;
import parcelmodule.ParcelApiFactory;
import parcelmodule.ParcelRetrofitFactory;
import parcelmodule.ParceleemRepositoryFactory;

/**
 * The screens (QrScannerActivity, ParceleemOrderDetailActivity) cannot start yet: they are Hilt
 * activities and the app's Application / DaggerAppComponent are not in the build. So these tests
 * drive what the screens' scan callback and slider call: the view models, wired as the DI modules wire them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelJobsTest {
    private SessionStore store;
    private ParceleemRepository repository;
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final ApiCallback<String> callback = new ApiCallback<String>() {
        @Override public void onSuccess(String data) { answer.set("ok: " + data); }
        @Override public void onError(String message) { answer.set("error: " + message); }
        @Override public void showError(String message) { answer.set("error: " + message); }
    };

    @BeforeClass
    public static void server() {
        Server.start();
    }

    private void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", "1001").putString("session_token", "t").commit();
        ApiClient.init(app); // in the app the Application provides this context
        store = new SessionStore(app);
        repository = ParceleemRepositoryFactory.provide(ParcelApiFactory.provide(
                ParcelRetrofitFactory.provide(HttpClientFactory.provide(store))), store);
    }

    private String awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return answer.get();
    }

    /** J52: the scanned code of another driver's parcel asks the server to shift it to this driver. */
    @Test
    public void scannedParcelCodeRequestsTheShift() throws Exception {
        signIn();
        Map<String, Object> order = Parcels.create("2002", "4321", "P52", "C52");
        new QrScanVM(repository).submitParcelCode("C52", "P52", callback);
        assertEquals("ok: Parcel shift requested", awaitAnswer());
        assertEquals("1001", ((Map<?, ?>) order.get("shift_request")).get("driver_id"));
    }

    /** J51: the owner accepts a shift request from the detail screen; the parcel moves to the other driver. */
    @Test
    public void acceptingAShiftRequestMovesTheParcel() throws Exception {
        signIn();
        Map<String, Object> order = Parcels.create("1001", "4321", "P51", "C51");
        Map<String, Object> shift = new HashMap<>();
        shift.put("request_id", "R51");
        shift.put("driver_id", "2002");
        order.put("shift_request", shift);
        new ParceleemDetailVM(store, repository).fetchParcelDetail("R51", "P51", callback);
        assertEquals("ok: Parcel shifted", awaitAnswer());
        assertEquals("2002", order.get("driver_id"));
    }
}

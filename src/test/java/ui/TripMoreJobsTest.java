/*
 * Robolectric tests that drive the driver app's main screen against an in-process server and check
 * both the screens and the server's records. The setup before each test resets the seeded provider
 * record, the app's preferences and the simulated GPS position. After that, startMap builds the
 * activity and waits for its start-up calls, requestTrip pushes a ride request, slideTo moves a
 * trip to its next step and fix feeds GPS positions. Store, Trips and MapJobs are static and
 * shared by every test, so each test restores what it changes.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.TripJobsTest.await;
import static ui.TripJobsTest.steps;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.EberUpdateService;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.server.MapJobs;
import com.zalranix.server.Server;
import com.zalranix.server.Store;
import com.zalranix.server.Trips;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** J13 type choice, J15 walk-in trip, J17 time-out, J05/J18/J19/J22 an accepted trip tracked and priced (the rest: TripJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class TripMoreJobsTest {
    /**
     * The store's live record for provider 1001: edits here change what the server answers, and
     * the server's own writes show up here too.
     */
    private Map<String, Object> provider;
    private MainDrawerActivity activity;
    private ActivityController<MainDrawerActivity> screen;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One server for the whole class; each test resets only the records it relies on.
     */
    @BeforeClass
    public static void server() { Server.start(); }

    /** The seeded provider, signed in, with a chosen Sedan, standing in Muscat. */
    @Before
    public void signIn() throws Exception {
        // Gives the app a fixed device id in Robolectric's settings store.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // Without these grants the app's location requests would be refused and activity.location
        // would stay null, so startMap would never finish waiting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        provider = Store.provider("1001");
        provider.put("token", "tok1001");
        // The provider starts offline; walkInTrip goes online through the app and waits for the
        // session to show 1.
        provider.put("is_active", 0);
        provider.put("service_type", "101");
        provider.put("admintypeid", "t1");
        // No trip in progress, so the map screen opens rather than a trip screen.
        provider.remove("trip_id");
        List<Object> vehicles = new CopyOnWriteArrayList<>();
        vehicles.add(Store.map("_id", "v1", "name", "Corolla", "model", "2020", "plate_no", "AB123", "service_type", "101",
                "is_selected", true, "is_document_uploaded", true));
        provider.put("vehicles", vehicles);
        // Blanking provider_id on every stored trip keeps a trip left over from another test from
        // being loaded as this provider's trip.
        for (Map<String, Object> t : Trips.trips().values()) t.put("provider_id", ""); // other tests' trips
        // commit() writes synchronously, so the signed-in session is in place before the activity
        // reads it.
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit().clear()
                .putString("provider_id", "1001").putString("session_token", "tok1001").commit();
        // The static progressDialog field outlives each test's activity; setting it to null by
        // reflection keeps a dialog from an earlier test's screen from carrying over.
        java.lang.reflect.Field dialog = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        fix(23.59, 58.38, 0);
    }

    @After
    public void close() {
        // screen stays null if a test fails before startMap builds the activity.
        if (screen != null) screen.pause().stop().destroy();
        provider.remove("trip_id");
    }

    /**
     * Offsets both the wall-clock time and the elapsed-realtime stamp by the same number of
     * seconds, so fix(..., 10) and fix(..., 20) look 10 s apart to the app even though they are
     * delivered at once.
     */
    private void fix(double lat, double lng, int second) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setAccuracy(5);
        at.setTime(System.currentTimeMillis() + second * 1000L);
        at.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + second * 1_000_000_000L);
        // Robolectric's shadow LocationManager hands the fix to the registered listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
    }

    /**
     * Null while no fragment with that tag is added.
     */
    private Fragment fragment(String tag) { return activity.getSupportFragmentManager().findFragmentByTag(tag); }

    private Fragment awaitFragment(String tag) throws InterruptedException {
        // Waiting for the view as well matters because callers call getView().findViewById right
        // away.
        await(() -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag);
    }

    private Fragment startMap() throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        activity = screen.get();
        Fragment map = awaitFragment("MapFragmentDriver");
        await(() -> activity.location != null && Store.calls().lastIndexOf("getProviderDetail") >= 0);
        // the provider's state came before the map's first fix: the type check waits for the screen's next start
        if (Store.calls().lastIndexOf("getVehicleTypes") < Store.calls().lastIndexOf("getProviderDetail")) screen.pause().stop().restart().start().resume();
        // Returns only once a type check has run after the latest provider state.
        await(() -> Store.calls().lastIndexOf("getVehicleTypes") > Store.calls().lastIndexOf("getProviderDetail"));
        return map;
    }

    private Map<String, Object> requestTrip() throws InterruptedException {
        // The request is only sent once the provider's socket is registered with the store, or it
        // would reach no one.
        await(() -> Store.sockets().containsValue("1001"));
        Map<String, Object> trip = Trips.request("1001", Store.map("first_name", "Rita", "last_name", "Rider", "phone", "5550111",
                "country_phone_code", "+968"), List.of(23.595, 58.385), "Pickup St", List.of(23.61, 58.41), "Drop Rd");
        awaitFragment("trip_fragment");
        return trip;
    }

    private void slideTo(Map<String, Object> trip, int id, String step) throws InterruptedException {
        SlideToActView slider = fragment("trip_fragment").getView().findViewById(id);
        // Calls the slider's listener directly instead of dragging, as if the slide had finished.
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        await(() -> steps(trip).contains(step));
    }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    /** The latest shown dialog holding the view id. */
    private static Dialog dialogWith(int id) throws InterruptedException {
        // A one-element array lets the lambda store its result; the loop keeps the last match in
        // getShownDialogs' order.
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** J13: a provider whose type is not the city's admin type is offered the city's type; yes makes it the provider's type. */
    @Test
    public void serviceTypeCheckOffersCityType() throws Exception {
        // Without an admin type the provider no longer matches the city's type, which triggers the
        // offer; yes should restore "t1".
        provider.remove("admintypeid");
        startMap();
        Dialog offer = dialogWith(R.id.btnCastYes);
        assertEquals(activity.getString(R.string.msg_visitor_type_not_exist), text(offer, R.id.tvDialogMessage));
        assertEquals("Sedan", text(offer, R.id.tvTypeName));
        assertTrue(text(offer, R.id.tvTypeDistancePriceValue).endsWith("/km")); // the city's unit 1
        // Only calls made after the click count, so an earlier getProviderDetail cannot end the
        // wait.
        int calls = Store.calls().size();
        offer.findViewById(R.id.btnCastYes).performClick();
        await(() -> Store.calls().subList(calls, Store.calls().size()).contains("getProviderDetail"));
        assertEquals("t1", provider.get("admintypeid"));
        assertEquals("Sedan", ((Map<?, ?>) ((List<?>) provider.get("vehicles")).get(0)).get("typename"));
    }

    /** J15: online, create a trip for a walk-in rider: place search (its dropdown row), fare (rich-area surge), create; the trip screen opens on it. */
    @SuppressWarnings("unchecked")
    @Test
    public void createTripForWalkInRider() throws Exception {
        // The first city's first type, the Sedan the seeded vehicle uses.
        Map<String, Object> sedan = (Map<String, Object>) ((List<?>) MapJobs.cities().get(0).get("citytypes")).get(0);
        sedan.put("rich_area_surge_multiplier", 1.5);
        try {
            walkInTrip();
        } finally {
            // Reset even if walkInTrip fails, so later tests see no surge.
            sedan.put("rich_area_surge_multiplier", 1.0);
        }
        Map<String, Object> trip = MapJobs.trips().get((String) provider.get("trip_id"));
        assertEquals(1, trip.get("is_surge_hours"));
        assertEquals(1.5, trip.get("surge_multiplier"));
    }

    private void walkInTrip() throws Exception {
        Fragment map = startMap();
        map.getView().findViewById(R.id.btnGoOnlineDialog).performClick();
        await(() -> activity.session.getIsActive() == 1);
        map.getView().findViewById(R.id.llCreateTrip).performClick();
        Dialog form = dialogWith(R.id.llRideNow);
        await(() -> !text(form, R.id.tvCreateSrcAddress).isEmpty());
        // The estimate before a destination is picked; the wait below ends when it changes.
        String zero = text(form, R.id.tvFareEst);
        AutoCompleteTextView to = form.findViewById(R.id.actvCreateDesAddress);
        to.setText("City");
        await(() -> to.getAdapter().getCount() > 0);
        // Builds the row the dropdown would show, inside a throwaway parent.
        android.view.View row = to.getAdapter().getView(0, null, new android.widget.FrameLayout(app)); // the dropdown's row
        assertEquals("City Mall", ((TextView) row.findViewById(R.id.tvPlaceName)).getText().toString());
        assertEquals("20 Market Street", ((TextView) row.findViewById(R.id.tvPlaceAddress)).getText().toString());
        // Picks position 0, the row checked above.
        to.getOnItemClickListener().onItemClick(null, null, 0, 0);
        await(() -> !zero.equals(text(form, R.id.tvFareEst)));
        assertNotEquals(zero, text(form, R.id.tvFareEst));
        ((TextView) form.findViewById(R.id.edtCreateFirstName)).setText("Walker");
        ((TextView) form.findViewById(R.id.edtCreateEmail)).setText("walker@example.com");
        ((TextView) form.findViewById(R.id.edtCreatePhone)).setText("5550123");
        form.findViewById(R.id.llRideNow).performClick();
        await(() -> provider.get("trip_id") != null && fragment("trip_fragment") != null);
        Map<String, Object> trip = MapJobs.trips().get((String) provider.get("trip_id"));
        assertEquals("Walker", trip.get("user_first_name"));
        assertEquals("5550123", trip.get("user_phone"));
        assertEquals("101", trip.get("service_type_id"));
        // The chosen place's coordinates, not the rider's typed text.
        assertEquals(List.of(23.6, 58.41), trip.get("destinationLocation"));
        assertEquals(trip.get("_id"), activity.session.getTripId());
    }

    /** J17: a request left unanswered until its countdown runs out is answered as a time-out, and the map comes back. */
    @Test
    public void unansweredRequestTimesOut() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        // Advances the main looper's clock one second past the response window, so the countdown
        // surely runs out.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(Trips.RESPOND_SECONDS + 1));
        await(() -> steps(trip).contains("timed_out") && fragment("MapFragmentDriver") != null);
        assertEquals(List.of("requested", "timed_out"), steps(trip));
        // A timed-out trip is left with no provider.
        assertEquals("", trip.get("provider_id"));
        assertTrue(fragment("MapFragmentDriver") != null);
    }

    private TextView view(int id) { return fragment("trip_fragment").getView().findViewById(id); }

    /**
     * J05, J18, J19, J22 on one trip: accepting it puts the location service in trip mode (fixes carry
     * the trip id, a stop is sent as waiting time); the pickup estimate shows in minutes and km; the
     * waiting counter runs at pickup; the fixes sent once started come back as totals and price the invoice.
     */
    @Test
    public void acceptedTripIsTrackedWaitedAndPricedFromItsFixes() throws Exception {
        Robolectric.buildActivity(com.zalranix.driver.SplashScreenActivity.class).setup(); // stores the settings
        await(() -> app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).contains("route_selection"));
        startMap();
        Map<String, Object> trip = requestTrip();
        // The location service is started in its foreground mode by hand and destroyed in the
        // finally block, so it does not outlive the test.
        Intent start = new Intent(app, EberUpdateService.class).setAction("com.zalranix.captain.startforeground");
        org.robolectric.android.controller.ServiceController<EberUpdateService> service =
                Robolectric.buildService(EberUpdateService.class, start).create().startCommand(0, 1);
        try {
            slideTo(trip, R.id.btnAccept, "coming");
            await(() -> view(R.id.tvEstimateTime).getText().toString().startsWith("1.5")); // 754 m at 30 km/h
            assertTrue(view(R.id.tvEstimateTime).getText().toString().startsWith("1.5"));
            assertTrue(view(R.id.tvEstimateDistance).getText().toString().startsWith("0.75"));
            // Four fixes at one spot 10 s apart, then a move at 50 s; while the trip is accepted
            // the stop should reach the store tagged with the trip id.
            for (int second = 10; second <= 40; second += 10) fix(23.592, 58.382, second); // stopped in traffic
            fix(23.594, 58.384, 50);
            await(() -> Store.stops().stream().anyMatch(stop -> trip.get("_id").equals(stop.get("trip_id"))));
            assertTrue(Store.locations().stream().anyMatch(l -> trip.get("_id").equals(l.get("trip_id"))));
            assertTrue(Store.stops().stream().anyMatch(stop -> trip.get("_id").equals(stop.get("trip_id"))));
            slideTo(trip, R.id.btnJobStatus, "arrived");
            TextView waited = view(R.id.tvWaitTime);
            // The pattern accepts a counter under ten seconds, such as 0:03.
            await(() -> waited.getVisibility() == android.view.View.VISIBLE && waited.getText().toString().matches("0:0\\d"));
            assertTrue(waited.getText().toString().matches("0:0\\d"));
            slideTo(trip, R.id.btnJobStatus, "started");
            // The first fix after the start is at the trip's pickup point.
            fix(23.595, 58.385, 60);
            await(() -> false);
            fix(23.6, 58.385, 70);
            // 23.595 to 23.6 is 0.005° of latitude, about 0.556 km, shown as 0.56.
            await(() -> view(R.id.tvEstimateDistance).getText().toString().startsWith("0.56")); // km driven since the start
            assertTrue(view(R.id.tvEstimateDistance).getText().toString().startsWith("0.56"));
            slideTo(trip, R.id.btnJobStatus, "completed");
            // Allows 0.01 km either way around 0.56.
            assertEquals(0.56, (Double) trip.get("total_distance"), 0.01);
            androidx.recyclerview.widget.RecyclerView rows = awaitFragment("invoice_fragment").getView().findViewById(R.id.rcvInvoice);
            await(() -> rows.getAdapter() != null);
            // A size ORed with EXACTLY equals MeasureSpec.makeMeasureSpec(size, EXACTLY); without
            // measure and layout the RecyclerView binds no rows and
            // findViewHolderForAdapterPosition gives null.
            rows.measure(1000 | android.view.View.MeasureSpec.EXACTLY, 4000 | android.view.View.MeasureSpec.EXACTLY);
            rows.layout(0, 0, 1000, 4000);
            android.view.View distanceRow = rows.findViewHolderForAdapterPosition(1).itemView; // km x 1.0 a km
            assertEquals("Distance", ((TextView) distanceRow.findViewById(R.id.tvTitle)).getText().toString());
            assertTrue(((TextView) distanceRow.findViewById(R.id.tvPriceValue)).getText().toString().contains("0.56"));
        } finally {
            service.destroy();
        }
    }
}

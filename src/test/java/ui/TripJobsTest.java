/*
 * Drives the home map and trip screens end to end under Robolectric, against an in-process server
 * started once for the class. Before each test, signIn seeds the shared server store and the
 * device state. Each test then launches MainDrawerActivity, waits for fragments by tag and acts
 * through views, sliders and dialogs, while await pumps the main looper. Assertions read both the
 * screen and the server's maps (provider, trips, call log), and the trip's history of steps is the
 * main record of how far a flow got. The helpers build on one another: startMap, requestTrip,
 * slideTo, acceptedTrip.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.ChatActivity;
import com.zalranix.driver.MainDrawerActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Home map and trip flow (J10–J23), from MainDrawerActivity as the app starts it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    /**
     * The server store's own provider map, changed in place, so tests both seed it and read the
     * server-side state back from it.
     */
    private Map<String, Object> provider;
    private MainDrawerActivity activity;
    /**
     * Kept so that close can tear the activity down; it stays null when a test never starts the
     * map.
     */
    private org.robolectric.android.controller.ActivityController<MainDrawerActivity> screen;

    /**
     * Started once per class, so its store carries over between tests, which is why
     * signedInInMuscat strips the provider from earlier trips.
     */
    @BeforeClass
    public static void server() { Server.start(); }

    /** The seeded provider signed in (the session the app stores), earlier tests' trips given away, standing in Muscat. */
    public static Map<String, Object> signedInInMuscat() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is set before the app reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // Both location permissions are granted up front, so the app can use the simulated fix
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Map<String, Object> provider = Store.provider("1001");
        provider.put("token", "tok1001");
        // Blanking provider_id on every stored trip stops trips from earlier tests from counting
        // as this provider's.
        for (Map<String, Object> t : Trips.trips().values()) t.put("provider_id", ""); // earlier tests' trips
        // The session id and token the app reads when it starts; commit writes them at once,
        // before any activity is built.
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", "1001").putString("session_token", "tok1001").commit();
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(23.59);
        at.setLongitude(58.38);
        at.setTime(System.currentTimeMillis());
        // A GPS fix at 23.59, 58.38 gives the location manager a current position close to the
        // pickup that requestTrip uses.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        return provider;
    }

    /** Signed in as the seeded provider with one chosen vehicle, standing in Muscat. */
    @Before
    public void signIn() {
        // Every test starts offline with service type 101 and one selected vehicle whose documents
        // are uploaded.
        provider = signedInInMuscat();
        provider.put("is_active", 0);
        provider.put("service_type", "101");
        // A copy-on-write list can be read and changed from different threads without
        // ConcurrentModificationException, as when chooseAnotherVehicle adds a row.
        List<Object> vehicles = new CopyOnWriteArrayList<>();
        vehicles.add(Store.map("_id", "v1", "name", "Corolla", "model", "2020", "plate_no", "AB123", "service_type", "101",
                "is_selected", true, "is_document_uploaded", true));
        provider.put("vehicles", vehicles);
    }

    @After
    public void close() {
        // Pause, stop and destroy in lifecycle order, so each test's activity is finished before
        // the next test starts.
        if (screen != null) screen.pause().stop().destroy();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps (about five seconds), running queued
        // main-thread work on each pass. It returns without an error on timeout, so the assertion
        // that follows is what fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One more idle after the condition holds runs any work posted by the step that satisfied
        // it.
        ShadowLooper.idleMainLooper();
    }

    private Fragment fragment(String tag) { return activity.getSupportFragmentManager().findFragmentByTag(tag); }

    private Fragment awaitFragment(String tag) throws InterruptedException {
        // Waiting for the view as well as the fragment ensures onCreateView has run before callers
        // look up views.
        await(() -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag);
    }

    private Fragment startMap() throws InterruptedException {
        // setup takes the activity through create, start and resume and makes it visible.
        screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        activity = screen.get();
        return awaitFragment("MapFragmentDriver");
    }

    static List<String> steps(Map<String, Object> trip) {
        List<String> out = new ArrayList<>();
        // Each history entry is a map holding a step name, and the list keeps the server's order,
        // which acceptArriveStart compares exactly.
        for (Object s : (List<?>) trip.get("history")) out.add((String) ((Map<?, ?>) s).get("step"));
        return out;
    }

    /** J16: a request sent on 'get_new_request_<id>' makes the map fetch the trip and open the trip screen. */
    private Map<String, Object> requestTrip() throws InterruptedException {
        // A request can only reach the app once its socket is registered for provider 1001, so the
        // test waits for that first.
        await(() -> Store.sockets().containsValue("1001"));
        // The pickup (23.595, 58.385) and drop are latitude–longitude lists; the pickup
        // coordinates and the rider's phone appear again in the intents checked later.
        Map<String, Object> trip = Trips.request("1001", Store.map("first_name", "Rita", "last_name", "Rider", "phone", "5550111",
                "country_phone_code", "+968"), List.of(23.595, 58.385), "Pickup St", List.of(23.61, 58.41), "Drop Rd");
        awaitFragment("trip_fragment");
        return trip;
    }

    private void slide(int id) {
        // Calls the slider's completion listener directly instead of simulating a drag.
        SlideToActView slider = fragment("trip_fragment").getView().findViewById(id);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
    }

    /** Slides, then waits for the server's step and the screen's next slider label. */
    private void slideTo(Map<String, Object> trip, int id, String step) throws InterruptedException {
        SlideToActView job = fragment("trip_fragment").getView().findViewById(R.id.btnJobStatus);
        // The status slider's label before the slide; a different label afterwards shows the
        // screen moved to its next state.
        String before = String.valueOf(job.getText());
        slide(id);
        // Both the server step and the label must change, so the next slide never acts on the
        // screen's previous state.
        await(() -> steps(trip).contains(step) && !before.equals(String.valueOf(job.getText())));
    }

    /** J10: the home map loads the provider's state and shows the chosen vehicle. */
    @Test
    public void homeMapLoadsProviderState() throws Exception {
        provider.put("rate", 4.5);
        Fragment map = startMap();
        // The rating is filled in from the server's data, so a non-null rating marks that the
        // provider state has loaded.
        await(() -> activity.session.getRating() != null);
        assertEquals("Corolla 2020", ((TextView) map.getView().findViewById(R.id.tvCarName)).getText().toString());
        assertEquals("AB123", ((TextView) map.getView().findViewById(R.id.tvCarPlateNo)).getText().toString());
        // The numeric rate 4.5 is stored in the session as the string "4.5".
        assertEquals("4.5", activity.session.getRating());
        assertEquals(1, activity.session.getIsApproved());
    }

    /** J10: when the settings request fails (an answer the app can't read), the home map opens all the same. */
    @Test
    @SuppressWarnings("unchecked")
    public void homeMapOpensWhenTheSettingsRequestFails() throws Exception {
        // Reads the server's private handler table so the original getProviderSettings handler can
        // be restored in the finally block.
        java.lang.reflect.Field api = Server.class.getDeclaredField("API");
        api.setAccessible(true);
        Server.Handler settings = ((Map<String, Server.Handler>) api.get(null)).get("getProviderSettings");
        // A body the app cannot parse replaces the normal answer; finally puts the handler back so
        // later tests get normal settings.
        Server.on("getProviderSettings", r -> "no settings".getBytes());
        try {
            assertTrue(startMap() != null);
        } finally {
            Server.on("getProviderSettings", settings);
        }
    }

    /** J11: go online, then offline; the server's provider and the session follow. */
    @Test
    public void goOnlineThenOffline() throws Exception {
        Fragment map = startMap();
        // The click waits until getVehicleTypes has been called after getProviderDetail, so it
        // lands after the map finishes loading.
        await(() -> Store.calls().lastIndexOf("getVehicleTypes") > Store.calls().lastIndexOf("getProviderDetail"));
        map.getView().findViewById(R.id.btnGoOnlineDialog).performClick();
        await(() -> activity.session.getIsActive() == 1);
        // The server's provider changes too, which shows the switch went through the server and
        // not only the session.
        assertEquals(1, provider.get("is_active"));
        map.getView().findViewById(R.id.btnGoOffline).performClick();
        await(() -> activity.session.getIsActive() == 0);
        assertEquals(0, provider.get("is_active"));
    }

    /** J16: the socket request reaches the trip screen with the trip's id in the session. */
    @Test
    public void socketRequestOpensTripScreen() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        // The session takes the trip id from the request that the socket delivered.
        assertEquals(trip.get("_id"), activity.session.getTripId());
        // Waiting for getTripStatus gives the trip screen its trip data before the pickup address
        // is read.
        await(() -> Store.calls().contains("getTripStatus"));
        assertEquals("Pickup St", ((TextView) fragment("trip_fragment").getView().findViewById(R.id.tvMapPickupAddress)).getText().toString());
    }

    /** J17: rejecting answers the server and returns to the map. */
    @Test
    public void rejectReturnsToMap() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        fragment("trip_fragment").getView().findViewById(R.id.btnReject).performClick();
        // The test waits for both the recorded rejection and the map fragment's return.
        await(() -> steps(trip).contains("rejected") && fragment("MapFragmentDriver") != null);
        assertTrue(fragment("MapFragmentDriver") != null);
    }

    /** J17, J18: accept (coming follows), arrived, started, each recorded by the server. */
    @Test
    public void acceptArriveStart() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        // Accepting records both accepted and coming, so slideTo waits for coming.
        slideTo(trip, R.id.btnAccept, "coming");
        slideTo(trip, R.id.btnJobStatus, "arrived");
        slideTo(trip, R.id.btnJobStatus, "started");
        // Comparing the exact list shows that no step was repeated or skipped.
        assertEquals(List.of("requested", "accepted", "coming", "arrived", "started"), steps(trip));
        assertEquals(Trips.STARTED, trip.get("is_provider_status"));
    }

    /** J19: end the started trip, see the invoice, rate the rider, back on the map. */
    @Test
    public void endTripInvoiceAndRating() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        slideTo(trip, R.id.btnAccept, "coming");
        slideTo(trip, R.id.btnJobStatus, "arrived");
        slideTo(trip, R.id.btnJobStatus, "started");
        // Completing the trip leads to the invoice screen.
        slideTo(trip, R.id.btnJobStatus, "completed");
        Fragment invoice = awaitFragment("invoice_fragment");
        RecyclerView rows = invoice.getView().findViewById(R.id.rcvInvoice);
        // The invoice rows get an adapter only after the invoice data arrives, so the test waits
        // before counting them.
        await(() -> rows.getAdapter() != null);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        invoice.getView().findViewById(R.id.btnInvoiceNext).performClick();
        Fragment feedback = awaitFragment("FeedbackFragment");
        ((RatingBar) feedback.getView().findViewById(R.id.ratingBar)).setRating(4);
        // The bar is set to 4 before done is pressed; the server stores it as the Double 4.0,
        // which is what the assertion compares.
        feedback.getView().findViewById(R.id.btnFeedBackDone).performClick();
        await(() -> steps(trip).contains("rated") && fragment("MapFragmentDriver") != null);
        assertEquals(4.0, trip.get("rating"));
        assertTrue(fragment("MapFragmentDriver") != null);
    }

    /** J20: cancel an accepted trip with a chosen reason. */
    @Test
    public void cancelWithReason() throws Exception {
        startMap();
        Map<String, Object> trip = requestTrip();
        slideTo(trip, R.id.btnAccept, "coming");
        fragment("trip_fragment").getView().findViewById(R.id.ivCancelTrip).performClick();
        // The cancel dialog is the latest dialog Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbReasonTwo).performClick();
        // The visible text of the second reason is what the server should store as cancel_reason.
        String reason = ((TextView) dialog.findViewById(R.id.rbReasonTwo)).getText().toString();
        dialog.findViewById(R.id.btnIamSure).performClick();
        await(() -> steps(trip).contains("cancelled") && fragment("MapFragmentDriver") != null);
        assertEquals(reason, trip.get("cancel_reason"));
        // An empty reason on both sides would pass the equality check, so the text must also be
        // non-empty.
        assertTrue(!reason.isEmpty());
    }

    /**
     * Map, request and accept: the shared start for the contact, route and chat tests.
     */
    private Map<String, Object> acceptedTrip() throws InterruptedException {
        startMap();
        Map<String, Object> trip = requestTrip();
        slideTo(trip, R.id.btnAccept, "coming");
        return trip;
    }

    private Intent clickForIntent(int id) {
        fragment("trip_fragment").getView().findViewById(id).performClick();
        // getNextStartedActivity returns and removes the oldest recorded intent, so each click's
        // intent is read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J21: call and WhatsApp the rider, navigate to the pickup with a maps app. */
    @Test
    public void callWhatsAppAndNavigate() throws Exception {
        acceptedTrip();
        Intent dial = clickForIntent(R.id.btnCallCustomer);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number joins the country code +968 with the phone 5550111 from requestTrip.
        assertEquals("tel:+9685550111", dial.getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=+9685550111", clickForIntent(R.id.btnWhatsAppCustomer).getDataString());
        Intent chooser = clickForIntent(R.id.ivNavigation);
        // Navigation opens a chooser, and the intent it wraps targets the pickup coordinates
        // 23.595,58.385.
        assertEquals("google.navigation:q=23.595,58.385", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /** J22: the route to pickup is drawn and stored on the trip; the trip's socket channel updates the ETA. */
    @Test
    public void routeLinesAndLiveEta() throws Exception {
        Map<String, Object> trip = acceptedTrip();
        // The server's trip holds the route to the pickup under triplocation once the app has
        // fetched and stored it.
        await(() -> trip.get("triplocation") != null && ((Map<?, ?>) trip.get("triplocation")).containsKey("googlePathStartLocationToPickUpLocation"));
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) fragment("trip_fragment").getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(map::set);
        // The test map's polylines list becomes non-empty once the route is drawn.
        await(() -> map.get() != null && !map.get().polylines.isEmpty());
        assertTrue(!map.get().polylines.isEmpty());
        // An update on the trip's channel with a time of 17.0 and a distance of 2.0, after which
        // the ETA text should begin with 17.
        Store.emitTripUpdate((String) trip.get("_id"), Store.map("driver_status", 1, "time", 17.0, "distance", 2.0));
        TextView eta = fragment("trip_fragment").getView().findViewById(R.id.tvEstimateTime);
        await(() -> eta.getText().toString().startsWith("17"));
        assertTrue(eta.getText().toString().startsWith("17"));
    }

    /** J23: from the trip screen, chat with the rider: the message goes to the trip's Firebase path and shows in the list. */
    @Test
    public void chatWithRider() throws Exception {
        Map<String, Object> trip = acceptedTrip();
        Intent open = clickForIntent(R.id.btnChat);
        // The intent from the chat button starts ChatActivity, so the chat gets its trip data just
        // as it does in the app.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((TextView) chat.findViewById(R.id.messageEditText)).setText("On my way");
        chat.findViewById(R.id.btnSend).performClick();
        RecyclerView list = chat.findViewById(R.id.rcvChat);
        await(() -> list.getAdapter().getItemCount() == 1);
        AtomicReference<Object> stored = new AtomicReference<>();
        // Listens on the database child named by the trip id and keeps the message of its first
        // child once one exists.
        FirebaseDatabase.getInstance().getReference().child((String) trip.get("_id")).addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { if (snapshot.getChildrenCount() > 0) stored.set(snapshot.getChildren().iterator().next().child("message").getValue()); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Both the stored message and a single list row must show the one sent message.
        await(() -> stored.get() != null);
        assertEquals("On my way", stored.get());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** J14: with the driver's heat-map switch on, recent pickups come back as a heat-map overlay on the home map. */
    @Test
    public void heatMapOfRecentPickups() throws Exception {
        // The heat_map flag is turned on before the map starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putBoolean("heat_map", true).commit();
        // A pickup stamped with the current time counts as recent, so the map should fetch it
        // through getHeatMapPoints and draw it.
        MapJobs.trips().put("h1", Store.map("_id", "h1", "sourceLocation", List.of(23.6, 58.4), "created_ms", System.currentTimeMillis()));
        Fragment home = startMap();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(map::set);
        await(() -> map.get() != null && !map.get().tileOverlays.isEmpty());
        assertTrue(Store.calls().contains("getHeatMapPoints"));
        // Exactly one tile overlay, the heat map, is on the map.
        assertEquals(1, map.get().tileOverlays.size());
    }

    /** J12: opening the vehicle sheet lists the provider's vehicles; choosing another one makes it the current vehicle. */
    @Test
    public void chooseAnotherVehicle() throws Exception {
        ((List<Object>) provider.get("vehicles")).add(Store.map("_id", "v2", "name", "Hiace", "model", "2019", "plate_no", "VN777",
                "service_type", "102", "is_selected", false, "is_document_uploaded", true));
        // The second vehicle, unselected and with service type 102, is added to the provider
        // before the map starts.
        Fragment home = startMap();
        home.getView().findViewById(R.id.sheetArrow).performClick();
        RecyclerView list = home.getView().findViewById(R.id.rcvSelectVehicle);
        // Two rows, v1 and the added v2.
        await(() -> list.getAdapter().getItemCount() == 2);
        ((adapters.VehicleListAdapter) list.getAdapter()).onServiceToggle(1, "v1", true);
        TextView name = home.getView().findViewById(R.id.tvCarName);
        await(() -> "Hiace 2019".equals(name.getText().toString()));
        assertEquals("Hiace 2019", name.getText().toString());
        // The server's copy of v2 is now marked as selected.
        assertEquals(true, ((Map<?, ?>) ((List<?>) provider.get("vehicles")).get(1)).get("is_selected"));
    }
}

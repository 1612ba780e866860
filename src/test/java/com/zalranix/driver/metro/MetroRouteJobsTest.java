/*
 * Robolectric tests of the metro driver screens against the local test server. signIn takes the
 * seeded provider, stores its id and session in preferences, fetches the nearby stations and puts
 * the simulated GPS fix on the first one. live() creates a three-station route and opens
 * MainDrawerActivity, and board() opens its ticket board. Tests book riders through Metro, press
 * the board, scanner, edit-route, ping or history controls, and poll Store's state until the
 * server records the change. Store.calls() is a shared request log: signIn notes its size and
 * close truncates it back to that size.
 */
package com.zalranix.driver.metro;

import static com.zalranix.driver.metro.MetroShiftJobsTest.waitFor;
import static com.zalranix.driver.metro.MetroShiftJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings.Secure;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.MetroHistoryDetailActivity;
import com.zalranix.driver.TripHistoryActivity;
import com.zalranix.server.Metro;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J60 ping riders, J62 board actions, J63 edit a route, J64 metro history detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MetroRouteJobsTest {
    /**
     * Provider id and station list are static because the static helper station() reads them;
     * signIn refreshes both before each test.
     */
    static String id;
    static JSONArray stations;
    Context app = RuntimeEnvironment.getApplication();
    ActivityController<?> screen;
    /**
     * The GPS fix at the first station, kept so the route editor can be given the same location
     * again.
     */
    Location here;
    /**
     * Size of Store's call log when this test began.
     */
    int calls;

    @After
    public void close() {
        // Only set once live() has built the drawer; tearing it down stops its screen before the
        // next test's requests start.
        if (screen != null) screen.pause().stop().destroy();
        // Locks the shared log while truncating it, so an append from a request still in flight
        // cannot interleave with the clear.
        synchronized (Store.calls()) { Store.calls().subList(calls, Store.calls().size()).clear(); } // others look for their own calls
    }

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() throws Exception {
        calls = Store.calls().size();
        Map<String, Object> p = Store.findProvider("email", "driver@example.com");
        p.put("token", "t6");
        // Later route posts and the Store lookups in route() are keyed by this id.
        id = String.valueOf(p.get("_id"));
        Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "5f2b9c0d1e3a4b68");
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", id).putString("session_token", "t6").putString("city_id", "c5")
                .putBoolean("metro_trip_open", true).commit();
        // Robolectric gives each test a fresh Application, so the API client is initialised again
        // against this one.
        api2.ApiClient.init(app);
        // Clears the static progress dialog field, so a dialog held from an earlier test is
        // neither reused nor waited on.
        java.lang.reflect.Field dialog = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        // Every sound source reports 500 ms long with no preparation delay, so playback does not
        // block or fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the device plays sounds
        // The order of this array fixes which station station(0) to station(3) return.
        stations = post("getNearbyStations", "{\"lat\":2.04,\"lng\":45.31,\"city_id\":\"c5\"}").getJSONArray("data");
        // the driver stands at the first station
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(station(0).latitude);
        here.setLongitude(station(0).longitude);
        // Stamped with the current time so the simulated fix counts as fresh.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static LatLng station(int i) throws Exception {
        JSONArray c = stations.getJSONObject(i).getJSONArray("lng_lat_coords");
        // Coordinates arrive longitude first and are swapped into LatLng; [45.31, 2.04] becomes
        // latitude 2.04, longitude 45.31.
        return new LatLng(c.getDouble(1), c.getDouble(0));
    }

    /** The route over the first three stations, from midnight, shown live. */
    MainDrawerActivity live() throws Exception {
        route3();
        screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        MainDrawerActivity a = (MainDrawerActivity) screen.get();
        // The upcoming-station label fills in only once the live route has loaded.
        waitFor(() -> ((TextView) a.findViewById(R.id.txtUpcomingStation)).length() > 0);
        return a;
    }

    void route3() throws Exception {
        // Creates the route over the first three station ids with a fixed start at UTC midnight.
        post("createRoute", "{\"provider_id\":\"" + id + "\",\"token\":\"t6\",\"starts_at\":\"2030-01-01T00:00:00.000Z\",\"stations\":[\""
                + stations.getJSONObject(0).get("id") + "\",\"" + stations.getJSONObject(1).get("id") + "\",\"" + stations.getJSONObject(2).get("id") + "\"]}");
    }

    /**
     * Store keeps one route per provider id, so this reads the record the server updates.
     */
    Map<String, Object> route() { return ((Map<String, Map<String, Object>>) Store.STATE.get("metro_routes")).get(id); }

    RecyclerView board(MainDrawerActivity a) throws Exception {
        a.findViewById(R.id.btnTicketsBoard).performClick();
        // Ready means the board list exists, has at least one row, and the progress message is
        // gone.
        waitFor(() -> a.findViewById(R.id.rvTickets) != null && ((RecyclerView) a.findViewById(R.id.rvTickets)).getChildCount() > 0 && idle(a));
        return a.findViewById(R.id.rvTickets);
    }

    static boolean idle(MainDrawerActivity a) { return a.findViewById(R.id.progress_message).getVisibility() == View.GONE; }

    /** J62: quick boarding boards a rider in, cancel removes another, then the leg is started and ended. */
    @Test
    public void ticketBoardBoardsCancelsAndStartsTheLeg() throws Exception {
        MainDrawerActivity a = live();
        Map<String, Object> in = Metro.book(id, "Amal", 0, 2), gone = Metro.book(id, "Badr", 0, 1);
        ticket(a, 0, R.id.btn_quick_boarding);
        waitFor(() -> "in".equals(in.get("board_status")));
        ticket(a, 1, R.id.btn_cancel_rider);
        waitFor(() -> "cancelled".equals(gone.get("status")));
        // Each slide advances the first station's leg status, first to 1 and then to 2.
        slide(a, 1);
        slide(a, 2); // the driver is within 2 km
    }

    void ticket(MainDrawerActivity a, int row, int button) throws Exception {
        ((RecyclerView) board(a).getChildAt(0).findViewById(R.id.rvSeats)).getChildAt(row).findViewById(R.id.icon_ticket_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    void slide(MainDrawerActivity a, int status) throws Exception {
        waitFor(() -> idle(a));
        SlideToActView slide = ((RecyclerView) a.findViewById(R.id.rvTickets)).getChildAt(0).findViewById(R.id.btnUpdateStation);
        // Calls the listener directly, which is the same path a completed drag takes.
        slide.getOnSlideCompleteListener().onSlideComplete(slide);
        // Polls the route's leg_status entry for the first station's id; Integer.valueOf is needed
        // for equals to match the boxed map value.
        waitFor(() -> Integer.valueOf(status).equals(((Map<?, ?>) route().get("leg_status")).get(stations.optJSONObject(0).opt("id"))));
    }

    /** J62: a scanned ticket QR ("tripId#ticketId") boards its rider in. */
    @Test
    public void ticketBoardBoardsAScannedTicket() throws Exception {
        MainDrawerActivity a = live();
        Map<String, Object> t = Metro.book(id, "Dana", 1, 2);
        board(a);
        a.findViewById(R.id.icon_scanner).performClick();
        // The scanned text is built as trip id, "#", ticket id, the format the board expects.
        assertTrue(CodeScanner.present(t.get("trip_id") + "#" + t.get("_id")) > 0);
        waitFor(() -> "in".equals(t.get("board_status")));
    }

    /** J63: the board's "edit route" opens the editor on the route; a place is searched, a station added, the route saved. */
    @Test
    public void editRouteAddsAStationAndSaves() throws Exception {
        MainDrawerActivity a = live();
        board(a);
        a.findViewById(R.id.edit_route).performClick();
        // The editor is built from the intent the board's edit button started.
        MetroSetRouteActivity s = Robolectric.buildActivity(MetroSetRouteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // A one-slot array, because the async callback cannot assign a local variable.
        GoogleMap[] map = {null};
        ((SupportMapFragment) s.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The location is simulated again once the map is ready, so the editor gets a fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        RecyclerView picked = s.findViewById(R.id.rvStations);
        // The editor starts with the route's three stations.
        waitFor(() -> picked.getAdapter().getItemCount() == 3);
        ((TextView) s.findViewById(R.id.editText)).setText("mall"); // Google place search
        RecyclerView found = s.findViewById(R.id.rvSearchList);
        waitFor(() -> found.getChildCount() > 0);
        found.getChildAt(0).findViewById(R.id.place).performClick();
        // Choosing the first search result moves the camera onto that place, at latitude 23.6.
        assertEquals(23.6, map[0].getCameraPosition().target.latitude, 1e-6);
        LatLng added = station(3);
        // station(3) is not on the route; its marker is found by exact position and clicked, which
        // adds it as a fourth station.
        map[0].clickMarker(map[0].markers.stream().filter(m -> m.getPosition().equals(added)).findFirst().get());
        // Keeps clicking create inside the poll until the time picker is the latest dialog.
        waitFor(() -> { s.findViewById(R.id.btnCreateRoute).performClick(); return ShadowDialog.getLatestDialog() instanceof TimePickerDialog; });
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(s::isFinishing);
        // Picking 7:45 is stored as "07:45", and the route now holds four stations.
        assertEquals("07:45", route().get("starts_at"));
        assertEquals(4, ((List<?>) route().get("stations")).size());
    }

    /** J60: "ping riders" on the live route notifies the route's riders and names them. */
    @Test
    public void liveRoutePingsRiders() throws Exception {
        MainDrawerActivity a = live();
        Metro.book(id, "Huda", 0, 1);
        Metro.book(id, "Omar", 1, 2);
        a.findViewById(R.id.btnPingRiders).performClick();
        waitFor(() -> a.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // Both booked riders' names appear in the snackbar, joined by ", " in booking order.
        assertTrue(((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString().contains("Huda, Omar"));
    }

    /** J64: trip history's metro tab lists the rider's trip; its detail shows the trip's three stations. */
    @Test
    public void metroHistoryDetailShowsTheTripStations() throws Exception {
        route3();
        Map<String, Object> t = Metro.book(id, "Sami", 0, 2);
        TripHistoryActivity h = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        RecyclerView list = h.findViewById(R.id.history_recycler_view);
        waitFor(() -> list.getAdapter() != null); // the trips tab's own load, which would take the list after the metro tab's,
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // and the next page its first layout may ask for
        java.lang.reflect.Field progress = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        progress.setAccessible(true);
        // The trips tab's load has ended once the static progress dialog is cleared.
        waitFor(() -> { try { return progress.get(null) == null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        h.findViewById(R.id.btn_metro).performClick();
        ArrayList<View> row = new ArrayList<>();
        // Scrolls round robin with at[0]++ % count; with 5 rows it visits positions 0, 1, 2, 3, 4,
        // 0 and so on until the ticket's text is on screen.
        int[] at = {0}; // with more than a page of metro trips, scrolling down loads the next page below: look at each row in turn
        waitFor(() -> { if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) list.scrollToPosition(at[0]++ % list.getAdapter().getItemCount());
            list.findViewsWithText(row, h.getString(R.string.ticket_no_s, t.get("unique_id").toString()), View.FIND_VIEWS_WITH_TEXT); return !row.isEmpty(); });
        // Clicks the whole row that holds the matched text, which opens the detail for that trip.
        list.findContainingItemView(row.get(0)).performClick();
        MetroHistoryDetailActivity d = Robolectric.buildActivity(MetroHistoryDetailActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        RecyclerView rows = d.findViewById(R.id.rvStations);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // The detail shows the ticket number as "#" followed by the trip's unique_id.
        assertEquals("#" + t.get("unique_id"), ((TextView) d.findViewById(R.id.ticketNumber)).getText().toString());
    }
}

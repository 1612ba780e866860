package com.zalranix.driver.metro;

import static com.zalranix.driver.metro.MetroShiftJobsTest.waitFor;
import static com.zalranix.driver.metro.MetroShiftJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zalranix.captain.R;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.shift.ShiftPlannerActivity;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api2.ApiClient;

/** J70: the shift ticket board and the shift trip map, opened as MainDrawerActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShiftBoardJobsTest {
    /**
     * The seeded driver's _id as a string, set again before each test; it is static because the
     * static route helper puts it in the request body.
     */
    static String id;

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() throws Exception {
        // The token stored on the server's provider record must equal the session_token preference
        // written below, or the app's requests would not match this driver.
        Map<String, Object> p = Store.findProvider("email", "driver@example.com");
        p.put("token", "t7");
        id = String.valueOf(p.get("_id"));
        Context app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        // City c7 here is the same city that stations() queries, so the route's stations belong to
        // the city the app runs in.
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", id).putString("session_token", "t7").putString("city_id", "c7").commit();
        ApiClient.init(app);
        // AppUtils keeps its progress dialog in a static field, so it is cleared by reflection;
        // otherwise a screen here could reuse a dialog tied to a window from an earlier test.
        java.lang.reflect.Field dialog = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /**
     * Quotes each id and joins them with "," inside the JSON array; for example ids a and b give
     * ["a","b"]. The start time lies far in the future and the token is t7.
     */
    static void route(String... stations) throws Exception {
        post("createRoute", "{\"provider_id\":\"" + id + "\",\"token\":\"t7\",\"starts_at\":\"2030-01-01T23:59:00.000Z\",\"stations\":[\""
                + String.join("\",\"", stations) + "\"]}");
    }

    /**
     * Asks for the stations of city c7 near one fixed point, and the tests index this data array
     * by position: 0 to 2 for the board test and 3 and 4 for shift mode, so the city needs at
     * least five stations.
     */
    static JSONArray stations() throws Exception {
        return post("getNearbyStations", "{\"lat\":2.04,\"lng\":45.31,\"city_id\":\"c7\"}").getJSONArray("data");
    }

    /**
     * Waits until contain_frame holds the MetroMapFragment, then takes the GoogleMap from its
     * child SupportMapFragment and waits for the given marker count. waitFor's assertTrue fails
     * the test if either wait runs out after 100 rounds.
     */
    static GoogleMap shiftMap(MainDrawerActivity a, int markers) throws Exception {
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.contain_frame) instanceof metro.ui.MetroMapFragment);
        Fragment shift = a.getSupportFragmentManager().findFragmentById(R.id.contain_frame);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) shift.getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(map::set);
        waitFor(() -> map.get() != null && map.get().markers.size() == markers);
        return map.get();
    }

    /** The shift trip map's board button opens the shift board: riders, scanner, drawer, Views planner, and back. */
    @Test
    public void shiftTicketBoardScansAndOpensPlanner() throws Exception {
        // Builds a three-station route, so shiftMap below waits for three markers.
        JSONArray st = stations();
        route(st.getJSONObject(0).getString("id"), st.getJSONObject(1).getString("id"), st.getJSONObject(2).getString("id"));
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        a.showShiftTrip();
        shiftMap(a, 3);
        a.findViewById(R.id.btn_ticket_board).performClick();
        // Runs the fragment transaction the board button posted, so contain_frame already holds
        // the board when it is read.
        ShadowLooper.idleMainLooper();
        Fragment board = a.getSupportFragmentManager().findFragmentById(R.id.contain_frame);
        assertTrue(board instanceof metro.ui.MetroTicketBoardFragment);
        RecyclerView riders = a.findViewById(R.id.rvTickets);
        assertTrue(riders.getAdapter().getItemCount() > 0);
        // Tapping the scanner icon shows the scanner card and changes the icon's own label to
        // hide_scanner.
        a.findViewById(R.id.icon_scanner).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scanner_card).getVisibility());
        assertEquals(a.getString(R.string.hide_scanner), ((android.widget.TextView) a.findViewById(R.id.icon_scanner)).getText().toString());
        androidx.drawerlayout.widget.DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        int[] state = {-1}; // the slide itself runs in draw(), which Robolectric never calls
        drawer.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int newState) { state[0] = newState; }
        });
        board.getView().findViewById(R.id.icon_drawer).performClick();
        // STATE_SETTLING shows that the drawer started to open, because its slide never reaches
        // the open state here.
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.STATE_SETTLING, state[0]);
        // The planner entry in the drawer starts ShiftPlannerActivity, and Robolectric only
        // records the intent, so the test checks the intent's target class.
        a.findViewById(R.id.planner).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ShiftPlannerActivity.class.getName(), next.getComponent().getClassName());
        a.findViewById(R.id.ticketBoardButton).performClick(); // back to the trip map
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.contain_frame) instanceof metro.ui.MetroMapFragment);
    }

    /** From the metro transport list, shift mode opens the shift trip map with the driver's route on it. */
    @Test
    @Config(qualifiers = "h1600dp") // room for the list under the map
    public void shiftModeShowsTheRouteOnTheTripMap() throws Exception {
        JSONArray st = stations();
        // Uses stations 3 and 4, so this route differs from the three-station route in the board
        // test.
        route(st.getJSONObject(3).getString("id"), st.getJSONObject(4).getString("id"));
        // put returns the previous mode, which the finally block writes back.
        Object mode = Store.provider(id).put("current_mode", "metro");
        try {
            shiftMode(st.getJSONObject(3).getString("name"));
        } finally { // the other classes' tests expect the seeded mode
            Store.provider(id).put("current_mode", mode);
        }
    }

    /**
     * Sets metro_trip_open, so MainDrawerActivity opens the metro live route and calls
     * getActiveRoute. It then opens the transport list, taps its fourth row and waits until the
     * server records the shift mode. On the trip map it checks two markers (one per station), the
     * first marker's title and a single polyline.
     */
    void shiftMode(String firstStation) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putBoolean("metro_trip_open", true).commit();
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        waitFor(() -> Store.calls().contains("getActiveRoute"));
        a.findViewById(R.id.clickableTransportButton).performClick();
        RecyclerView modes = a.findViewById(R.id.rvTransportMode);
        // Waits for more than three rows, so the row at index 3 exists before it is tapped.
        waitFor(() -> modes.getChildCount() > 3);
        modes.getChildAt(3).performClick();
        waitFor(() -> "shift".equals(Store.provider(id).get("current_mode")));
        GoogleMap map = shiftMap(a, 2);
        assertEquals(firstStation, map.markers.get(0).getTitle());
        assertEquals(1, map.polylines.size());
    }
}

package com.zalranix.driver.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalranix.captain.R;
import com.zalranix.driver.ScheduledRideDetailActivity;
import com.zalranix.driver.ScheduledRidesActivity;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api2.ApiClient;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.driver.shift.ShiftMapActivity;
import com.zalranix.driver.shift.ShiftPlannerActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/** J60–J72: the metro, shift and scheduled-ride screens started as the app starts them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MetroShiftJobsTest {
    static String id;

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() throws Exception {
        Map<String, Object> p = Store.findProvider("email", "driver@example.com");
        p.put("token", "t5");
        id = String.valueOf(p.get("_id"));
        Context app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", id).putString("session_token", "t5").putString("city_id", "c5")
                .putString("google_api_key", "test-key").commit(); // as the splash's settings store it
        ApiClient.init(app);
        // the static progress dialog may still hold a window of the previous test's (gone) activity
        java.lang.reflect.Field dialog = app.utils2.AppUtils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** J71: the scheduled rides list shows the open rides, and the accepted tab the driver's own. */
    @Test
    public void scheduledRidesListsAvailableAndAccepted() throws Exception {
        ScheduledRidesActivity a = Robolectric.buildActivity(ScheduledRidesActivity.class).setup().get();
        RecyclerView available = a.findViewById(R.id.rvAvailableList), accepted = a.findViewById(R.id.rvAcceptedList);
        waitFor(() -> available.getAdapter().getItemCount() > 0);
        int rides = available.getAdapter().getItemCount(), mark = Store.calls().size();
        a.findViewById(R.id.btnAvailableRides).performClick(); // tapped twice before the list answers: each ride is still listed once
        a.findViewById(R.id.btnAvailableRides).performClick();
        waitFor(() -> java.util.Collections.frequency(Store.calls().subList(mark, Store.calls().size()), "getAllScheduledTrips") == 2);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(rides, available.getAdapter().getItemCount());
        a.findViewById(R.id.btnAcceptedRides).performClick();
        waitFor(() -> accepted.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, accepted.getVisibility());
        assertTrue(Store.calls().contains("getAllScheduledTrips"));
    }

    /** J72: an accepted ride's detail (opened from the list's row) draws the route to the drop-off and cancels the ride on the server. */
    @Test
    @Config(qualifiers = "xxhdpi") // the map keeps a 600 px bottom padding: a phone's density
    public void scheduledRideDetailCancelsTheRide() throws Exception {
        ScheduledRidesActivity list = Robolectric.buildActivity(ScheduledRidesActivity.class).setup().get();
        list.findViewById(R.id.btnAcceptedRides).performClick();
        RecyclerView accepted = list.findViewById(R.id.rvAcceptedList);
        waitFor(() -> accepted.getChildCount() > 0);
        accepted.getChildAt(0).findViewById(R.id.btn_view_details).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        ScheduledRideDetailActivity a = Robolectric.buildActivity(ScheduledRideDetailActivity.class, next).setup().get();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(map::set);
        waitFor(() -> map.get() != null && !map.get().polylines.isEmpty());
        List<LatLng> line = map.get().polylines.get(0).getPoints(); // the server's straight line from the pickup pin to the drop-off pin
        assertEquals(map.get().markers.get(0).getPosition().latitude, line.get(0).latitude, 1e-5);
        assertEquals(map.get().markers.get(1).getPosition().longitude, line.get(line.size() - 1).longitude, 1e-5);
        a.findViewById(R.id.btnAcceptRide).performClick();
        waitFor(a::isFinishing);
        assertTrue(Store.calls().contains("cancelScheduledTrip"));
        for (Object t : (List<?>) Store.STATE.get("shift_trips")) assertTrue(!id.equals(((Map<?, ?>) t).get("provider_id")));
    }

    static JSONObject post(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A route over the server's first three stations, as MetroSetRouteActivity creates it. */
    static void route() throws Exception {
        JSONArray st = post("getNearbyStations", "{\"lat\":2.04,\"lng\":45.31,\"city_id\":\"c5\"}").getJSONArray("data");
        post("createRoute", "{\"provider_id\":\"" + id + "\",\"token\":\"t5\",\"starts_at\":\"2030-01-01T23:59:00.000Z\",\"stations\":[\""
                + st.getJSONObject(0).get("id") + "\",\"" + st.getJSONObject(1).get("id") + "\",\"" + st.getJSONObject(2).get("id") + "\"]}");
    }

    static MainDrawerActivity metro() throws Exception {
        route();
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putBoolean("metro_trip_open", true).commit();
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        waitFor(() -> Store.calls().contains("getActiveRoute"));
        return a;
    }

    /** J60: the metro live route loads the driver's route, and the cycle icon turns the route cycle on at the server. */
    @Test
    public void metroLiveRouteTogglesTheRouteCycle() throws Exception {
        MainDrawerActivity a = metro();
        a.findViewById(R.id.route_cycle).performClick();
        waitFor(() -> Boolean.TRUE.equals(Store.provider(id).get("is_metro_route_cycle_on")));
    }

    /** J61: the metro transport list switches the driver to trip mode and shows the map screen. */
    @Test
    @Config(qualifiers = "h1600dp") // room for the list under the map
    public void transportListSwitchesMode() throws Exception {
        Store.provider(id).put("current_mode", "metro");
        MainDrawerActivity a = metro();
        a.findViewById(R.id.clickableTransportButton).performClick();
        RecyclerView modes = a.findViewById(R.id.rvTransportMode);
        waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).performClick();
        waitFor(() -> "trip".equals(Store.provider(id).get("current_mode")));
    }

    static ShiftPlannerActivity planner() throws Exception {
        ShiftPlannerActivity a = Robolectric.buildActivity(ShiftPlannerActivity.class).setup().get();
        waitFor(() -> Store.calls().contains("getZones"));
        return a;
    }

    /** J68: the Views shift planner lists the city's zones; a zone and a start time create the plan, whose day takes its times. */
    @Test
    @Config(qualifiers = "h2600dp") // every day and zone row on screen
    @SuppressWarnings("unchecked")
    public void shiftPlannerLoadsZonesAndPlan() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("city_id", "c5p").commit(); // a city of its own: no plan yet
        ShiftPlannerActivity a = planner();
        RecyclerView zones = a.findViewById(R.id.rvZones), days = a.findViewById(R.id.rvPlanner);
        waitFor(() -> zones.getChildCount() == 3);
        zones.getChildAt(1).performClick();
        pickTime(5, 40);
        waitFor(() -> days.getChildCount() == 7 && zones.getChildCount() == 3);
        Map<String, Object> plan = ((Map<String, Map<String, Object>>) Store.STATE.get("shift_plans")).get(id + "/c5p");
        Object zone2 = ((Map<String, List<Map<String, Object>>>) Store.STATE.get("shift_zones")).get("c5p").get(1).get("_id");
        assertEquals("05:40", plan.get("shift_starts_at"));
        assertEquals(List.of(zone2), plan.get("selected_zone_ids"));
        assertEquals(View.VISIBLE, zones.getChildAt(1).findViewById(R.id.selected).getVisibility());

        assertEquals("Saturday", ((android.widget.TextView) days.getChildAt(0).findViewById(R.id.tvDay)).getText().toString());
        days.getChildAt(0).findViewById(R.id.tvStart).performClick();
        pickTime(8, 0);
        days.getChildAt(0).findViewById(R.id.tvEnd).performClick();
        pickTime(16, 30);
        days.getChildAt(0).findViewById(R.id.ivStatus).performClick();
        Map<String, Object> saturday = ((List<Map<String, Object>>) plan.get("days")).get(0);
        waitFor(() -> Boolean.TRUE.equals(saturday.get("is_active")));
        assertEquals("08:00 AM", saturday.get("start_time"));
        assertEquals("04:30 PM", saturday.get("end_time"));
    }

    /** Sets the time picker the screen opened and confirms it. */
    static void pickTime(int hour, int minute) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the rows' next layout
    }

    /** J69: a zone's row opens the zone map with that zone, and "view all zones" with every zone of the planner. */
    @Test
    public void zoneMapShowsAllZones() throws Exception {
        ShiftPlannerActivity p = planner();
        RecyclerView zones = p.findViewById(R.id.rvZones);
        waitFor(() -> zones.getChildCount() > 0);
        zones.getChildAt(0).findViewById(R.id.btnMap).performClick();
        ShiftMapActivity one = Robolectric.buildActivity(ShiftMapActivity.class, org.robolectric.Shadows.shadowOf(p).getNextStartedActivity()).setup().get();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) one.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(map::set);
        waitFor(() -> map.get() != null && !map.get().polygons.isEmpty());
        assertEquals("Zone 1", ((android.widget.TextView) one.findViewById(R.id.title)).getText().toString());
        assertEquals(5, map.get().polygons.get(0).getPoints().size()); // the zone's ring
        p.findViewById(R.id.viewAllZones).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(p).getNextStartedActivity();
        assertTrue(next.getStringExtra("all_zone").contains("Zone 3"));
        ShiftMapActivity m = Robolectric.buildActivity(ShiftMapActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(m.getString(R.string.all_zones), ((android.widget.TextView) m.findViewById(R.id.title)).getText().toString());
    }

    /** J62: the metro ticket board (as the live route's board button opens it) loads the route's legs. */
    @Test
    public void metroTicketBoardLoadsTheLegs() throws Exception {
        MainDrawerActivity a = metro();
        a.showTicketBoard("23:59");
        waitFor(() -> Store.calls().contains("getMetroTickets"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.contain_frame) instanceof app.metro.MetroTicketBoardFragment);
    }
}

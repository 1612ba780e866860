package com.zalranix.driver.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api2.ApiClient;

/** J60–J72: the metro, shift and scheduled-ride screens started as the app starts them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MetroShiftJobsTest {
    static String id;

    @BeforeClass
    public static void server() { Server.start(); }

    @Before
    public void signIn() {
        Map<String, Object> p = Store.findProvider("email", "driver@example.com");
        p.put("token", "t5");
        id = String.valueOf(p.get("_id"));
        Context app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0d1e3a4b67");
        app.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE).edit()
                .putString("provider_id", id).putString("session_token", "t5").putString("city_id", "c5").commit();
        ApiClient.init(app);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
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
        a.findViewById(R.id.btnAcceptedRides).performClick();
        waitFor(() -> accepted.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, accepted.getVisibility());
        assertTrue(Store.calls().contains("getAllScheduledTrips"));
    }

    /** J72: an accepted ride's detail (opened from the list's row) cancels the ride on the server. */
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
        a.findViewById(R.id.btnAcceptRide).performClick();
        waitFor(a::isFinishing);
        assertTrue(Store.calls().contains("cancelScheduledTrip"));
        for (Object t : (List<?>) Store.STATE.get("shift_trips")) assertTrue(!id.equals(((Map<?, ?>) t).get("provider_id")));
    }
}

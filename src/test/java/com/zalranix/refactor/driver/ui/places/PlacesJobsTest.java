/*
 * Checks that, once the server's settings name fribe as the places provider, the create-trip
 * dialog's destination field uses FribeAutocompleteAdapter and lists the test server's match. The
 * test flips the provider in the shared server Store, builds MainDrawerActivity (whose setup
 * stores the settings), waits for the map fragment, taps create trip, types into the destination
 * field and polls until the adapter has rows. Each wait goes through await, which lets main-looper
 * tasks run while background work finishes.
 */
package com.zalranix.refactor.driver.ui.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalranix.captain.R;
import com.zalranix.driver.MainDrawerActivity;
import com.zalranix.server.Server;
import com.zalranix.server.Store;

import places.ui.FribeAutocompleteAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    @BeforeClass
    public static void server() {
        Server.start();
    }

    /**
     * Runs up to 200 rounds, each advancing the main looper clock by 50 ms and sleeping 25 ms, so
     * the condition gets up to 10 s of looper time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // past the search's debounce
            Thread.sleep(25);
        }
        // On timeout the failure message lists Store.calls(), showing which requests reached the
        // server.
        assertTrue(String.valueOf(Store.calls()), done.getAsBoolean());
    }

    /**
     * J57: with the server's settings naming Fribe as the places provider (stored by the drawer's settings request), the
     * create-trip dialog's destination search goes through Fribe and lists the server's match.
     */
    @Test
    public void fribeAutocompleteShowsServerPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ui.TripJobsTest.signedInInMuscat().remove("trip_id");
        // Must be set before the activity is built, because the settings are stored during its
        // setup.
        Store.settings().put("places_provider", "fribe");
        ActivityController<MainDrawerActivity> screen = Robolectric.buildActivity(MainDrawerActivity.class).setup(); // stores the settings
        try {
            // The fragment and its view may not exist right after setup, so both are polled before
            // clicking.
            await(() -> map(screen.get()) != null && map(screen.get()).getView() != null);
            map(screen.get()).getView().findViewById(R.id.llCreateTrip).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.actvCreateDesAddress) != null);
            Dialog form = ShadowDialog.getLatestDialog();
            AutoCompleteTextView to = form.findViewById(R.id.actvCreateDesAddress);
            to.setText("mall");
            // Setting the text alone leaves the adapter empty; the rows come only after the
            // debounce passes and the server answers.
            await(() -> to.getAdapter().getCount() > 0);
            assertTrue(to.getAdapter() instanceof FribeAutocompleteAdapter);
            // A null convertView and a fresh parent make the adapter inflate and bind row 0 as a
            // list would.
            android.view.View row = ((FribeAutocompleteAdapter) to.getAdapter()).getView(0, null, new FrameLayout(app));
            assertEquals("City Mall", ((TextView) row.findViewById(R.id.tvPlaceName)).getText().toString());
            assertEquals("20 Market Street", ((TextView) row.findViewById(R.id.tvPlaceAddress)).getText().toString());
        } finally {
            // Restored in finally, even when an assertion fails, because Store.settings() outlives
            // this test.
            Store.settings().put("places_provider", "google");
            screen.pause().stop().destroy();
        }
    }

    private static Fragment map(MainDrawerActivity activity) {
        // Returns null until the drawer activity has added the fragment under this tag.
        return activity.getSupportFragmentManager().findFragmentByTag("MapFragmentDriver");
    }
}

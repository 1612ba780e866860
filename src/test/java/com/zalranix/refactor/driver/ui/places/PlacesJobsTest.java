package com.zalranix.refactor.driver.ui.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalranix.captain.R;
import com.zalranix.refactor.driver.data.network.responses.fribe.TextSearchPlaceResponse;
import com.zalranix.server.Server;

import app.context.AppContextHolder;
import app.request.SessionStore;
import appmodule.FribeApiFactory;
import appmodule.FribeRetrofitFactory;
import appmodule.HttpClientFactory;
import appmodule.SessionStoreFactory;
import network.Result;
import payments.FribeRepository;
import places.ui.FribeAutocompleteAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    @BeforeClass
    public static void server() {
        Server.start();
    }

    /** J57: typing in the autocomplete reaches the server's place search and the adapter shows the match. */
    @Test
    public void fribeAutocompleteShowsServerPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DaggerAppComponent is still out of the build: the same factory chain as its cases 0, 3, 7-9 and 1.
        AppContextHolder.INSTANCE.init(app); // as ZalranixDriverApplication.onCreate
        SessionStore session = SessionStoreFactory.provide(app);
        FribePlacesViewModel vm = new FribePlacesViewModel(new FribeRepository(FribeApiFactory.provide(
                FribeRetrofitFactory.provide(HttpClientFactory.provide(session)))), session);
        FribeAutocompleteAdapter adapter = new FribeAutocompleteAdapter(app, vm);
        Object[] last = new Object[1];
        vm.getTextSearchResult().observeForever(r -> {
            last[0] = r;
            if (r instanceof Result.Success) adapter.addPlaces(((TextSearchPlaceResponse) ((Result.Success<?>) r).getData()).getPlaces());
        });
        adapter.getFilter().filter("mall");
        for (int i = 0; i < 100 && !(last[0] instanceof Result.Success); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(last[0]), last[0] instanceof Result.Success);
        assertEquals(1, adapter.getCount());
        android.view.View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals("City Mall", ((TextView) row.findViewById(R.id.tvPlaceName)).getText().toString());
        assertEquals("20 Market Street", ((TextView) row.findViewById(R.id.tvPlaceAddress)).getText().toString());
    }
}

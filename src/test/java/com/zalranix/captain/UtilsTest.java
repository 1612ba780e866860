/*
 * Robolectric tests for the app's helpers: the shared preference wrapper, the location smoothing
 * filter, the sectioned list adapter, form validation, week ranges for earnings and error-code
 * messages. Each test builds its subject directly against the application context and checks it
 * with worked values.
 */
package com.zalranix.captain;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.request.SessionStore;
import app.utils2.AppPreferences;
import app.utils2.AppUtils;
import app.utils2.FormValidator;
import app.utils2.WeekRepository;
import com.zalranix.driver.models.datamodels.WeekData;
import utils.LocationFilter;
import utils2.SectionedAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** One stored value under each of its names, shared with SessionStore both ways. */
    @Test
    public void appPreferencesSharesSessionStoreValues() {
        Context context = RuntimeEnvironment.getApplication();
        SessionStore store = new SessionStore(context);
        AppPreferences prefs = AppPreferences.getInstance(context);
        // getInstance and from hand back the same object, so both entry points share one state.
        assertSame(prefs, AppPreferences.from(context));

        store.setSessionToken("s-1");
        store.setProviderId("p-7");
        // A session token written through SessionStore reads back through three token getters, and
        // the provider id through two.
        assertEquals("s-1", prefs.getToken());
        assertEquals("s-1", prefs.getSessionToken());
        assertEquals("s-1", prefs.getAccessToken());
        assertEquals("p-7", prefs.getProviderId());
        assertEquals("p-7", prefs.getUserId());

        prefs.setLanguageCode("ar");
        assertEquals("ar", store.getLanguage());
        assertEquals("ar", prefs.getLanguage());
        prefs.setThemeMode("dark");
        assertEquals("dark", store.getSavedTheme());

        // Clearing the session leaves both keys null rather than empty strings.
        prefs.clearSession();
        assertNull(store.getSessionToken());
        assertNull(store.getProviderId());
    }

    /** The first fix is taken as is; an equally accurate fix at the same moment pulls the estimate halfway. */
    @Test
    public void locationFilterWeighsFixesByAccuracy() {
        LocationFilter filter = new LocationFilter(25f);
        filter.process(10.0, 20.0, 10f, 1000L);
        assertEquals(10.0, filter.getLatitude(), 1e-9);
        // Worked numbers: equal accuracies give equal weights, so latitude (10 + 12) / 2 = 11 and
        // longitude (20 + 24) / 2 = 22.
        filter.process(12.0, 24.0, 10f, 1000L);
        assertEquals(11.0, filter.getLatitude(), 1e-9);
        assertEquals(22.0, filter.getLongitude(), 1e-9);
        // sqrt(50), about 7.07, is what two variances of 10² = 100 give when combined: 100 · 100 /
        // (100 + 100) = 50.
        assertEquals(Math.sqrt(50), filter.getAccuracy(), 1e-4);
    }

    /** Rows are each section's header followed by its items; items are bound by section and position in it. */
    @Test
    public void sectionedAdapterMapsRowsToSections() {
        List<String> bound = new ArrayList<>();
        SectionedAdapter adapter = new SectionedAdapter() {
            final int[] counts = {2, 1};
            @Override public int getSectionCount() { return counts.length; }
            @Override public int getSectionItemCount(int section) { return counts[section]; }
            @Override public void bindHeader(RecyclerView.ViewHolder h, int section) { bound.add("h" + section); }
            @Override public void bindItem(RecyclerView.ViewHolder h, int section, int position, int viewType) { bound.add(section + ":" + position); }
            // Never called here: rows are bound directly through one shared holder, so no holder
            // is created.
            @Override public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) { return null; }
        };
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) { };
        // Counts {2, 1} give 2 headers plus 3 items, 5 rows in all.
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < 5; i++) adapter.onBindViewHolder(holder, i);
        assertEquals(List.of("h0", "0:0", "0:1", "h1", "1:0"), bound);
        // Row 3 is the second header and reports view type -2; row 4 is an item and reports -1.
        assertEquals(-2, adapter.getItemViewType(3));
        assertEquals(-1, adapter.getItemViewType(4));
    }

    /** Sign-in needs an email address and a password of at least 6 characters. */
    @Test
    public void formValidatorChecksEmailAndPassword() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FormValidator.validateEmail(context, "driver@example.com").isValid());
        // An address with nothing after the @ is rejected.
        assertFalse(FormValidator.validateEmail(context, "driver@").isValid());
        assertEquals(context.getString(R.string.text_hint_enter_email), FormValidator.validateEmail(context, "").getErrorMsg());
        assertTrue(FormValidator.validatePassword(context, "secret").isValid());
        // Five characters is one short of the six-character minimum, while six letters pass.
        assertFalse(FormValidator.validatePassword(context, "12345").isValid());
        assertEquals(context.getString(R.string.msg_enter_password), FormValidator.validatePassword(context, "").getErrorMsg());
    }

    /** Weekly earnings ask for whole weeks: the current one holds now, and a year's weeks follow each other. */
    @Test
    public void weekRepositoryGivesWholeConsecutiveWeeks() {
        WeekRepository weeks = new WeekRepository();
        List<Date> current = weeks.getDateRange();
        long now = System.currentTimeMillis();
        // Both ends of the current range count, so a now equal to its first or last millisecond
        // still passes.
        assertTrue(current.get(0).getTime() <= now && now <= current.get(1).getTime());
        List<WeekData> year = weeks.getWeeks(2026);
        // 52 or 53 whole weeks can fall in one year, so both counts are accepted.
        assertTrue(year.size() == 52 || year.size() == 53);
        Calendar first = Calendar.getInstance();
        first.setTime((Date) year.get(0).getListWeekDate().get(0));
        assertEquals(2026, first.get(Calendar.YEAR));
        // The first range starts inside 2026, within its first seven days, so no week straddling
        // the previous year comes first.
        assertTrue(first.get(Calendar.DAY_OF_YEAR) <= 7);
        for (int i = 1; i < year.size(); i++) {
            Date previousEnd = (Date) year.get(i - 1).getListWeekDate().get(1);
            Date start = (Date) year.get(i).getListWeekDate().get(0);
            // Each range ends one millisecond before the next starts, so ends are inclusive last
            // milliseconds and weeks neither overlap nor leave gaps.
            assertEquals(previousEnd.getTime() + 1, start.getTime());
        }
    }

    /** A server error code shows its own message (error_code_<code>), an unknown one the generic message. */
    @Test
    public void errorCodesBecomeMessages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.error_code_464), AppUtils.getErrorMessage(464, context));
        // 999999 is expected to have no error_code string of its own, so the generic message comes
        // back.
        assertEquals(context.getString(R.string.generic_error), AppUtils.getErrorMessage(999999, context));
    }
}

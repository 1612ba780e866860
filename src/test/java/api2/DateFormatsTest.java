/*
 * Robolectric tests for the DateFormats singleton: its response checks, how sign-in, profile and
 * settings answers are stored in AppPreferences, and how geocoding and distance-matrix JSON is
 * flattened into string maps. Inputs are parsed from JSON strings with ApiClient's Gson, so the
 * serialised field names are exercised along with the storing code.
 */
package api2;

import android.content.Context;

import com.zalranix.driver.models.responsemodels.ProviderDataResponse;
import com.zalranix.driver.models.responsemodels.SettingsDetailsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.utils2.AppPreferences;
import network.ApiResponse;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {
    private final DateFormats apiManager = DateFormats.getInstance();

    /** Only a 2xx answer with a body passes; the body's own success flag is left to the caller. */
    @Test
    public void responseCheck() {
        assertTrue(apiManager.isSuccessful(Response.success("{}")));
        assertTrue(apiManager.isValidResponse(new ApiResponse<>(Response.success("{}"))));
        assertFalse(apiManager.isSuccessful(Response.success(null)));
        // An error status fails even though the error body is valid JSON.
        assertFalse(apiManager.isValidResponse(new ApiResponse<>(
                Response.error(500, ResponseBody.create("{}", MediaType.parse("application/json"))))));
    }

    /** A sign-in answer's provider lands where AppPreferences (and SessionStore) read it. */
    @Test
    public void providerAndSettingsAreStored() {
        Context context = RuntimeEnvironment.getApplication();
        // init receives the application context before any answer is stored.
        apiManager.init(context);
        AppPreferences prefs = AppPreferences.getInstance(context);
        ProviderDataResponse login = ApiClient.getGson().fromJson("{\"success\":true,\"provider\":{\"_id\":\"p1\","
                + "\"token\":\"t1\",\"first_name\":\"Ann\",\"country_phone_code\":\"+44\",\"rate\":4.5,\"is_approved\":1}}",
                ProviderDataResponse.class);
        // Each sign-in field is read back through its getter; rate 4.5 comes back as the string
        // "4.5" and is_approved 1 as an int.
        assertTrue(apiManager.handleProviderData(login, true));
        assertEquals("p1", prefs.getProviderId());
        assertEquals("t1", prefs.getSessionToken());
        assertEquals("Ann", prefs.getFirstName());
        assertEquals("+44", prefs.getCountryPhoneCode());
        assertEquals("4.5", prefs.getRating());
        assertEquals(1, prefs.getIsApproved());

        ProviderDataResponse profile = ApiClient.getGson().fromJson(
                "{\"success\":true,\"provider\":{\"_id\":\"p1\",\"first_name\":\"Bo\"}}", ProviderDataResponse.class);
        // A profile without a token updates the name but leaves the stored token in place.
        assertTrue(apiManager.saveProviderData(profile, false));
        assertEquals("Bo", prefs.getFirstName());
        assertEquals("t1", prefs.getSessionToken());
        // An answer with success false is refused: handleProviderData returns false.
        assertFalse(apiManager.handleProviderData(ApiClient.getGson().fromJson("{\"success\":false}", ProviderDataResponse.class), true));

        // Settings put the admin email and referral flag in preferences, and the country list
        // becomes readable from the manager.
        apiManager.saveSettings(ApiClient.getGson().fromJson("{\"success\":true,\"setting_detail\":{\"admin_email\":\"a@x\","
                + "\"is_referral_required\":true,\"country_list\":[{\"country_name\":\"Oman\",\"country_phone_code\":\"+968\"}]}}",
                SettingsDetailsResponse.class));
        assertEquals("a@x", prefs.getAdminEmail());
        assertTrue(prefs.isReferralRequired());
        assertEquals("+968", apiManager.getCountryList().get(0).getCountryPhoneCode());
    }

    @Test
    public void googleAnswersAreParsed() {
        // One result becomes a map: the formatted address, the country's short name under
        // country_code, an area's long name under its type, and the longitude as a string.
        HashMap<String, String> address = apiManager.parseGeocode("{\"results\":[{\"formatted_address\":\"1 Main St\","
                + "\"address_components\":[{\"long_name\":\"Oman\",\"short_name\":\"OM\",\"types\":[\"country\",\"political\"]},"
                + "{\"long_name\":\"Muscat\",\"short_name\":\"MU\",\"types\":[\"administrative_area_level_1\"]}],"
                + "\"geometry\":{\"location\":{\"lat\":23.5,\"lng\":58.4}}}]}");
        assertEquals("1 Main St", address.get("formatted_address"));
        assertEquals("OM", address.get("country_code"));
        assertEquals("Muscat", address.get("administrative_area_level_1"));
        assertEquals("58.4", address.get("lng"));
        // No results give null from parseGeocodeResponse.
        assertNull(apiManager.parseGeocodeResponse("{\"results\":[]}"));

        HashMap<String, String> matrix = apiManager.parseDistanceMatrix("{\"rows\":[{\"elements\":[{\"status\":\"OK\","
                + "\"distance\":{\"value\":1200},\"duration\":{\"value\":300}}]}]}");
        // Matrix values come back as numeric strings, so they are parsed and compared exactly with
        // a delta of 0.
        assertEquals(1200.0, Double.parseDouble(matrix.get("distance")), 0);
        assertEquals(300.0, Double.parseDouble(matrix.get("duration")), 0);
    }
}

/*
 * Keeps one shared instance that checks Retrofit answers, writes the settings, provider and trip
 * answers into the app's preferences file, parses Google geocode and distance-matrix JSON, and
 * builds the date, number, earnings and invoice texts. getInstance creates the instance with every
 * format already built. init must then give it a context before any preference is read or written,
 * because prefs() uses that context. The preference writers share store, which walks a model's
 * SerializedName fields by reflection and chooses the put method from each value's runtime type.
 * Both JSON parsers return null on malformed input instead of throwing.
 */
package api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalranix.driver.models.datamodels.Analytic;
import com.zalranix.driver.models.datamodels.CityType;
import com.zalranix.driver.models.datamodels.CountryList;
import com.zalranix.driver.models.datamodels.EarningData;
import com.zalranix.driver.models.datamodels.Invoice;
import com.zalranix.driver.models.datamodels.Trip;
import com.zalranix.driver.models.datamodels.User;
import com.zalranix.driver.models.responsemodels.EarningResponse;
import com.zalranix.driver.models.responsemodels.ProviderDataResponse;
import com.zalranix.driver.models.responsemodels.SettingsDetailsResponse;
import com.zalranix.driver.models.responsemodels.TripsResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;
import com.zalranix.refactor.driver.data.network.responses.token.TokensModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.utils2.AppPreferences;
import network.ApiResponse;
import retrofit2.Response;

/**
 * The apiManager: the response check every screen makes, the saving of the settings and provider
 * answers into the app's preferences (the file and keys of app.request.SessionStore and
 * AppPreferences), the parsers of the Google geocode and distance-matrix answers, and the date and
 * number formats. Dates from the server are ISO-8601 in UTC.
 */
public class DateFormats {
    /**
     * The 'Z' is quoted, so it is literal text and not a zone. Only the setTimeZone call in utc
     * makes these formats read and write UTC; without it a server time would shift by the device's
     * offset.
     */
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** Provider JSON names stored under another preference key. */
    private static final Map<String, String> PROVIDER_KEYS = new HashMap<>();
    private static DateFormats instance;
    /**
     * This is null until init runs. prefs() dereferences it, so every preference read or write
     * needs init first; handleProviderData's toast only checks it for null.
     */
    private Context context;

    /**
     * The four ISO fields use UTC. The others get no zone from getDateFormat and so use the device
     * default. Fields that share a pattern are still separate instances.
     */
    public SimpleDateFormat isoFormat, apiDateFormat, serverDateFormat, webFormat, dateFormat;
    public SimpleDateFormat inputFormat, parseFormat, parseDateFormat, dateKeyFormat;
    public SimpleDateFormat displayDateFormat, displayFormat, outputFormat;
    public SimpleDateFormat dayFormat, dayOfMonthFormat, monthFormat, monthYearFormat, timeFormat, shortTimeFormat;
    /**
     * These use English symbols, so the decimal mark is '.' on every device. DecimalFormat rounds
     * half-even: ratingFormat prints 4.25 as 4.2 and 4.75 as 4.8.
     */
    public DecimalFormat decimalFormat, integerFormat, speedFormat, ratingFormat, amountFormat;

    static {
        // Maps a provider JSON name to the key that store writes. For example, the "_id" field
        // goes under provider_id and "rate" under rating; names not listed here keep their own.
        PROVIDER_KEYS.put("_id", "provider_id");
        PROVIDER_KEYS.put("token", "session_token");
        PROVIDER_KEYS.put("country_phone_code", "country_code");
        PROVIDER_KEYS.put("picture", "profile_pic");
        PROVIDER_KEYS.put("rate", "rating");
        PROVIDER_KEYS.put("is_documents_expired", "is_document_expired");
    }

    private DateFormats() {
        start();
    }

    /**
     * Synchronized, so threads that race on the first call still share one instance.
     */
    public static synchronized DateFormats getInstance() {
        if (instance == null) {
            instance = new DateFormats();
        }
        return instance;
    }

    /**
     * Keeps the application context when there is one, not the caller's Activity. It hands the
     * same context to ApiClient, so servers.xml is read through it instead of through
     * AppContextHolder.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ApiClient.init(context);
    }

    /** (Re)builds the formats for the current locale. */
    public void start() {
        isoFormat = utc(ISO);
        apiDateFormat = utc(ISO);
        serverDateFormat = utc(ISO);
        webFormat = utc(ISO);
        dateFormat = getDateFormat("dd MMM yyyy");
        inputFormat = getDateFormat("yyyy-MM-dd");
        parseFormat = getDateFormat("yyyy-MM-dd");
        parseDateFormat = getDateFormat("yyyy-MM-dd");
        dateKeyFormat = getDateFormat("yyyy-MM-dd");
        displayDateFormat = getDateFormat("dd MMM yyyy");
        displayFormat = getDateFormat("dd-MM-yyyy");
        outputFormat = getDateFormat("dd-MM-yyyy");
        dayFormat = getDateFormat("dd");
        dayOfMonthFormat = getDateFormat("d");
        monthFormat = getDateFormat("MM");
        monthYearFormat = getDateFormat("MMM yyyy");
        // A 12-hour clock with an English AM/PM marker: 14:05 prints as 02:05 PM, while
        // shortTimeFormat prints 14:05.
        timeFormat = getDateFormat("hh:mm a");
        shortTimeFormat = getDateFormat("HH:mm");
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
        decimalFormat = new DecimalFormat("0.00", symbols);
        integerFormat = new DecimalFormat("0", symbols);
        speedFormat = new DecimalFormat("0.0", symbols);
        ratingFormat = new DecimalFormat("0.0", symbols);
        // Groups thousands and keeps two decimals, so 1234.5 prints as 1,234.50 and 0 as 0.00.
        amountFormat = new DecimalFormat("#,##0.00", symbols);
    }

    /**
     * Locale.ENGLISH fixes month and AM/PM names whatever the device language is; the time zone
     * stays at the device default.
     */
    public SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    private SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = getDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The HTTP exchange succeeded and carried a body; the body's own success flag is the caller's. */
    public boolean isSuccessful(Response<?> response) {
        // A null response, a non-2xx status or a missing body each give false. A 204 reply, whose
        // body Retrofit leaves null, also counts as a failure.
        return response != null && response.isSuccessful() && response.body() != null;
    }

    /**
     * A null wrapper gives false; otherwise the Response check runs on what raw() returns.
     */
    public boolean isSuccessful(ApiResponse<?> response) {
        return response != null && isSuccessful(response.raw());
    }

    /**
     * This and the five methods below are other names for the same two checks.
     */
    public boolean isValidResponse(Response<?> response) { return isSuccessful(response); }

    public boolean isValidResponse(ApiResponse<?> response) { return isSuccessful(response); }

    public boolean isResponseValid(Response<?> response) { return isSuccessful(response); }

    public boolean isResponseValid(ApiResponse<?> response) { return isSuccessful(response); }

    public boolean handleResponse(Response<?> response) { return isSuccessful(response); }

    public boolean handleResponse(ApiResponse<?> response) { return isSuccessful(response); }

    /**
     * The same file that AppPreferences reads, opened in private mode. This throws
     * NullPointerException if init has not yet set the context.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(AppPreferences.FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores each set value of the model's JSON fields under its JSON name (renamed through keys,
     * skip left out), typed as AppPreferences reads it: flags and int/long numbers as such, other
     * values as text.
     */
    private static void store(SharedPreferences.Editor editor, Object model, Map<String, String> keys, String skip) {
        // getDeclaredFields sees only the model's own class, so fields inherited from a superclass
        // are never stored.
        for (Field field : model.getClass().getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // With skip null nothing is skipped, since equals(null) is false. Fields without
            // SerializedName are ignored.
            if (name == null || name.value().equals(skip)) {
                continue;
            }
            Object value;
            try {
                // setAccessible lets private model fields be read. A field that still cannot be
                // read is passed over and does not stop the loop.
                field.setAccessible(true);
                value = field.get(model);
            } catch (IllegalAccessException e) {
                continue;
            }
            String key = keys.containsKey(name.value()) ? keys.get(name.value()) : name.value();
            // A null value matches none of these branches, so nothing is written and the key keeps
            // its earlier value.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String || value instanceof Number) {
                editor.putString(key, String.valueOf(value));
            }
        }
    }

    /** Stores the admin settings (and the country list) of the settings answer. */
    public void saveSettings(SettingsDetailsResponse response) {
        // Without admin settings nothing is written, and the earlier values stay in place.
        if (response == null || response.getAdminSettings() == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        store(editor, response.getAdminSettings(), new HashMap<>(), null);
        if (response.getAdminSettings().getCountryList() != null) {
            // Preferences cannot hold a list, so the country list is stored as Gson JSON text,
            // which getCountryList parses back.
            editor.putString("country_list", ApiClient.getGson().toJson(response.getAdminSettings().getCountryList()));
        }
        // apply writes to disk in the background; readers of the same file already see the new
        // values.
        editor.apply();
    }

    /** The countries of the last settings answer. */
    public ArrayList<CountryList> getCountryList() {
        // Null when no settings answer has yet carried a country list.
        String json = prefs().getString("country_list", null);
        ArrayList<CountryList> list = json == null ? null
                : ApiClient.getGson().fromJson(json, new TypeToken<ArrayList<CountryList>>() { }.getType());
        // An empty list replaces null, so callers need no null check. Stored text of "null" also
        // parses to null and ends up here.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Stores the provider of a sign-in or profile answer; withSession also stores its login token and
     * its access / refresh tokens.
     * Returns whether the answer was a success (a failure's message is shown).
     */
    public boolean handleProviderData(ProviderDataResponse response, boolean withSession) {
        // A null answer, a false success flag or a missing provider each count as failure, and
        // nothing is stored.
        if (response == null || !response.isSuccess() || response.getProvider() == null) {
            // The toast needs both a server message and a context set by init.
            if (response != null && response.getMessage() != null && context != null) {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        SharedPreferences.Editor editor = prefs().edit();
        // Without a session the provider's "token" field is skipped, so any session_token already
        // stored is left unchanged.
        store(editor, response.getProvider(), PROVIDER_KEYS, withSession ? null : "token");
        TokensModel tokens = withSession ? response.getTokens() : null;
        // The tokens are written only when both the access part and the refresh part are present;
        // otherwise the old tokens stay.
        if (tokens != null && tokens.getAccess() != null && tokens.getRefresh() != null) {
            // under SessionStore's keys, which TokenInterceptor reads
            editor.putString("access_token", tokens.getAccess().getToken())
                    .putString("token_expire_time", tokens.getAccess().getExpires())
                    .putString("refresh_token", tokens.getRefresh().getToken());
        }
        editor.apply();
        return true;
    }

    public boolean saveProviderData(ProviderDataResponse response, boolean withSession) {
        return handleProviderData(response, withSession);
    }

    /** The rider of the trip in hand. */
    public void saveUser(User user) {
        // A null user leaves the current trip's rider as it was.
        if (user != null) {
            CurrentTrip.getInstance().setUser(user.getFirstName(), user.getLastName(), user.getPhone(),
                    user.getCountryPhoneCode(), user.getPicture(), user.getRate());
        }
    }

    /** Keeps the trip the provider has (its id, unit and seconds left to answer); false when none. */
    public boolean parseTrips(TripsResponse response) {
        boolean hasTrip = response != null && response.isSuccess() && response.getTrip() != null;
        // With no trip, the stored id becomes "" instead of keeping the last trip's id.
        prefs().edit().putString("trip_id", hasTrip ? response.getTrip().getId() : "").apply();
        if (hasTrip) {
            // Time left and unit are set only when there is a trip; otherwise CurrentTrip keeps
            // its previous values.
            CurrentTrip.getInstance().setTimeLeft(response.getTimeLeftToRespondsTrip());
            CurrentTrip.getInstance().setUnit(response.getTrip().getUnit());
        }
        return hasTrip;
    }

    /**
     * The first result of a Google geocode answer: formatted_address, country, country_code,
     * administrative_area_level_1/2, lat and lng; null when there is none.
     */
    public HashMap<String, String> parseGeocodeResponse(String json) {
        // Any JSONException, from bad text or a missing required key, makes the whole result null.
        try {
            JSONArray results = new JSONObject(json).optJSONArray("results");
            if (results == null || results.length() == 0) {
                return null;
            }
            JSONObject result = results.getJSONObject(0);
            HashMap<String, String> map = new HashMap<>();
            map.put("formatted_address", result.optString("formatted_address"));
            JSONArray components = result.optJSONArray("address_components");
            for (int i = 0; components != null && i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                // A component counts by its first type alone. For example, types
                // ["locality","political"] reads as locality and is skipped, and an empty types
                // array gives "" and matches nothing.
                String type = component.getJSONArray("types").optString(0);
                if ("country".equals(type)) {
                    map.put("country", component.optString("long_name"));
                    map.put("country_code", component.optString("short_name"));
                } else if (type.startsWith("administrative_area_level_")) {
                    map.put(type, component.optString("long_name"));
                }
            }
            // geometry.location is required: without it the method returns null even when the
            // address was found.
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            map.put("lat", String.valueOf(location.getDouble("lat")));
            map.put("lng", String.valueOf(location.getDouble("lng")));
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public HashMap<String, String> parseGeocode(String json) {
        return parseGeocodeResponse(json);
    }

    /** The first element of a Google distance-matrix answer: distance (metres) and duration (seconds). */
    public HashMap<String, String> parseDistanceMatrix(String json) {
        try {
            JSONObject element = new JSONObject(json).getJSONArray("rows").getJSONObject(0)
                    .getJSONArray("elements").getJSONObject(0);
            // An element with no status counts as OK; any other status gives null.
            if (!"OK".equals(element.optString("status", "OK"))) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            // Values are read as doubles, so 1500 metres is stored as "1500.0" and 300 seconds as
            // "300.0".
            map.put("distance", String.valueOf(element.getJSONObject("distance").getDouble("value")));
            map.put("duration", String.valueOf(element.getJSONObject("duration").getDouble("value")));
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fills the earnings screen's lists from the day's (or, for week, the week's) totals: one section
     * of earning rows and the analytics.
     */
    public void parseEarning(EarningResponse response, ArrayList orderItems, ArrayList analyticItems, boolean week, Context ctx) {
        // week selects the weekly totals, otherwise the daily ones. With no totals, both lists are
        // left untouched.
        EarningResponse.Earning earning = week ? response.getProviderWeekEarning() : response.getProviderDayEarning();
        if (earning == null) {
            return;
        }
        ArrayList<EarningData> section = new ArrayList<>();
        // All four rows carry this title and are added to orderItems together, as one list
        // element.
        String title = "Earnings";
        section.add(new EarningData(title, "Trip earnings", amountFormat.format(earning.getTotalProviderServiceFees())));
        section.add(new EarningData(title, "Cash collected", amountFormat.format(earning.getTotalProviderHaveCash())));
        section.add(new EarningData(title, "Added to wallet", amountFormat.format(earning.getTotalProviderIncomeSetInWallet())));
        section.add(new EarningData(title, "Paid to you", amountFormat.format(earning.getTotalPayToProvider())));
        orderItems.add(section);
        // The analytics are appended after whatever analyticItems already holds. Trips print as a
        // plain integer, distance with two decimals and time with none.
        analyticItems.add(new Analytic("Trips", String.valueOf(earning.getTotalTrips())));
        analyticItems.add(new Analytic("Distance", decimalFormat.format(earning.getTotalDistance())));
        analyticItems.add(new Analytic("Time", integerFormat.format(earning.getTotalTime())));
        analyticItems.add(new Analytic("Total", amountFormat.format(earning.getTotal())));
    }

    public void processResponse(EarningResponse response, ArrayList orderItems, ArrayList analyticItems, boolean week, Context ctx) {
        parseEarning(response, orderItems, analyticItems, week, ctx);
    }

    /** The invoice rows of a finished trip: base price, distance, time and total. */
    public ArrayList<Invoice> getInvoiceItems(Context ctx, Trip trip, CityType cityType, NumberFormat currency) {
        ArrayList<Invoice> invoices = new ArrayList<>();
        invoices.add(new Invoice("Base price", decimalFormat.format(cityType.getBasePriceDistance()),
                currency.format(cityType.getBasePrice())));
        // The distance charge is distance times the price per unit, so 12.5 × 2.0 = 25.0 before
        // currency formatting.
        invoices.add(new Invoice("Distance", decimalFormat.format(trip.getTotalDistance()),
                currency.format(trip.getTotalDistance() * cityType.getPricePerUnitDistance())));
        // The time charge works the same way: 30 × 0.5 = 15.0, and the quantity column prints 30
        // with no decimals.
        invoices.add(new Invoice("Time", integerFormat.format(trip.getTotalTime()),
                currency.format(trip.getTotalTime() * cityType.getPriceForTotalTime())));
        // The total is the trip's own figure, not the sum of the rows above, and it has no
        // quantity.
        invoices.add(new Invoice("Total", "", currency.format(trip.getTotal())));
        return invoices;
    }
}

/*
 * Stores the app's provider session in private SharedPreferences: tokens, profile fields and
 * settings, each under its own string key. Getters read the preferences on every access, so they
 * reflect the latest writes. clearSession removes the auth values and then notifies the registered
 * logout listener.
 */
package app.request

import android.content.Context
import android.content.SharedPreferences
import app.logging.AppLogger
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SessionStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("TaxiAnyTimeAnyWhereProvider", Context.MODE_PRIVATE)
    /**
     * Expiry timestamps are parsed in UTC with a literal Z and millisecond precision, so stored
     * values must match this pattern exactly.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    private var logoutListener: StringCallback? = null

    init {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    companion object

    private val gson = Gson()

    val sessionToken: String?
        get() = prefs.getString("session_token", null)

    val providerId: String?
        get() = prefs.getString("provider_id", null)

    val accessToken: String?
        get() = prefs.getString("access_token", null)

    /**
     * Falls back to "en" when no language has been stored.
     */
    val language: String
        get() = prefs.getString("language", "en") ?: "en"

    val firstName: String?
        get() = prefs.getString("first_name", null)

    val lastName: String?
        get() = prefs.getString("last_name", null)

    val phone: String?
        get() = prefs.getString("phone", null)

    val countryCode: String?
        get() = prefs.getString("country_code", null)

    val cityId: String?
        get() = prefs.getString("city_id", null)

    val refreshToken: String?
        get() = prefs.getString("refresh_token", null)

    val tokenExpireTime: String?
        get() = prefs.getString("token_expire_time", null)

    val profilePic: String?
        get() = prefs.getString("profile_pic", null)

    val rating: String?
        get() = prefs.getString("rating", null)

    val driverRoutingPlanId: String?
        get() = prefs.getString("driver_routing_plan_id", null)

    fun getTripScheduleVersion(): Int =
        prefs.getInt("trip_schedule_version", 0)

    /**
     * A missing or unparsable expiry time gives 0, so the token then counts as expired.
     */
    fun isTokenExpired(): Boolean {
        return System.currentTimeMillis() >= tokenExpireInMilliSeconds()
    }

    /**
     * With no stored value the default "google" applies and this returns false; any other value,
     * compared ignoring case, returns true.
     */
    fun isNonGoogleMapApi(): Boolean {
        val mapApi = prefs.getString("map_direction_api", "google")
        return !mapApi.equals("google", ignoreCase = true)
    }

    private fun tokenExpireInMilliSeconds(): Long {
        return try {
            val dateStr = tokenExpireTime ?: ""
            // A missing expiry becomes an empty string, which parse rejects with a ParseException
            // that the catch turns into 0.
            dateFormat.parse(dateStr)?.time ?: 0L
        } catch (e: Exception) {
            AppLogger.log("tokenExpireInMilliSeconds: ${e.message}")
            0L
        }
    }

    fun clearSession() {
        // The id is read before it is cleared so the listener receives the provider that is
        // logging out. Name, phone and other profile fields are left in place.
        val currentProviderId = providerId
        setAccessToken(null)
        setRefreshToken(null)
        setTokenExpireTime(null)
        setSessionToken(null)
        setProviderId(null)
        logoutListener?.onResult(currentProviderId)
    }

    fun setSessionToken(token: String?) {
        // Passing null to putString removes the key, and apply commits in the background without
        // blocking the caller.
        prefs.edit().putString("session_token", token).apply()
    }

    fun setProviderId(id: String?) {
        prefs.edit().putString("provider_id", id).apply()
    }

    fun setAccessToken(token: String?) {
        prefs.edit().putString("access_token", token).apply()
    }

    fun setRefreshToken(token: String?) {
        prefs.edit().putString("refresh_token", token).apply()
    }

    fun setTokenExpireTime(time: String?) {
        prefs.edit().putString("token_expire_time", time).apply()
    }

    fun setLogoutListener(logoutInterface: StringCallback) {
        this.logoutListener = logoutInterface
    }

    fun getSavedTheme(): String = prefs.getString("saved_theme", "auto") ?: "auto"
}

/*
 * Helpers for scheduled-ride rows. One compares two coordinate lists at three-decimal precision.
 * The others turn a UTC server timestamp into a date line and into a 15-minute local time window.
 */
package adapters

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import logging.AppLogger

object ScheduleUtils {

    /**
     * Lists of different length are unequal, and two empty lists are equal. Otherwise each pair is
     * compared after rounding and logged. For example, 24.71361 and 24.71349 both round to 24.714,
     * so they count as equal.
     */
    fun areLocationsEqual(arr1: List<Number>, arr2: List<Number>): Boolean {
        if (arr1.size != arr2.size) return false
        
        for (i in arr1.indices) {
            AppLogger.log("SCHEDULE_RIDES:: arr1[i]: ${roundTo3(arr1[i].toDouble())} != arr2[i]: ${roundTo3(arr2[i].toDouble())}")
            if (roundTo3(arr1[i].toDouble()) != roundTo3(arr2[i].toDouble())) return false
        }

        return true
    }

    fun formatDate(serverTime: String?): String {
        if (serverTime == null) return ""
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // The output format has no time zone set, so it uses the device default and the UTC
        // instant is shown as the local calendar day. parse throws a ParseException when the
        // string does not match the input pattern.
        val outputFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
        return outputFormat.format(inputFormat.parse(serverTime))
    }

    fun formatTimeRange(serverTime: String?): String {
        if (serverTime == null) return ""
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        // For local time display
        val outputFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        outputFormat.timeZone = TimeZone.getDefault()

        val date = inputFormat.parse(serverTime)
        val formattedTime = outputFormat.format(date)

        // Calculate the next 15 minutes
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar carries the date, so a window that crosses midnight still rolls over. For
        // example, 10:00 UTC shown in UTC+3 gives "1:00 PM - 1:15 PM".
        calendar.add(Calendar.MINUTE, 15)
        val formattedNextTime = outputFormat.format(calendar.time)

        return "$formattedTime - $formattedNextTime"
    }

    fun roundTo3(value: Double): Double {
        // Use String.format with Locale.ENGLISH to ensure '.' is the separator
        // Then convert the formatted string back to a Double.
        return String.format(Locale.ENGLISH, "%.3f", value).toDouble()
    }

}

package app.utils

import java.util.Locale
import java.text.SimpleDateFormat
import java.util.TimeZone

// Date format for ISO strings: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private val isoDateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        // UTC matches the literal 'Z' suffix in the pattern.
        timeZone = TimeZone.getTimeZone("UTC")
    }

// Date-time format with AM/PM marker
private val dateTimeFormat =
    SimpleDateFormat("yyyy-MM-dd HH:mm a", Locale.US)

/**
 * Zero-pads to six digits, e.g. 42 becomes "#000042".
 */
fun formatHashId(id: Int?): String {
    return String.format(Locale.US, "#%06d", id)
}

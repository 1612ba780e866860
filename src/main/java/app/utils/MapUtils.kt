/*
 * Holds map helpers. isSameLocation treats a null second point as a different location and
 * otherwise needs exact equality of both coordinates.
 */
package app.utils

import com.google.android.gms.maps.model.LatLng
import model.LanguageModel

fun emptyForLanguage(languageModel: LanguageModel?, languageCode: String): String {
    return ""
}

object MapUtils {
    fun isSameLocation(latLng: LatLng, latLng2: LatLng?): Boolean {
        if (latLng2 == null) return false
        return latLng.latitude == latLng2.latitude && latLng.longitude == latLng2.longitude
    }
}

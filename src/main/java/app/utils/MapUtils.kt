package app.utils

import com.google.android.gms.maps.model.LatLng
import model.LanguageModel

fun emptyForLanguage(languageModel: LanguageModel?, languageCode: String): String {
    return ""
}

/**
 * Uses exact double equality, so tiny rounding differences count as different places; null is
 * never the same.
 */
fun LatLng.isSameLocation(latLng2: LatLng?): Boolean {
    if (latLng2 == null) return false
    return latitude == latLng2.latitude && longitude == latLng2.longitude
}

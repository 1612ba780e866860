/*
 * Builds device headers for requests and picks extreme entries from a distance/duration matrix.
 * buildHeaders makes a fresh UUID per call and, given a Context, hashes it with the package name,
 * a manufacturer|model|Android ID signature and a 30-second GMT time bucket into an app secret.
 * Without a Context, the identifier and secret headers are empty strings.
 */
package app.utils2

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.zalranix.driver.models.fribeDirections.DistanceDuration
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.DateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.UUID

object DeviceInfo {
    /**
     * Masking before the shift keeps both indexes in 0..15 even for negative bytes, which toInt
     * sign-extends; for example, byte 0xA7 gives "A7".
     */
    private fun toHex(bs: ByteArray): String {
        val sb = StringBuilder(bs.size * 2)
        for (b in bs) {
            sb.append("0123456789ABCDEF"[(b.toInt() and 0xF0) shr 4])
            sb.append("0123456789ABCDEF"[b.toInt() and 0x0F])
        }
        return sb.toString()
    }

    private fun buildAppSecret(context: Context, uuid: String): String {
        val pkgName = context.packageName
        val deviceSign = buildDeviceSignature(context)
        // GMT time in 30-second buckets
        val timeBucket = getGmtTimeMillis() / 30000
        var base = "$uuid|$pkgName|$deviceSign|$timeBucket"
        // The signature's hash is appended after the raw signature, so the final SHA-256 covers it
        // in both forms.
        val hashed = sha256Hex(deviceSign)
        base += hashed
        return sha256Hex(base)
    }

    private fun getAndroidId(context: Context): String {
        val result = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        return result
    }

    private fun buildDeviceSignature(context: Context): String {
        val result = "${getManufacturer()}|${getModel()}|${getAndroidId(
            context
        )}"
        return result
    }

    private fun getGmtTimeMillis(): Long {
        val df = DateFormat.getDateTimeInstance()
        df.timeZone = TimeZone.getTimeZone("GMT")
        val packageChanged = Date(System.currentTimeMillis())
        // Formats and parses with the same GMT formatter, dropping any precision the default
        // format does not print; a null parse gives 0.
        return df.parse(df.format(packageChanged))?.time ?: 0L
    }

    private fun getManufacturer(): String {
        val result = Build.MANUFACTURER
        return result
    }

    private fun getModel(): String {
        val result = Build.MODEL
        return result
    }

    private fun generateUuid(): String {
        val result = UUID.randomUUID().toString()
        return result
    }

    private fun sha256Hex(value: String): String {
        val bytes = value.toByteArray(StandardCharsets.UTF_8)
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        return toHex(digest)
    }

    /**
     * The uuid sent in the uuid header is the same one hashed into app-secret, and LinkedHashMap
     * keeps the insertion order of the headers.
     */
    fun buildHeaders(context: Context?): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        val uuid = generateUuid()
        headers["uuid"] = uuid
        headers["device-manufracturer"] = getManufacturer()
        headers["device-model"] = getModel()
        val deviceId = if (context != null) getAndroidId(context) else ""
        headers["device-identifier"] = deviceId
        headers["client-type"] = "android_driver"
        val appSecret = if (context != null) buildAppSecret(
            context,
            uuid
        ) else ""
        headers["app-secret"] = appSecret
        return headers
    }

    /**
     * Scans every off-diagonal cell, keeping the shortest distance with its duration and the
     * shortest duration with its distance. For example, dist [[0,5],[3,0]] and dur [[0,40],[60,0]]
     * give (3.0, 60.0) for mode 1 and (40.0, 5.0) otherwise. Strict comparisons keep the first
     * cell on ties.
     */
    fun findMinimumPair(distanceDuration: DistanceDuration): Pair<Double, Double> {
        val (dist, dur, mode) = distanceDuration

        if (dist == null || dur == null)
            return Pair(0.0, 0.0)

        val n = dist.size
        var minDist = Double.MAX_VALUE
        var minDur = Double.MAX_VALUE
        var minDistDur = 0.0
        var minDurDist = 0.0

        // dur is read with the same indexes, so it must be at least as large as dist; with no
        // off-diagonal cells, Double.MAX_VALUE is returned paired with 0.0.
        for (i in 0 until n) {
            for (j in 0 until dist[i].size) {
                if (i == j) continue // skip same origin-destination

                @Suppress("RedundantExplicitType")
                val distanceVal: Double = dist[i][j]
                @Suppress("RedundantExplicitType")
                val durationVal: Double = dur[i][j]

                    // find minimum by distance
                if (distanceVal < minDist) {
                    minDist = distanceVal
                    minDistDur = durationVal
                }

                // find minimum by duration
                if (durationVal < minDur) {
                    minDur = durationVal
                    minDurDist = distanceVal
                }
            }
        }

        return when (mode) {
            1 -> Pair(minDist, minDistDur) // distance-based mode
            else -> Pair(minDur, minDurDist) // default: duration-based mode
        }
    }

}

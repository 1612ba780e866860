/*
 * Encodes a string's UTF-8 bytes as Base64, with no line wrapping by default.
 */
package app.codec

import android.util.Base64

fun String.encodeBase64(flags: Int = Base64.NO_WRAP): String {
    return Base64.encodeToString(toByteArray(Charsets.UTF_8), flags)
}

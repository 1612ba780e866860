package app.http

import java.nio.charset.Charset
import kotlin.text.Charsets
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.internal.intersect

/**
 * Returns the charset of [this] content type, falling back to [defaultValue], or UTF-8 when none is available.
 */
fun MediaType?.charsetOrDefault(defaultValue: Charset = Charsets.UTF_8): Charset =
    this?.charset(defaultValue) ?: Charsets.UTF_8

/**
 * Splits [this] content type into a [Charset] and content type pair, adding a UTF-8 charset when none is set.
 */
fun MediaType?.charsetAndType(): kotlin.Pair<Charset, MediaType?> {
    val charset = this?.charset()
    return when (charset) {
        // With no charset, UTF-8 is assumed and written into the rebuilt type. A null type stays
        // null.
        null -> Charsets.UTF_8 to this?.let { "$it; charset=utf-8".toMediaTypeOrNull() }
        else -> charset to this
    }
}

/**
 * When cipherSuites is null, all of the socket's enabled suites are kept unchanged. Names compare
 * as CipherSuite orders them, past the TLS_/SSL_ prefix.
 */
fun ConnectionSpec.enabledCipherSuites(socketEnabledCipherSuites: Array<String>) = when {
    cipherSuites != null -> socketEnabledCipherSuites.intersect(
        cipherSuites!!.map { it.javaName }.toTypedArray(), compareBy { it.drop(4) }
    )

    else -> socketEnabledCipherSuites
}

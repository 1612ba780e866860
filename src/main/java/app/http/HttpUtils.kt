package app.http

import java.nio.charset.Charset
import kotlin.text.Charsets
import ym.i_2
import ym.l_2
import ym.x_2

/**
 * Returns the charset of [this] content type, falling back to [defaultValue], or UTF-8 when none is available.
 */
fun x_2?.charsetOrDefault(defaultValue: Charset = Charsets.UTF_8): Charset =
    this?.a(defaultValue) ?: Charsets.UTF_8

/**
 * Splits [this] content type into a [Charset] and content type pair, adding a UTF-8 charset when none is set.
 */
fun x_2?.charsetAndType(): kotlin.Pair<Charset, x_2?> {
    val charset = this?.a()
    return when (charset) {
        // With no charset, UTF-8 is assumed and written into the rebuilt type. A null type stays
        // null.
        null -> Charsets.UTF_8 to this?.let { x_2.e.b("$it; charset=utf-8") }
        else -> charset to this
    }
}

/**
 * When d() is null, all of the socket's enabled suites are kept unchanged.
 */
fun l_2.enabledCipherSuites(socketEnabledCipherSuites: Array<String>) = when {
    d() != null -> zm.l_2.w(
        socketEnabledCipherSuites, d(), i_2.b.c()
    )

    else -> socketEnabledCipherSuites
}

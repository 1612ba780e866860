package app.http

import ym.h_2

/**
 * Equality and hashing use the same d() and a(), so equal values hash alike.
 */
fun h_2.authEquals(other: Any?): Boolean {
    return (other is h_2) &&
            other.d() == d() && other.a() == a()
}

fun h_2.authHashCode(): Int {
    var result = 29
    result = 31 * result + d().hashCode()
    result = 31 * result + a().hashCode()
    return result
}

fun h_2.authToString(): String {
    return "${d()} authParams=${a()}"
}

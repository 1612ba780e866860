package app.http

import okhttp3.Challenge

/**
 * Equality and hashing use the same scheme and authParams, so equal values hash alike.
 */
fun Challenge.authEquals(other: Any?): Boolean {
    return (other is Challenge) &&
            other.scheme == scheme && other.authParams == authParams
}

fun Challenge.authHashCode(): Int {
    var result = 29
    result = 31 * result + scheme.hashCode()
    result = 31 * result + authParams.hashCode()
    return result
}

fun Challenge.authToString(): String {
    return "${scheme} authParams=${authParams}"
}

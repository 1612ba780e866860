package network

/** An error answer from the API: its code, message and the raw details. */
class ApiException(private val code: Int, message: String?, private val details: String = "") : Exception(message) {
    fun code(): Int = code
    fun details(): String = details
}

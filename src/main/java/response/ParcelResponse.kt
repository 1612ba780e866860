/*
 * Parcel API reply; ParceleemRepository turns its message, else its data, into the Success value.
 */
package response

data class ParcelResponse(val success: Boolean? = null, val message: String? = null, val data: Any? = null)

/*
 * Only onSuccess must be implemented; both error hooks default to no-ops.
 */
package app.parcel

interface ApiCallback<in T> {
    fun onSuccess(data: T)
    fun onError(message: String) {}
    fun showError(message: String) {}
}

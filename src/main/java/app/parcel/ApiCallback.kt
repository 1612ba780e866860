package app.parcel

interface ApiCallback<T> {
    fun onSuccess(data: T)
    fun onError(message: String) {}
    fun showError(message: String) {}
}

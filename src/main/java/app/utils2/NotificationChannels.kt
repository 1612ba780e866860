package app.utils2

/**
 * Called before a notification channel is posted. Each channel is created by the code that posts
 * to it (NotificationHelper, the location service, the application's new-trip channel), so there is
 * no shared channel left to create here.
 */
object NotificationChannels {
    @JvmStatic
    fun ensureCreated() {
    }
}

package notifications

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/** Builds a notification channel; the caller registers it with the NotificationManager. */
object NotificationChannelFactory {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(id: String, name: CharSequence, importance: Int): NotificationChannel =
        NotificationChannel(id, name, importance)
}

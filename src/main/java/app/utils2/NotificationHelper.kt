/*
 * Posts app notifications and offers helpers for straight-line distance and date reformatting. On
 * Android O and later, both notify methods register a channel before building a
 * Notification.Builder with the app name and the message. Both post under the same fixed id, so a
 * new notification from either method replaces the previous one. The standard notification is
 * silent and opens scheduled rides on top of the main drawer. The trip notification uses a
 * high-importance channel with vibration and lights, and below O adds default sound and lights
 * only when the user's preference is on.
 */
package app.utils2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.core.app.TaskStackBuilder
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.LatLng
import com.zalranix.captain.R
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.ScheduledRidesActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object NotificationHelper {
    fun distanceMeters(stationLatLng: LatLng, currentLatLng: LatLng): Float {
        val results = FloatArray(1)
        // Writes the distance in meters to results[0]; bearings are written only when the array
        // has more slots, so one element suffices.
        Location.distanceBetween(
            stationLatLng.latitude,
            stationLatLng.longitude,
            currentLatLng.latitude,
            currentLatLng.longitude,
            results
        )
        return results[0]
    }

    /**
     * Converts a UTC timestamp with milliseconds into day, short English month and year. Input
     * without the milliseconds or the trailing Z fails to parse; the stack trace is printed and an
     * empty string is returned, so null never comes back.
     */
    fun formatRequestedAt(requestedAt: String): String? {
        // 'Z' is matched as a literal, so the input time zone is set to UTC explicitly.
        val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        var formattedDate: String? = ""
        try {
            val date = inputFormat.parse(requestedAt)
            formattedDate = outputFormat.format(date!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return formattedDate
    }

    fun showStandardNotification(context: Context, message: String, channelId: String) {
        // Returns without posting if the service is not a NotificationManager.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.ensureCreated()
            val notificationChannel: NotificationChannel =
                NotificationChannel(
                    channelId,
                    context.getString(R.string.text_push_notification),
                    NotificationManager.IMPORTANCE_LOW
                )
            // Recreating an existing channel id does not reapply sound or vibration, so these
            // settings take effect only when the id is first created.
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val intent = Intent(context, MainDrawerActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val viewRidesIntent = Intent(context, ScheduledRidesActivity::class.java)
        // Back navigation from the scheduled rides screen leads to the main drawer, which starts a
        // cleared task.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        stackBuilder.addNextIntent(viewRidesIntent)
        // From Android 12 a mutability flag is required, so FLAG_MUTABLE is passed there, and
        // older versions get FLAG_UPDATE_CURRENT instead.
        val resultPendingIntent: PendingIntent? = stackBuilder.getPendingIntent(
            90 /* Request code */,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder: Notification.Builder = Notification.Builder(context)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(message)
            .setContentIntent(resultPendingIntent)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(
                ResourcesCompat.getColor(
                    context.getResources(),
                    R.color.colorPrimaryDark,
                    null
                )
            )
            .setPriority(Notification.PRIORITY_HIGH)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setAutoCancel(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId)
        } else {
            // Before O there is no channel, so sound and defaults are cleared here to keep the
            // notification silent.
            notificationBuilder.setSound(null)
            notificationBuilder.setDefaults(0)
        }
        // A fixed id means each call replaces the previous notification instead of stacking.
        notificationManager.notify( /*id*/
            2688,
            notificationBuilder.build()
        )
    }

    fun showTripNotification(context: Context, message: String, channelId: String) {
        val notificationBuilder: Notification.Builder
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.ensureCreated()
            val notificationChannel = NotificationChannel(
                channelId,
                "Trip Status",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableVibration(true)
            notificationChannel.enableLights(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationBuilder = Notification.Builder(context)
            .setColor(
                ResourcesCompat.getColor(
                    context.getResources(),
                    R.color.colorPrimaryDark,
                    null
                )
            )
            .setContentTitle(context.getResources().getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setCategory(Notification.CATEGORY_MESSAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId)
        }
        // The preference only changes behaviour below O; from O on, the channel settings decide
        // sound and lights.
        if (AppPreferences.getInstance(context).isNotificationEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
            }
        }
        // Same id as the standard notification, so the two replace each other.
        notificationManager.notify(2688, notificationBuilder.build())
    }
}

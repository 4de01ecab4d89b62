/*
 * Creates two high-importance notification channels that share the same localized name and
 * description. The push channel shows a badge and vibrates, while the live channel has both turned
 * off.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.diagnostics.AppLocalization
import com.alnevio.mobile.R

internal class NotificationChannelSetup(
    private val context: Context,
    private val languageManager: AppLocalization,
) {
    fun createNotificationChannels() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pushChannel = NotificationChannel(
            "alnevio_push_channel",
            languageManager.getString(R.string.Alnevio_common_red_dot_notification),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = languageManager.getString(R.string.Alnevio_notification_description)
            setShowBadge(true)
            enableVibration(true)
        }
        val liveChannel = NotificationChannel(
            "alnevio_live_channel",
            languageManager.getString(R.string.Alnevio_common_red_dot_notification),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = languageManager.getString(R.string.Alnevio_notification_description)
            setShowBadge(false)
            enableVibration(false)
        }
        // Creating a channel whose id already exists only updates its name and description. Badge
        // and vibration settings of an existing channel stay as they were, so changing them needs
        // a new id.
        notificationManager.createNotificationChannel(pushChannel)
        notificationManager.createNotificationChannel(liveChannel)
    }
}

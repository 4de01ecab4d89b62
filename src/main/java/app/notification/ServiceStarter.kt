package app.notification

import android.content.Context
import android.content.Intent
import com.alnevio.mobile.features.notification.NotificationPushService

/**
 * Starts the notification push service (the graph's key 80) and remembers whether it runs: the
 * service marks itself running in onCreate and stopped in onDestroy, and the push registration
 * clears the mark when it stops the service.
 */
class ServiceStarter(val context: Context) {
    @Volatile
    var running: Boolean = false

    var isServiceRunning: Boolean
        get() = running
        set(value) {
            running = value
        }

    /** Starts the service unless it already runs. */
    fun startService() {
        if (running) return
        context.startService(Intent(context, NotificationPushService::class.java))
    }
}

package app.startup2

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.auth2.MultiActionCallback
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.liveactivity.PendingDeleteRetryJob
import app.session2.EnvironmentCatalogPrefetchContinuation
import app.util.UpdateStateSink
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.features.notification.NotificationPushService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// When enabled, waits 700 ms, registers the device and the push token and starts the
// notification service, the audit monitor and the environment list prefetch.
// Otherwise stops the notification service and the audit monitor.
class PushRegistrationCoroutine(
    private val enabled: Boolean,
    private val activity: MainActivity
) : Any() {

    suspend operator fun invoke() {
        // The disabled path tears down and returns without the delay or any registration.
        if (!enabled) {
            // Stop the notification push service if it is running
            val serviceManager = activity.serviceStarter
            val context = serviceManager.context
            if (serviceManager.running) {
                AppLogger.delegate.log("Alnevio.Network", "Stopping NotificationPushService", null)
                context.stopService(Intent(context, NotificationPushService::class.java))
                // Setting running to false keeps a repeated stop from sending another stopService
                // call.
                serviceManager.running = false
            }
            // The screenshot feedback entry is a no-op; only its stop is logged
            activity.screenshotFeedbackEntryMonitor
            AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "overseas_screenshot_feedback_entry_noop_stop activity=" + "MainActivity", null)
            activity.auditInteractionMonitor.stop(activity)
            return
        }

        // Registration begins only after this 700 ms delay, and only when push is enabled.
        delay(700L)
        mobileRegistration()
    }

    private suspend fun mobileRegistration() {
        // The device is bound first, before the token work and the services start.
        acquireDeviceId(activity.deviceBinder)

        val tokenManager = activity.notificationDependencies.liveActivityLifecycleBinder
        // A retry job for pending deletes of live-activity tokens runs in the token manager's own
        // scope.
        tokenManager.scope.launch { PendingDeleteRetryJob(tokenManager)() }

        // Fetch the FCM token and hand it to the push token registrar
        run {
            val registrar = activity.notificationDependencies.fcmTokenRepository
            val scope = activity.lifecycleScope
            EndpointConfig.checkInitialized()
            // Without a Firebase app (none is configured where FirebaseInitProvider, from the Firebase AARs' manifests,
            // is not merged, as in this build) there is no push token to fetch; the registration goes on without one.
            if (FirebaseApp.getApps(activity).isEmpty()) return@run
            val tokenTask = FirebaseMessaging.getInstance().token
            val callback = MultiActionCallback(activity.notificationDependencies, 7, scope)
            // Token delivery is asynchronous: success goes through the callback to the registrar
            // and failure goes to the registrar directly.
            tokenTask.addOnSuccessListener(UpdateStateSink(5, callback))
            tokenTask.addOnFailureListener(UpdateStateSink(6, registrar))
        }

        activity.serviceStarter.startService()

        EndpointConfig.checkInitialized()
        activity.auditInteractionMonitor.start(activity, true)
        // The screenshot feedback entry is a no-op; only its start is logged
        activity.screenshotFeedbackEntryMonitor
        AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "overseas_screenshot_feedback_entry_noop_start activity=" + "MainActivity", null)

        // Refresh the environment list after device setup
        val store = activity.environmentCatalog
        // The prefetch is launched last, after device binding and service startup, in the store's
        // own scope.
        store.scope.launch { EnvironmentCatalogPrefetchContinuation(store).run() }
    }
}

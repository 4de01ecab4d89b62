/*
 * Runs when the app comes to the foreground. It first calls the endpoint and privacy checks. It
 * goes on only for a signed-in user whose mobile access state CommonUtils.isInactive accepts. It
 * then starts the notification push service and, unless the live-activity binder has no vendor
 * channel, launches its manager startup job in the binder's scope. Going to the background does
 * nothing.
 */
package app.notification

import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.diagnostics.AppLogger
import app.liveactivity.ManagerStartupJob
import app.session2.CommonUtils
import app.session2.PrivacyConsentGate
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityListener
import kotlinx.coroutines.launch
import dagger.internal.DoubleCheck

class NotificationForegroundReconnectHandler(
    private val authSessionStore: DoubleCheck<AuthSessionManager>,
    private val privacyConsentRepository: DoubleCheck<PrivacyConsentGate>,
    private val mobileAccessPolicyStore: DoubleCheck<MobileAccessController>,
    private val notificationServiceManager: DoubleCheck<ServiceStarter>,
    private val pushTokenRegistrar: DoubleCheck<NotificationDependencies>,
) : AppVisibilityListener {
    override val id: String
        get() = "notificationForegroundReconnect"

    override val isGated: Boolean
        get() = false

    override fun onForeground(event: AppVisibilityEvent) {
        EndpointConfig.checkInitialized()
        privacyConsentRepository.get().gateway.allowsPrivacySensitiveNetwork()
        // The session and access states are each read once per foreground event, so later changes
        // are not observed here.
        val state = authSessionStore.get().stateView.value
        if (state !is SignedIn) return
        val accessState = mobileAccessPolicyStore.get().mobileAccessState.value
        if (!CommonUtils.isInactive(accessState)) return
        val service = notificationServiceManager.get()
        AppLogger.logger.debug(
            "Acme.Network",
            "Starting NotificationPushService (foreground lifecycle asserted)",
            null,
        )
        service.startService()
        // The service has already started by this point, so it keeps running even when the startup
        // job is skipped.
        val pushGateway = pushTokenRegistrar.get().liveActivityLifecycleBinder
        if (pushGateway.skipIfNoVendorChannel("app_foreground")) return
        pushGateway.scope.launch { ManagerStartupJob(pushGateway)() }
    }

    override fun onBackground(event: AppVisibilityEvent) = Unit
}

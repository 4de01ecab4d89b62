package app.startup2

import android.app.Service
import app.account.AccountApi
import app.auth3.AuthSessionManager
import app.automation.AutomationReconciler
import app.diagnostics.AppLocalization
import app.diagnostics.DiagnosticLogger
import app.feedback.FetchPolicy
import app.feedback.NetworkConnectivityMonitor
import app.liveactivity.LiveActivityController
import app.liveactivity.LiveActivityTokenManager
import app.notification.NotificationChannelSetup
import app.notification.PushNotificationDispatcher
import app.notification.ServiceStarter
import app.notification.SessionFlagStore
import app.notification.SessionRefreshState
import app.session2.EnvironmentCatalog
import app.session2.PushEventParser
import app.session2.PushTokenRegistrar
import app.session2.RemoteDeviceRepository
import app.visibility.AppVisibilityMonitor
import app.voice4.RealtimeVoiceSystemNoticeStore
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.alnevio.mobile.features.notification.NotificationPushService
import com.squareup.moshi.Moshi
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Sets the @Inject fields of the manifest's services from the app's graph, as ActivityInjector
 * does for the activities; each service calls it from onCreate, before it handles anything.
 */
internal object ServiceInjector {
    private fun Service.appComponent(): AppComponent =
        (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    fun inject(service: AlnevioFirebaseMessagingService) {
        val component = service.appComponent()
        service.notificationDispatcher = component.binding232.get() as PushNotificationDispatcher
        service.notificationChannelManager = component.binding51.get() as NotificationChannelSetup
        service.pushTokenStore = component.binding33.get() as PushTokenRegistrar
        service.authSessionStore = component.settingsHandlers.get() as AuthSessionManager
        service.notificationSettings = component.clientProvider.get() as Moshi
        service.sseLogWriter = component.binding123.get() as FetchPolicy
        service.diagnosticLogger = component.preferencesProvider.get() as DiagnosticLogger
    }

    fun inject(service: NotificationPushService) {
        val component = service.appComponent()
        service.connectionHelper = component.binding231.get() as PushEventParser
        service.localAutomationCoordinator = component.binding66.get() as AutomationReconciler
        service.notificationDispatcher = component.binding232.get() as PushNotificationDispatcher
        service.authSessionStore = component.settingsHandlers.get() as AuthSessionManager
        service.sessionListInvalidationTracker = component.viewProvider.get() as SessionRefreshState
        service.remoteDeviceRepository = component.binding130.get() as RemoteDeviceRepository
        service.environmentListStore = component.binding117.get() as EnvironmentCatalog
        service.telemetryReporter = component.binding69.get() as AppVisibilityMonitor
        service.eventRouter = component.repositoryProvider.get() as AccountApi
        service.conversationStore = component.binding123.get() as FetchPolicy
        service.diagnosticLogger = component.preferencesProvider.get() as DiagnosticLogger
        service.serviceManager = component.binding80.get() as ServiceStarter
        service.messageRouter = component.connectivityProvider.get() as NetworkConnectivityMonitor
        service.notificationChannelManager = component.binding51.get() as NotificationChannelSetup
        service.sessionNotifier = component.binding49.get() as LiveActivityController
        service.activityTracker = component.binding46.get() as LiveActivityTokenManager
        service.realtimeVoiceSystemNoticeCenter = component.binding181.get() as RealtimeVoiceSystemNoticeStore
        service.languageManager = component.binding36.get() as AppLocalization
        service.sessionUnreadStore = component.binding175.get() as SessionFlagStore
    }
}

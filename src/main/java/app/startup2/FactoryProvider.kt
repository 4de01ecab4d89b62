/*
 * Builds the objects of the application's dependency graph on demand: a FactoryProvider is bound
 * to one AppComponent and one integer index, and get() maps that index to a constructor call whose
 * arguments come from the component's other providers. get() splits on the hundreds digit and
 * hands 0–99 to createFirst and 100–199 to createSecond, and it resolves 200–232 inline. Where an
 * object would be needed while it is still being built, the dependency is passed as a Provider, a
 * Lazy or a DelegateFactory rather than as a resolved instance. Every result is returned as Any,
 * so each consumer depends on its cast matching what the index actually builds.
 */
package app.startup2

import android.os.Handler
import android.os.Looper
import app.bootstrap.AppInitializer
import app.experiment.ExperimentManager
import app.bridge2.WebBridgeAdapter as RepositoryCallback
import app.campaign.CampaignConfig
import app.campaign.CampaignEntryPoint
import app.campaign.CampaignMode
import app.automation.AcceptTemplatesPredicate as CampaignRouteHandler
import app.automation.TEMPLATE_CACHE_KEY as campaignRouteKey
import app.cytalio.DraftStore as ChatAttachmentCache
import app.chat.ChatMessageRepository
import app.cytalio.QbotProfileEvents as ChatRepository
import app.cytalio.ProfileRepository as ChatSyncService
import app.cytalio.QbotConfigStore as ChatTelemetry
import app.cytalio.AppScopeHolder as ChatTypingIndicator
import app.cytalio.CompletionRequest as ChatUnreadStore
import app.cytalio.QbotExportLogger as DefaultEventEnricher
import app.common.LocalizedContextFactory
import app.composer.ComposerState
import app.composer.ComposerStateBinding
import app.conversation.FixtureConversationSource
import app.core.AppLinkHandler
import app.core.CachedConfigStore
import app.auth3.CampaignSecurityFactory as CampaignTokenGenerator
import app.core.DebugFlags
import app.auth3.DeepLinkRouter as EventRouteHandler
import app.session2.FeedbackSubmitter
import app.session2.SessionCredentialStore
import app.auth3.SessionInitializer as LanguageSyncTask
import app.core.MainEntryIntentFactory
import app.auth3.PrivacyConsentGateway
import app.core.ProcessLifecycleTracker
import app.auth3.WebSsoAuthenticator
import app.auth3.NavigationRouter as StartupTaskRegistry
import app.data.DisabledUploader
import app.feedback.FeedbackApi
import app.session2.LiveActivityApi
import app.data.LiveSessionPreferences
import app.session2.NativePasswordAuthRepository
import app.session2.RemoteGatewayClient as RemoteTaskApi
import app.data.SessionRepository
import app.session2.DraftState as ShareApi
import app.session2.CacheStore as StreamTelemetry
import app.session2.DemoSessionRepository as TaskEventBuffer
import app.data.TaskTelemetry
import app.detection.DetectorCallback
import app.diagnostics.DiagnosticsCollector
import app.downloads.DownloadNotifier
import screenshot.detect.ScreenshotAttachmentResolver
import app.functions.TimestampSupplier
import app.update.AppUpdateRepository
import app.credentials.CredentialStore
import app.session2.AuthRepository
import app.http.HttpRequestBuilder
import app.init.CrashHandlerTask
import app.init.DiagnosticsStartupTask
import app.visibility.AppVisibilityMonitor
import app.lifecycle.ComponentStartupTask
import app.lifecycle.ForegroundStartupTask
import app.lifecycle.MainThreadPoster
import app.lifecycle.VisibilityListenerAdapter
import app.liveactivity.ProbeDetectorChain
import app.liveactivity.LiveActivityController
import app.liveactivity.LiveActivityNotificationRenderer
import app.liveactivity.LiveActivityPermissionChecker
import app.liveactivity.LiveActivityPresenter
import app.liveactivity.LiveActivitySnapshotUploader
import app.liveactivity.LiveActivityRenderer
import app.liveactivity.LiveActivityStateStore
import app.liveactivity.LiveChannel
import app.liveactivity.XiaomiSupportProvider
import app.liveactivity.XiaomiLiveActivityRenderer
import app.model.QuestionType
import app.model.EnvironmentType as SourceKind
import app.network.ApiJsonAdapters
import app.network.CampaignSecurityInterceptor
import app.feedback.DeviceIdInterceptor
import app.feedback.RemoteApiVersionInterceptor
import app.network.RequestLogFormatter
import app.feedback.LoggingInterceptor
import app.feedback.ExchangeLogger
import app.feedback.ApiHttpClientFactory
import app.notification.ServiceStarter
import app.notification.NotificationForegroundReconnectHandler
import app.telemetry.ForegroundUsageTelemetry
import app.visibility.AppVisibilityListener
import app.notification.PushNotificationDispatcher
import app.platform.AppShortcutStore
import app.diagnostics.MachineTokenProvider
import app.diagnostics.DiagnosticLoggerAdapter
import app.diagnostics.JavaCrashBypassWriter
import app.diagnostics.LogLevel
import app.platform.ReviewPromptStore
import app.platform.SettingsMigrationTask
import app.platform.SystemLanguage
import app.qcs.DefaultCallback
import app.session.DynamicConfigSync as QcsConfigStore
import app.session.ConfigRegistration as RouteRegistration
import app.session.DeviceInfoCollector
import app.benefits.CampaignGuideFeature as DeviceRegistration
import app.session.PushMessageHandler
import app.ui.SettingsTheme as DefaultSettingsTheme
import app.settings.SettingsFooterLoader
import app.settings.SettingsHeaderLoader
import app.settings.SidebarBannerConfig.sidebarBannerKey as settingsRouteKey
import app.startup.AppScope
import app.session3.DetailPrefetchCache as TaskListLoader
import app.telemetry.TelemetryContext
import app.telemetry.TelemetryFanout
import app.message.cache.Clock
import app.ui.CacheTelemetryReporter
import app.chat.ActionHandler2
import app.data.ConversationImageCache
import app.chat.ValidQuickStartGuideRef.Companion.INSTANCE as ConversationRouteHandler
import app.auth3.LabelHolder as HomeTabState
import app.ui.SelectionHolder
import app.ui.SessionStoreCallback
import app.chat.AttachmentImporter as ShortcutIconLoader
import app.ui.SourceStore
import app.chat.ComposerPreferences as SystemUiHelper
import app.chat.QuickStartHolder.quickStartGuide as conversationRouteKey
import app.updates.UpdateDownloader
import app.updates.UpdateManager
import app.updates.UpdatePromptPolicy
import app.updates.UpdateState
import app.audit.VisitTracker
import app.upgrade.UpgradeTelemetryTask
import app.cytalio.ValueHolder
import app.validation.SessionValidator
import app.voicehistory.AuthHeaderProvider
import app.voicehistory.AuthTokenSupplier
import app.voice3.RemoteVoiceConversationRepository
import app.voice3.RemoteVoiceConversationRepository as VoiceHistoryDispatchRepository
import app.voice3.SystemVoiceClock
import app.voiceregistration.VoiceSettingsRegistration
import app.voiceroutes.QcsRouteResolver
import app.sellerel.GuideConfigValidatorRef as VoiceRouteHandler
import app.sellerel.ChatName as voiceRouteKey
import app.voiceruntime.RuntimeScope
import voice.overlay.ProcessRuntime
import app.voiceruntime.VoiceSessionAccess
import app.realtime.VoiceConfig as RealtimeVoice
import app.voice4.RealtimeVoiceSystemNoticeStore as VoiceSessionScope
import app.voice4.VoiceSessionStore
import app.voice4.CaptionMerger
import app.voice2.RealtimeVoiceSettingsRepository as RealtimeVoiceSettingsStore
import app.voice2.EncryptedStoreWrapper
import app.warmup.BuiltInStartupTask
import com.google.common.collect.ImmutableSet
import com.alnevio.mobile.core.networking.TolerantJsonObject
import com.alnevio.mobile.core.networking.TolerantJsonObjectAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import android.content.Context
import app.artifact.MobileAccessController
import app.audit.AuditEventReporter
import app.audit.AuditPolicyManager
import app.auth.model.EventLabel
import app.auth.model.LoginEventLogger
import app.auth.model.LoginFlowTracker
import app.auth.model.LoginTelemetryHost
import app.auth3.AccountDeletionCleaner
import app.auth3.AppEnvironmentState
import app.auth3.AuthSessionInitializer
import app.auth3.AuthSessionManager
import app.auth3.CacheCleanup
import app.auth3.CredentialHelper
import app.auth3.EndpointConfig
import app.auth3.GitHubAuthManager
import app.auth3.LogoutCoordinator
import app.auth3.PrivacyConsentState
import app.auth3.ShareIntentHandler
import app.auth3.SsoLoginManager
import app.auth3.SsoApiClient
import app.account.AccountApi
import app.account.ConfigProvider
import app.account.SecondaryApi
import dagger.internal.DelegateFactory
import app.auth3.WebSsoSessionManager
import app.auth4.AuthBootstrapModule
import app.auth4.MobilePolicyModule
import app.auth4.ProviderStartupTask
import app.automation.AutomationReconciler
import app.automation.AutomationSessionRepository
import app.automation.PendingSet
import app.benefits.ActivityWebNavigator
import app.benefits.BenefitsFeature
import app.benefits.BenefitsSession
import app.benefits.CreditCampaignApi
import app.benefits.CreditChannelCache
import app.benefits.CreditGrantController
import app.benefits.openGuideButton
import app.cache2.AppCacheManager
import app.cache2.CacheWarmupJob
import app.cache2.ArtifactCache
import app.cache2.ArtifactTempStore
import app.cache2.AttachmentStorage
import app.cache2.CacheSession
import app.cache2.MessageCache
import app.chat.AccountDeletionCleanup
import app.chat.ArtifactRoutes
import app.chat.CreditsNoticeState
import app.chat.DeviceManagementEntry
import app.chat.EnvironmentSelectionStore
import app.chat.MainNavRoutes
import app.chat.MergedTaskCache
import app.chat.NavRoutes
import app.chat.PendingRefPair
import app.chat.SessionListPreferences
import app.chat.ui.ComposerUploadCache
import app.chat.ComposerPreferencesStore
import app.cytalio.AttachmentCache
import app.cytalio.HostStep
import app.cytalio.PrefetchManager
import app.cytalio.ProfileCache
import app.cytalio.ProfileDatabase
import app.cytalio.QbotAuxiliaryCache
import app.cytalio.QbotAvatarCache
import app.cytalio.QbotConnector
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.CacheStore
import app.diagnostics.ConfigHolder
import app.diagnostics.CrashFeedbackUploader
import app.diagnostics.DiagnosticBundler
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.FeedbackIdentityProvider
import app.diagnostics.LocalizedTextLoader
import app.diagnostics.NativeCrashStore
import app.download.ApkDownloadManager
import app.download.LanguageHolder
import app.download.SelfAppUpdateLauncher
import app.feedback.ApiClient
import app.feedback.ApiService
import app.feedback.ArtifactClient
import app.feedback.CookieJarStore
import app.feedback.FetchPolicy
import app.feedback.NetworkConnectivityMonitor
import app.feedback.SessionOpener
import app.feedback.SseClient
import app.feedback.UserAgentProvider
import app.feedback2.FeedbackScope
import app.liveactivity.LiveActivityTokenManager
import app.liveactivity.SyncDependencies
import app.navigation.NavigationState
import app.navigation.Router
import app.notification.NotificationChannelSetup
import app.notification.NotificationDependencies
import app.notification.NotificationState
import app.notification.PendingEventQueue
import app.notification.SessionFlagStore
import app.notification.SessionRefreshState
import app.notification.task.TaskAttentionHandler
import app.prewarm.HomeCachePrewarmTask
import app.session.QcsConfigInitializer
import app.session.SessionManager
import app.session2.AsrRepositoryImpl
import app.session2.CatalogLeaseManager
import app.session2.CloudRouter
import app.session2.CompletionTracker
import app.session2.ControlRequestClient
import app.session2.DesktopSessionSourceManager
import app.session2.DeviceNotificationConfigRepository
import app.session2.DynamicTextRepository
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.session2.GitHubIntegrationRepository
import app.session2.GlassesPairingApi
import app.session2.LiveActivityTokenUnregistrar
import app.session2.MobileDeviceRepository
import app.session2.PrivacyConsentGate
import app.session2.PushEventParser
import app.session2.PushTokenRegistrar
import app.session2.RemoteDeviceRepository
import app.session2.SsoAuthClient
import app.session2.TurnRemoteDataSource
import app.settings.ComposableCache
import app.settings.SettingsNavGraph
import app.startup.StartupExecutors
import app.startup.StartupManager
import app.startup.StartupTracer
import app.telemetry.AnalyticsReporter
import app.telemetry.FirebaseAnalyticsGateway
import app.telemetry.FirebaseEventRelay
import app.telemetry.FirebaseIdentitySync
import app.telemetry.OneShotStore
import app.telemetry.OtlpTelemetryClient
import app.telemetry.StartupTelemetryTracker
import app.telemetry.TelemetryManager
import app.telemetry.TelemetryPipeline
import app.telemetry.EventTracker
import app.update.AppUpdateChecker
import app.update.UpdateFatigueManager
import app.voice3.ActiveKeyGate
import app.voice3.VoiceMessageRepository
import app.voice3.VoiceRowCache
import app.voice6.CacheHolder
import app.voice6.VoiceHistoryDetailRoute
import app.voice6.JsonOptions
import app.voice3.ConversationStopLambda
import app.voice3.ConversationFetchLambda
import app.sync.JsonOptions as FeedbackJsonOptions
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import voice.overlay.RealtimeVoiceRuntimeModule
import app.build.AppBuild

/**
 * The application Context the component was built with (the module's own accessor is package-private).
 */
private val ApplicationContextModule.applicationContext: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * Provider for a single binding of AppComponent, chosen by providerIndex and fixed for the life of
 * this instance. No caching happens here. Most indexes construct a new object on every get().
 * Indexes 37, 40 and 84 return a Kotlin object, and 183 and 218 forward another binding's value.
 * Any single-instance behaviour therefore has to come from the way the component wraps this
 * provider.
 */
class FactoryProvider(
    @JvmField val component: AppComponent,
    @JvmField val providerIndex: Int
) : Provider<Any> {

    /**
     * Creates the binding for provider indexes 0 to 99.
     */
    fun createFirst(): Any = with(component) {
        // Each branch resolves its arguments from the component just before constructing. Calling
        // get() for one index therefore also builds every dependency that the component's
        // providers do not already hold. A cast with as throws ClassCastException when a provider
        // yields another class. Casts to generic types such as Lazy<AuthSessionManager> check only
        // the raw class.
        when (providerIndex) {
            // Wraps the AuthSessionInitializer from settingsProvider. Index 1 fills that
            // initializer with a version name and machine id before handing it out.
            0 -> AppEnvironmentState(settingsProvider.get() as AuthSessionInitializer)
            // Both properties are assigned in also, after the constructor has returned. The object
            // handed out therefore carries both values, but anything AuthSessionInitializer reads
            // during its own initialization still sees them unset.
            1 -> AuthSessionInitializer().also {
                it.versionName = AppBuild.current(context.applicationContext).versionName
                // getOrCreateMachineToken runs when this binding is built, not when machineId is
                // later read. The MachineTokenProvider it calls is itself built on the
                // EncryptedPrefsStore from networkProvider (index 45).
                it.machineId = (binding45.get() as MachineTokenProvider).getOrCreateMachineToken()
            }
            // Assembles the StartupManager. Every task is created first, in the order written, and
            // the tasks are then gathered into one ImmutableSet together with the executors and
            // the tracer. Creating a task resolves its constructor arguments immediately, so this
            // branch pulls in a large share of the graph. Tasks that are given a provider
            // (storageProvider, binding152, binding68, binding156) resolve that binding only when
            // they call get() on it.
            2 -> {
                // This RealtimeVoiceRuntimeModule receives the AccountDeletionCleaner and the
                // AppScope. A second instance, built from ProcessRuntime and AppVisibilityMonitor,
                // is created further down, and both instances go into the set.
                val prefetchTask = RealtimeVoiceRuntimeModule(binding3.get() as AccountDeletionCleaner, binding62.get() as AppScope)
                val debugSettingsTask = ProviderStartupTask(storageProvider)
                // Four of its arguments are providers and only the AppScope is an instance.
                // ApiClient, AuthSessionManager, PrivacyConsentGate and StartupTelemetryTracker
                // are therefore resolved only when the module calls get() on them, not by this
                // call.
                val sessionRestoreTask = AuthBootstrapModule(
                    notifierProvider, settingsHandlers, binding77, binding150,
                    binding62.get() as AppScope
                )
                // This is the seven-argument ForegroundStartupTask. A one-argument form wrapping
                // the AppVisibilityMonitor is created below, so the set holds two instances of
                // this class.
                val foregroundTask = ForegroundStartupTask(
                    binding35.get(), networkProvider.get() as EncryptedPrefsStore, binding45.get(),
                    settingsHandlers.get() as AuthSessionManager, binding62.get() as AppScope, loggerProvider.get() as DiagnosticLogStore,
                    binding83.get() as NavigationState
                )
                // Needs the AuthSessionManager, the MobileAccessController and the
                // AppVisibilityMonitor as live instances, so all three exist before the
                // StartupManager is constructed.
                val pushRegistrationTask = MobilePolicyModule(
                    settingsHandlers.get() as AuthSessionManager, binding78.get() as MobileAccessController,
                    binding69.get() as AppVisibilityMonitor, binding62.get() as AppScope
                )
                // Two DiagnosticsStartupTask objects are added. This one wraps the
                // DiagnosticsCollector from binding151, and the one two lines below takes no
                // arguments.
                val diagnosticsTask = DiagnosticsStartupTask(binding151.get())
                val crashHandlerTask = CrashHandlerTask()
                val defaultDiagnosticsTask = DiagnosticsStartupTask()
                // Holds binding152 itself, a provider of a one-element set (index 152). The set's
                // LanguageSyncTask is built only when the task asks for it.
                val warmupTask = ProviderStartupTask(binding152)
                val telemetryTrackerTask = ComponentStartupTask(binding75.get() as FirebaseIdentitySync)
                // Receives both providers, not their values. The SessionManager from binding68 and
                // the route registrations from binding156 are built only when the initializer
                // calls get().
                val qcsTask = QcsConfigInitializer(binding68, binding156)
                val visibilityTask = ComponentStartupTask(binding69.get())
                val visibilityForegroundTask = ForegroundStartupTask(binding69.get())
                // Receives the whole crash and feedback chain plus the AppScope. Creating it
                // therefore also needs a CrashFeedbackUploader, which index 158 builds together
                // with a FeedbackApi, a DiagnosticBundler and a new SessionValidator.
                val accountTask = ConfigHolder(
                    settingsProvider.get() as AuthSessionInitializer, binding35.get() as PrivacyConsentGateway, binding157.get() as DiagnosticLoggerAdapter,
                    loggerProvider.get() as DiagnosticLogStore, preferencesProvider.get() as DiagnosticLogger, binding158.get() as CrashFeedbackUploader,
                    binding162.get() as NativeCrashStore, binding161.get() as JavaCrashBypassWriter, binding62.get() as AppScope
                )
                // Draws the log store, logger, native crash store and uploader from the same
                // providers as ConfigHolder. The two receive the same objects only if those
                // providers cache them.
                val migrationTask = SettingsMigrationTask(
                    loggerProvider.get() as DiagnosticLogStore, preferencesProvider.get() as DiagnosticLogger, binding162.get() as NativeCrashStore,
                    binding158.get() as CrashFeedbackUploader, binding62.get() as AppScope
                )
                val firstBuiltInTask = BuiltInStartupTask(0)
                val secondBuiltInTask = BuiltInStartupTask(1)
                // The JavaCrashBypassWriter from binding161 is passed without a cast, so its
                // declared type is left to the UpgradeTelemetryTask constructor.
                val upgradeTask = UpgradeTelemetryTask(
                    binding71.get() as AnalyticsReporter, binding162.get() as NativeCrashStore, binding161.get()
                )
                val runtimeTask = RealtimeVoiceRuntimeModule(binding82.get() as ProcessRuntime, binding69.get() as AppVisibilityMonitor)
                // Takes the AuthSessionManager as DoubleCheck.lazy over settingsHandlers. That
                // Lazy calls settingsHandlers.get() on its first get() and returns the same value
                // afterwards, whereas the other five arguments are resolved right now.
                val conversationWarmupTask = HomeCachePrewarmTask(
                    repositoryProvider.get() as AccountApi, binding164.get() as SessionListPreferences,
                    binding165.get() as PendingRefPair, binding166.get() as VoiceRowCache, binding62.get() as AppScope,
                    DoubleCheck.lazy<Any>(settingsHandlers)
                )
                // Resolved eagerly, unlike the ProviderStartupTask above, which holds
                // storageProvider itself. This instance becomes the last set element, wrapped in a
                // ComponentStartupTask.
                val debugSettings = storageProvider.get() as AppEnvironmentState
                // ImmutableSet.of keeps the argument order and drops any element equal to an
                // earlier one. Two tasks that compare equal would collapse into a single entry, so
                // the set holds at most twenty-one tasks.
                StartupManager(
                    ImmutableSet.of(
                        prefetchTask, debugSettingsTask, sessionRestoreTask, foregroundTask, pushRegistrationTask,
                        diagnosticsTask, crashHandlerTask, defaultDiagnosticsTask, warmupTask, telemetryTrackerTask,
                        qcsTask, visibilityTask, visibilityForegroundTask, accountTask, migrationTask, firstBuiltInTask,
                        secondBuiltInTask, upgradeTask, runtimeTask, conversationWarmupTask,
                        ComponentStartupTask(debugSettings)
                    ),
                    binding167.get() as StartupExecutors,
                    binding168.get() as StartupTracer
                )
            }
            // The last argument comes from a direct call to AppComponent.newSyncUseCase rather
            // than from a provider. CacheCleanup at index 221 makes the same call.
            3 -> AccountDeletionCleaner(
                dispatcherProvider.get() as CachedConfigStore, binding7.get() as AccountDeletionCleanup, loggerProvider.get() as DiagnosticLogStore,
                notifierProvider.get() as ApiClient, AppComponent.newSyncUseCase(component)
            )
            // Combines the shared Moshi with the encrypted preference store.
            // LiveActivityStateStore (55) and QcsConfigStore (87) are built from the same pair of
            // providers.
            4 -> {
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val moshi = clientProvider.get() as Moshi
                CachedConfigStore(moshi, encryptedStore)
            }
            5 -> EncryptedPrefsStore(component.context.applicationContext)
            6 -> {
                // Builds the Moshi used by most bindings here. Moshi uses the first registered
                // adapter that matches a request, so registration order matters. The qualified map
                // adapter and ApiJsonAdapters are consulted before the reflective Kotlin factory.
                val builder = Moshi.Builder()
                // Represents Map<String, Any> at runtime. The adapter registered next applies only
                // where exactly this type is requested together with the TolerantJsonObject
                // qualifier, and every other map falls through to Moshi's own handling.
                val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                // Map payloads annotated with @TolerantJsonObject get their own adapter.
                builder.add(mapType, TolerantJsonObject::class.java, TolerantJsonObjectAdapter())
                builder.add(ApiJsonAdapters())
                // addLast places KotlinJsonAdapterFactory behind every adapter registered with
                // add, even ones added later. Reflection is therefore used only for classes that
                // no earlier adapter handles.
                builder.addLast(KotlinJsonAdapterFactory())
                builder.build()
            }
            // The AutomationReconciler arrives as a DoubleCheck.lazy over binding66. It is built
            // on the cleanup's first use of it rather than together with the cleanup, and it
            // brings its own session repository, AuthSessionManager and ServiceStarter when that
            // happens.
            7 -> AccountDeletionCleanup(
                binding8.get() as AppCacheManager, cacheStore.get() as ArtifactCache, binding63.get() as AttachmentStorage,
                binding64.get() as ArtifactTempStore, binding65.get() as ComposerPreferencesStore,
                DoubleCheck.lazy<Any>(binding66) as Lazy<AutomationReconciler>
            )
            // launch returns without waiting, so the caller receives the AppCacheManager before
            // CacheWarmupJob has run. The AuthSessionManager is fetched inside the coroutine, when
            // it starts, rather than while this binding is being built.
            8 -> AppCacheManager(
                component.context.applicationContext
            ).also { databases ->
                // The signed-in account's cache database opens and closes with its session.
                (binding62.get() as AppScope).launch { CacheWarmupJob(settingsHandlers.get() as AuthSessionManager, databases).warmUp() }
            }
            // settingsHandlers yields this AuthSessionManager throughout. Its own dependencies
            // reach providers of this same manager: LogoutCoordinator needs CacheSession and
            // LiveActivityTokenManager, and TelemetryManager is also needed. Those bindings take
            // settingsHandlers unresolved or lazily instead of calling get().
            9 -> AuthSessionManager(parserProvider.get() as AuthRepository, binding25.get() as LogoutCoordinator, Clock(), binding41.get() as TelemetryManager)
            10 -> AuthRepository(
                notifierProvider.get() as ApiClient, networkProvider.get() as EncryptedPrefsStore, clientProvider.get() as Moshi, schedulerProvider.get() as CookieJarStore
            )
            // The shared API client. The base-URL lambda calls EndpointConfig.getApiBaseUrl() each
            // time it runs, so it picks up a changed endpoint without a rebuild, and the header
            // lambda always yields an empty map. The CredentialStore is created here and reused by
            // the language-aware copy at index 92.
            11 -> ApiClient(
                fileProvider.get() as ApiService, clientProvider.get() as Moshi, Dispatchers.Default, CredentialStore(),
                { EndpointConfig.getApiBaseUrl() }, { emptyMap<String, String>() }
            )
            // Wraps the OkHttpClient obtained from clockProvider. The ArtifactClient at index 89
            // takes the same provider.
            12 -> ApiService(clockProvider.get() as OkHttpClient)
            // The main HTTP client. Application interceptors run in the order they are added, so
            // an outgoing call passes device id, then API version, then request logging. The two
            // network interceptors run after a connection is chosen, once for each network request
            // including redirects, with auth before campaign security. Responses travel back
            // through all of them in reverse order.
            13 -> {
                val requestLogInterceptor = configProvider.get() as Interceptor
                val mobileDeviceIdInterceptor = authProvider.get() as Interceptor
                val campaignSecurityInterceptor = tokenProvider.get() as Interceptor
                val remoteApiVersionInterceptor = userProvider.get() as RemoteApiVersionInterceptor
                // Comes from a direct AppComponent.newNavigator call. The SSE client, FeedbackApi,
                // ApiHttpClientFactory and the SSO HTTP client make the same call for their own
                // use.
                val authInterceptor = AppComponent.newNavigator(component)
                val builder = OkHttpClient.Builder()
                // Gives this client its own Dispatcher with both limits at 64. OkHttp's defaults
                // are 64 in total and 5 per host, so raising the per-host limit lets up to 64
                // asynchronous calls run against one host at once, and any further calls wait in
                // the queue.
                val dispatcher = Dispatcher()
                dispatcher.maxRequests = 64
                dispatcher.maxRequestsPerHost = 64
                builder.dispatcher(dispatcher)
                val unit = TimeUnit.SECONDS
                // Connect, read and write each time out after 30 seconds, twice the 15 seconds set
                // on the SSO client at index 185.
                builder.connectTimeout(30L, unit)
                builder.readTimeout(30L, unit)
                builder.writeTimeout(30L, unit)
                builder.addInterceptor(mobileDeviceIdInterceptor)
                builder.addInterceptor(remoteApiVersionInterceptor)
                builder.addInterceptor(requestLogInterceptor)
                builder.addNetworkInterceptor(authInterceptor)
                builder.addNetworkInterceptor(campaignSecurityInterceptor)
                builder.build()
            }
            // ExchangeLogger is built on DiagnosticLogger, which is itself built on
            // DiagnosticLogStore, so this interceptor's chain ends at the log store created from
            // the application context.
            14 -> LoggingInterceptor(databaseProvider.get() as ExchangeLogger, cacheProvider.get() as RequestLogFormatter)
            15 -> ExchangeLogger(preferencesProvider.get() as DiagnosticLogger)
            16 -> DiagnosticLogger(loggerProvider.get() as DiagnosticLogStore)
            17 -> DiagnosticLogStore(component.context.applicationContext)
            18 -> RequestLogFormatter()
            19 -> DeviceIdInterceptor(networkProvider.get() as EncryptedPrefsStore)
            // Pairs the AuthSessionInitializer with a CampaignTokenGenerator from sessionProvider.
            // Index 21 builds such a generator with no arguments.
            20 -> CampaignSecurityInterceptor(settingsProvider.get() as AuthSessionInitializer, sessionProvider.get() as CampaignTokenGenerator)
            21 -> CampaignTokenGenerator()
            22 -> RemoteApiVersionInterceptor()
            23 -> UserAgentProvider(settingsProvider.get() as AuthSessionInitializer)
            24 -> CookieJarStore()
            // Gathers notification, pending-event, refresh, credit, artifact, environment,
            // cache-session, push-token and live-activity objects. All of them are resolved now,
            // except the WebSsoSessionManager, which is passed as a Provider and built only when
            // the coordinator calls get().
            25 -> LogoutCoordinator(
                mapperProvider.get() as NotificationState, factoryProvider.get() as PendingEventQueue,
                viewProvider.get() as SessionRefreshState, routerProvider.get() as CreditGrantController,
                cacheStore.get() as ArtifactCache, binding32.get() as EnvironmentSelectionStore, notifierProvider.get() as ApiClient,
                binding31.get() as CacheSession, binding33.get() as PushTokenRegistrar, binding46.get() as LiveActivityTokenManager,
                binding60.get() as CacheHolder, binding61 as javax.inject.Provider<WebSsoSessionManager>
            )
            // These three take no arguments. LogoutCoordinator and PushNotificationDispatcher
            // receive NotificationState and PendingEventQueue through mapperProvider and
            // factoryProvider.
            26 -> NotificationState()
            27 -> PendingEventQueue()
            28 -> SessionRefreshState()
            29 -> CreditGrantController(notifierProvider.get() as ApiClient)
            // File() only builds paths and creates nothing on disk. Artifacts sit under cacheDir,
            // which Android may clear when storage runs low. Session details go to
            // filesDir/repository_cache/remote-session-details, which persists until the app
            // deletes it. repositoryCacheDir itself is not passed on.
            30 -> {
                val context = component.context.applicationContext
                val moshi = clientProvider.get() as Moshi
                val cacheScope = binding31.get() as CacheSession
                val artifactDir = File(context.cacheDir, "artifact-cache")
                val repositoryCacheDir = File(context.filesDir, "repository_cache")
                val sessionDetailsDir = File(repositoryCacheDir, "remote-session-details")
                ArtifactCache(artifactDir, moshi, cacheScope, sessionDetailsDir)
            }
            // Takes settingsHandlers as an unresolved Provider. LogoutCoordinator, which
            // AuthSessionManager needs, asks for this CacheSession, so calling get() here could
            // require the manager while it is still being built.
            31 -> CacheSession(settingsHandlers as javax.inject.Provider<AuthSessionManager>, notifierProvider.get() as ApiClient)
            32 -> EnvironmentSelectionStore(component.context.applicationContext)
            // Resolves the ApiClient, the prefs store, Moshi, MobileDeviceRepository,
            // AppLocalization and TelemetryManager at once. Building a PushTokenRegistrar
            // therefore constructs the localization and telemetry chains as well.
            33 -> PushTokenRegistrar(
                notifierProvider.get() as ApiClient, networkProvider.get() as EncryptedPrefsStore, clientProvider.get() as Moshi,
                binding34.get() as MobileDeviceRepository, binding36.get() as AppLocalization, binding41.get() as TelemetryManager
            )
            // The same MobileDeviceRepository provider also feeds the telemetry context, the
            // live-activity bindings and the feedback identity.
            34 -> MobileDeviceRepository(notifierProvider.get() as ApiClient, networkProvider.get() as EncryptedPrefsStore, binding35.get() as PrivacyConsentGateway)
            35 -> PrivacyConsentGateway(component.context.applicationContext)
            // AppLocalization combines the EndpointConfig object, DynamicTextRepository,
            // LocalizedTextLoader and the SystemLanguage object. The two objects are returned
            // directly by indexes 37 and 40.
            36 -> AppLocalization(
                component.context.applicationContext, binding37.get() as EndpointConfig,
                binding38.get() as DynamicTextRepository, binding39.get() as LocalizedTextLoader, binding40.get() as SystemLanguage
            )
            // EndpointConfig is a Kotlin object, so this index returns the same instance on every
            // call.
            37 -> EndpointConfig
            38 -> DynamicTextRepository(
                component.context.applicationContext, fileProvider.get() as ApiService, clientProvider.get() as Moshi,
                binding37.get() as EndpointConfig, preferencesProvider.get() as DiagnosticLogger, binding35.get() as PrivacyConsentGateway
            )
            39 -> LocalizedTextLoader(
                component.context.applicationContext, clientProvider.get() as Moshi, settingsProvider.get() as AuthSessionInitializer
            )
            40 -> SystemLanguage
            // Apart from the context and the consent gateway, every dependency arrives as a
            // Provider. This call therefore creates none of AuthSessionManager,
            // NetworkConnectivityMonitor, EncryptedPrefsStore, Moshi or OtlpTelemetryClient, and
            // AuthSessionManager, which needs a TelemetryManager at index 9, is not re-entered.
            // The casts to javax.inject.Provider check only the raw type.
            41 -> TelemetryManager(
                component.context.applicationContext, binding35.get() as PrivacyConsentGateway,
                settingsHandlers as javax.inject.Provider<AuthSessionManager>,
                connectivityProvider as javax.inject.Provider<NetworkConnectivityMonitor>,
                networkProvider as javax.inject.Provider<EncryptedPrefsStore>, clientProvider as javax.inject.Provider<Moshi>,
                binding43 as javax.inject.Provider<OtlpTelemetryClient>
            )
            42 -> NetworkConnectivityMonitor(component.context.applicationContext)
            // Each OtlpTelemetryClient that is built receives a one-element set holding a newly
            // created DefaultEventEnricher.
            43 -> OtlpTelemetryClient(
                notifierProvider.get() as ApiClient, binding44.get() as TelemetryContext, ImmutableSet.of(DefaultEventEnricher()),
                clientProvider.get() as Moshi, binding35.get() as PrivacyConsentGateway
            )
            // Calls settingsHandlers.get() directly. TelemetryManager holds OtlpTelemetryClient
            // only as a Provider, so building TelemetryManager does not reach this call.
            44 -> TelemetryContext(
                component.context.applicationContext, settingsHandlers.get() as AuthSessionManager,
                binding34.get() as MobileDeviceRepository, binding45.get() as MachineTokenProvider, networkProvider.get() as EncryptedPrefsStore,
                binding36.get() as AppLocalization
            )
            45 -> MachineTokenProvider(networkProvider.get() as EncryptedPrefsStore)
            46 -> {
                val liveActivityApi = binding47.get() as LiveActivityApi
                val xiaomiDetector = binding48.get() as XiaomiSupportProvider
                // Evaluates to false on both paths: if checkInitialized returns, the block yields
                // false, and if it throws, getOrDefault supplies false.
                val xiaomiDetectionEnabled = runCatching {
                    EndpointConfig.checkInitialized()
                    false
                }.getOrDefault(false)
                // With the flag false the list stays empty, so ProbeDetectorChain is built with no
                // detectors.
                val detectors = buildList {
                    when (LiveChannel.XIAOMI) {
                        LiveChannel.XIAOMI -> if (xiaomiDetectionEnabled) add(xiaomiDetector)
                    }
                }
                val detectorChain = ProbeDetectorChain(detectors)
                val pipeline = binding49.get() as LiveActivityController
                val context = component.context.applicationContext
                val languageManager = binding36.get() as AppLocalization
                val localizedContext = LocalizedContextFactory(languageManager, 18, context)
                val configRepository = binding59.get() as LiveActivityTokenUnregistrar
                val consentRepository = binding34.get() as MobileDeviceRepository
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val settingsRepository = preferencesProvider.get() as DiagnosticLogger
                val timestampSupplier = TimestampSupplier(3)
                // Lazy because LogoutCoordinator, which AuthSessionManager needs, requires this
                // LiveActivityTokenManager. The manager is fetched on the token manager's first
                // use, not while it is being built.
                val authSessionStore = DoubleCheck.lazy<Any>(settingsHandlers) as Lazy<AuthSessionManager>
                val moshi = clientProvider.get() as Moshi
                // Evaluated separately from the detector flag above, but in the same way, so it is
                // also false on both paths.
                val xiaomiSupported = runCatching {
                    EndpointConfig.checkInitialized()
                    false
                }.getOrDefault(false)
                // True when at least one live activity channel is supported on this device.
                val anyChannelSupported = LiveChannel.entries.any { channel ->
                    when (channel) {
                        LiveChannel.XIAOMI -> xiaomiSupported
                    }
                }
                // The final scope comes from binding57, the Main.immediate supervisor scope also
                // given to LiveActivityController and SyncDependencies. They share one scope only
                // if that provider caches it.
                LiveActivityTokenManager(
                    liveActivityApi, detectorChain, pipeline, localizedContext, configRepository, consentRepository,
                    encryptedStore, settingsRepository, timestampSupplier, authSessionStore, moshi,
                    anyChannelSupported, binding57.get() as CoroutineScope
                )
            }
            47 -> LiveActivityApi(notifierProvider.get() as ApiClient, clientProvider.get() as Moshi)
            48 -> XiaomiSupportProvider(component.context.applicationContext, Dispatchers.IO)
            // The renderer set holds the Xiaomi renderer from binding50, and binding54's
            // LiveActivityNotificationRenderer is passed separately. LiveActivityPermissionChecker
            // and the TimestampSupplier are created fresh for this controller.
            49 -> LiveActivityController(
                ImmutableSet.of(binding50.get() as LiveActivityRenderer), binding54.get() as LiveActivityRenderer,
                binding55.get() as LiveActivityStateStore, mapperProvider.get() as NotificationState,
                binding56.get() as SyncDependencies,
                LiveActivityPermissionChecker(component.context.applicationContext),
                binding58.get() as LiveActivitySnapshotUploader, preferencesProvider.get() as DiagnosticLogger, TimestampSupplier(3),
                binding57.get() as CoroutineScope
            )
            50 -> {
                val context = component.context.applicationContext
                val channelManager = binding51.get() as NotificationChannelSetup
                val languageManager = binding36.get() as AppLocalization
                val mainEntryIntentFactory = binding52.get()
                val detector = binding48.get()
                val detectorCallback = DetectorCallback(10, detector)
                val presenter = binding53.get()
                val moshi = clientProvider.get() as Moshi
                val timestampSupplier = TimestampSupplier(3)
                val channel = LiveChannel.XIAOMI
                val xiaomiSupported = runCatching {
                    EndpointConfig.checkInitialized()
                    false
                }.getOrDefault(false)
                // channel is fixed to XIAOMI, so this always builds a XiaomiLiveActivityRenderer.
                // The renderer receives xiaomiSupported, which the runCatching block above leaves
                // false on both paths.
                when (channel) {
                    LiveChannel.XIAOMI -> XiaomiLiveActivityRenderer(
                        context, channelManager, languageManager, mainEntryIntentFactory, detectorCallback,
                        presenter, moshi, timestampSupplier, xiaomiSupported
                    )
                }
            }
            51 -> NotificationChannelSetup(component.context.applicationContext, binding36.get() as AppLocalization)
            52 -> MainEntryIntentFactory()
            53 -> LiveActivityPresenter(binding36.get() as AppLocalization, TimestampSupplier(3))
            // Shares the channel setup, localization, entry intent factory and presenter providers
            // with the Xiaomi renderer at index 50.
            54 -> LiveActivityNotificationRenderer(
                component.context.applicationContext, binding51.get() as NotificationChannelSetup,
                binding36.get() as AppLocalization, binding52.get(), binding53.get()
            )
            55 -> {
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val moshi = clientProvider.get() as Moshi
                LiveActivityStateStore(moshi, encryptedStore)
            }
            56 -> SyncDependencies(
                binding47.get() as LiveActivityApi, binding34.get() as MobileDeviceRepository, preferencesProvider.get() as DiagnosticLogger,
                binding57.get() as CoroutineScope
            )
            // SupervisorJob stops one failed child from cancelling the scope or its siblings.
            // Main.immediate runs a launched block at once when the caller is already on the main
            // thread, instead of posting it.
            57 -> CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            58 -> LiveActivitySnapshotUploader(
                binding47.get() as LiveActivityApi, binding34.get() as MobileDeviceRepository, preferencesProvider.get() as DiagnosticLogger
            )
            59 -> LiveActivityTokenUnregistrar(
                notifierProvider.get() as ApiClient, networkProvider.get() as EncryptedPrefsStore, clientProvider.get() as Moshi,
                binding34.get() as MobileDeviceRepository, binding36.get() as AppLocalization
            )
            60 -> CacheHolder()
            61 -> WebSsoSessionManager(networkProvider.get() as EncryptedPrefsStore, clientProvider.get() as Moshi, Clock())
            // A separate supervisor scope on Dispatchers.IO. It is independent of the main-thread
            // scopes at 57 and 85, so cancelling one leaves the others running.
            62 -> AppScope(CoroutineScope(SupervisorJob() + Dispatchers.IO))
            // Uploaded attachments live under filesDir, which survives cache clearing. The
            // temporary artifacts at index 64 sit under cacheDir, which the system may empty.
            63 -> AttachmentStorage(File(component.context.applicationContext.filesDir, "uploaded-attachments"))
            64 -> ArtifactTempStore(File(component.context.applicationContext.cacheDir, "alnevio-artifacts"))
            65 -> SystemUiHelper(component.context.applicationContext)
            66 -> AutomationReconciler(
                binding67.get() as AutomationSessionRepository, settingsHandlers.get() as AuthSessionManager, networkProvider.get() as EncryptedPrefsStore,
                binding80.get() as ServiceStarter, clientProvider.get() as Moshi
            )
            67 -> {
                val apiClient = notifierProvider.get() as ApiClient
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val moshi = clientProvider.get() as Moshi
                val qcsClient = binding68.get() as SessionManager
                // The holder is filled with the SessionManager after it is created, and the
                // repository receives the holder rather than the SessionManager itself.
                val qcsHolder = ValueHolder()
                qcsHolder.value = qcsClient
                AutomationSessionRepository(apiClient, authSessionStore, encryptedStore, moshi, qcsHolder)
            }
            // Each SessionManager gets an ExperimentManager created inline, plus the
            // QcsConfigStore and PrivacyConsentGate from their providers.
            68 -> SessionManager(
                settingsHandlers.get() as AuthSessionManager, binding69.get() as AppVisibilityMonitor,
                ExperimentManager(), binding87.get() as QcsConfigStore, binding77.get() as PrivacyConsentGate
            )
            // Fans out to five listeners, kept in insertion order. Most listener targets are
            // DoubleCheck.lazy wrappers and are built on first use. This matters for
            // MobileAccessController, which takes binding69's monitor in its own constructor and
            // would otherwise need this monitor while it is being built. Only ProcessRuntime and
            // the binding70 listener are resolved eagerly.
            69 -> AppVisibilityMonitor(
                ImmutableSet.of(
                    binding70.get() as AppVisibilityListener,
                    VisibilityListenerAdapter(DoubleCheck.lazy<Any>(binding36), 0),
                    VisibilityListenerAdapter(DoubleCheck.lazy<Any>(binding76), 1),
                    NotificationForegroundReconnectHandler(
                        DoubleCheck.lazy<Any>(settingsHandlers) as DoubleCheck<AuthSessionManager>, DoubleCheck.lazy<Any>(binding77) as DoubleCheck<PrivacyConsentGate>,
                        DoubleCheck.lazy<Any>(binding78) as DoubleCheck<MobileAccessController>,
                        DoubleCheck.lazy<Any>(binding80) as DoubleCheck<ServiceStarter>,
                        DoubleCheck.lazy<Any>(binding81) as DoubleCheck<NotificationDependencies>
                    ),
                    VisibilityListenerAdapter(binding82.get())
                ),
                binding86.get() as MainThreadPoster
            )
            // Both dependencies are lazy, so building this listener inside AppVisibilityMonitor
            // creates no analytics or telemetry objects until the listener first uses them.
            70 -> ForegroundUsageTelemetry(
                DoubleCheck.lazy<Any>(binding71) as DoubleCheck<EventTracker>, DoubleCheck.lazy<Any>(binding41) as DoubleCheck<TelemetryPipeline>
            )
            // binding41 is passed as a Provider typed as TelemetryPipeline, while other indexes
            // cast its value to TelemetryManager. The OTLP client, one-shot store and consent
            // gateway are resolved now, and the relay set holds one FirebaseEventRelay.
            71 -> AnalyticsReporter(
                binding43.get() as OtlpTelemetryClient, binding72.get() as OneShotStore,
                binding35.get() as PrivacyConsentGateway, binding41 as javax.inject.Provider<TelemetryPipeline>,
                ImmutableSet.of(binding73.get() as FirebaseEventRelay)
            )
            72 -> OneShotStore(networkProvider.get() as EncryptedPrefsStore)
            73 -> FirebaseEventRelay(
                binding74.get() as FirebaseAnalyticsGateway, binding75.get() as FirebaseIdentitySync, networkProvider.get() as EncryptedPrefsStore
            )
            74 -> FirebaseAnalyticsGateway(component.context.applicationContext, settingsProvider.get() as AuthSessionInitializer)
            // Runs on the AppScope and receives the same FirebaseAnalyticsGateway provider as the
            // event relay at index 73.
            75 -> FirebaseIdentitySync(settingsHandlers.get() as AuthSessionManager, binding74.get() as FirebaseAnalyticsGateway, binding62.get() as AppScope)
            76 -> LoginTelemetryHost(binding71.get() as AnalyticsReporter, networkProvider.get() as EncryptedPrefsStore)
            77 -> PrivacyConsentGate(binding35.get() as PrivacyConsentGateway)
            // Calls binding69.get() directly. AppVisibilityMonitor holds this controller only
            // through a Lazy, which keeps the two from requiring each other during construction.
            78 -> MobileAccessController(
                notifierProvider.get() as ApiClient, settingsHandlers.get() as AuthSessionManager, Clock(),
                binding79.get() as CacheStore, networkProvider.get() as EncryptedPrefsStore,
                binding69.get() as AppVisibilityMonitor
            )
            79 -> CacheStore(component.context.applicationContext)
            80 -> ServiceStarter(component.context.applicationContext)
            81 -> NotificationDependencies(
                binding33.get() as PushTokenRegistrar, preferencesProvider.get() as DiagnosticLogger, settingsHandlers.get() as AuthSessionManager,
                binding46.get() as LiveActivityTokenManager
            )
            // Needs the AuthSessionManager, the NavigationState, the VoiceSessionStore object and
            // the RuntimeScope. AppVisibilityMonitor resolves it eagerly as one of its listeners.
            82 -> ProcessRuntime(
                settingsHandlers.get() as AuthSessionManager, binding83.get() as NavigationState, binding84.get() as VoiceSessionStore,
                binding85.get()
            )
            83 -> NavigationState()
            // VoiceSessionStore is a Kotlin object, so the reference is never null and
            // checkNotNullFromProvides simply returns it. On null it would throw
            // NullPointerException.
            84 -> {
                val store = VoiceSessionStore
                Preconditions.checkNotNullFromProvides(store)
                store
            }
            // A second Main.immediate supervisor scope, separate from the one at index 57.
            // VoiceSessionScope at index 181 reuses the scope held here.
            85 -> RuntimeScope(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
            // Messages posted through this Handler run on the main thread whatever thread posts
            // them.
            86 -> MainThreadPoster(Handler(Looper.getMainLooper()))
            87 -> {
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val moshi = clientProvider.get() as Moshi
                QcsConfigStore(moshi, encryptedStore)
            }
            88 -> AttachmentCache(component.context.applicationContext, binding89.get() as ArtifactClient)
            89 -> ArtifactClient(clockProvider.get() as OkHttpClient)
            // The ActionHandler2 is cast to ConversationImageCache before it reaches
            // ComposerUploadCache. The cast throws at construction if ActionHandler2 does not
            // implement that type.
            90 -> {
                val context = component.context.applicationContext
                ComposerUploadCache(context, ActionHandler2(24, context) as ConversationImageCache)
            }
            // The data loader comes from a direct AppComponent.newDataLoader call, not from a
            // provider. ChatSyncService and QbotConnector make the same call.
            91 -> PrefetchManager(
                AppComponent.newDataLoader(component), connectivityProvider.get() as NetworkConnectivityMonitor, binding62.get() as AppScope
            )
            92 -> {
                val apiClient = notifierProvider.get() as ApiClient
                val languageManager = binding36.get() as AppLocalization
                // The header lambda calls languageTag() each time it is invoked, so the
                // Accept-Language value follows AppLocalization's current setting rather than the
                // setting at construction.
                val headerDefaults = apiClient.baseUrlProvider
                // Copies httpClient, moshi, decode dispatcher, credentials and base URL from the
                // shared client and swaps only the extra headers, so chat requests add the language
                // header while keeping the same connection pool.
                ApiClient(
                    apiClient.transport, apiClient.moshi, apiClient.config, apiClient.credentialStore,
                    headerDefaults, { mapOf("Accept-Language" to languageManager.languageTag()) }
                )
            }
            // Takes the API-version interceptor, a navigator from AppComponent.newNavigator and
            // the TelemetryManager. RemoteSessionRepository and PushEventParser consume it through
            // binding93.
            93 -> SseClient(
                userProvider.get() as RemoteApiVersionInterceptor, AppComponent.newNavigator(component),
                binding41.get() as TelemetryManager
            )
            // Built from the AppCacheManager and Moshi, the same pair VoiceRowCache uses at index
            // 166.
            94 -> MessageCache(binding8.get() as AppCacheManager, clientProvider.get() as Moshi)
            95 -> ProfileCache(networkProvider.get() as EncryptedPrefsStore, binding96.get() as ProfileDatabase)
            96 -> ProfileDatabase(component.context.applicationContext)
            // Draft attachments go to cacheDir/qbot-draft-attachments, alongside the encrypted
            // prefs store.
            97 -> ChatAttachmentCache(
                networkProvider.get() as EncryptedPrefsStore, File(component.context.applicationContext.cacheDir, "qbot-draft-attachments")
            )
            // binding102 is passed as a provider, not resolved, so the Router it yields is built
            // only when the repository asks for it. All the other arguments are resolved now.
            98 -> ChatRepository(
                binding99.get() as SessionOpener, settingsHandlers.get() as AuthSessionManager, binding100.get(),
                binding95.get() as ProfileCache, binding78.get() as MobileAccessController,
                binding102, binding149.get() as QbotAuxiliaryCache
            )
            99 -> SessionOpener(settingsHandlers.get() as AuthSessionManager, notifierProvider.get() as ApiClient, clientProvider.get() as Moshi)
            else -> throw AssertionError(providerIndex)
        }
    }

    /**
     * Creates the binding for provider indexes 100 to 199.
     */
    fun createSecond(): Any = with(component) {
        when (providerIndex) {
            // Uses the language-aware ApiClient from binding92 rather than the base client, so its
            // requests carry the Accept-Language header.
            100 -> ChatMessageRepository(
                binding92.get() as ApiClient, settingsHandlers.get() as AuthSessionManager, binding95.get() as ProfileCache,
                binding62.get() as AppScope, binding101.get() as QbotAvatarCache, binding78.get() as MobileAccessController,
                networkProvider.get() as EncryptedPrefsStore
            )
            101 -> QbotAvatarCache(component.context.applicationContext, binding92.get() as ApiClient)
            // Combines the StartupTaskRegistry, a session hub from AppComponent.newSessionHub, the
            // AuthSessionManager, the AnalyticsReporter and ProcessLifecycleTracker. It also
            // receives a CacheTelemetryReporter created fresh for each call. Other indexes cast
            // this binding's value to Router.
            102 -> AppInitializer.create(
                binding103.get(), AppComponent.newSessionHub(component),
                settingsHandlers.get() as AuthSessionManager, binding71.get() as AnalyticsReporter, binding148.get(),
                CacheTelemetryReporter(
                    binding71.get() as AnalyticsReporter, binding8.get() as AppCacheManager, binding62.get() as AppScope,
                    settingsHandlers.get() as AuthSessionManager
                )
            )
            // Calls AppComponent.newSessionHub itself, just as index 102 does in its own argument
            // list.
            103 -> StartupTaskRegistry(AppComponent.newSessionHub(component))
            // Index 106 builds another BenefitsFeature with a different constructor (localization,
            // navigator, analytics).
            104 -> BenefitsFeature(
                binding105.get() as ActivityWebNavigator, settingsHandlers.get() as AuthSessionManager, repositoryFactory.get() as UserAgentProvider
            )
            // Holds binding102 through DoubleCheck.lazy, so the navigator can be created before
            // that binding has been built.
            105 -> ActivityWebNavigator(DoubleCheck.lazy<Any>(binding102))
            106 -> BenefitsFeature(
                binding36.get() as AppLocalization, binding105.get() as ActivityWebNavigator, binding71.get() as AnalyticsReporter
            )
            107 -> ArtifactRoutes(binding108.get() as SourceStore, binding71.get() as AnalyticsReporter)
            108 -> SourceStore()
            109 -> ArtifactRoutes(repositoryProvider.get() as AccountApi, binding71.get() as AnalyticsReporter)
            // Resolves twelve collaborators in one call, including the remote session repository,
            // caches, environment state, connectivity monitor, conversation source and
            // control-request client. Building it constructs most of the session stack.
            110 -> SessionRepository(
                binding111.get() as RemoteSessionRepository, binding8.get() as AppCacheManager, cacheStore.get() as ArtifactCache,
                storageProvider.get() as AppEnvironmentState, clientProvider.get() as Moshi, binding31.get() as CacheSession,
                connectivityProvider.get() as NetworkConnectivityMonitor, binding119.get() as ConfigProvider,
                binding122.get() as CatalogLeaseManager, binding126.get() as SecondaryApi,
                binding112.get() as RemoteTaskApi, binding114.get() as ControlRequestClient
            )
            // Three properties are set in also, after construction: the diagnostic logger, the
            // SseClient as sessionStore and the ControlRequestClient as authClient. Code running
            // inside the constructor cannot see them yet.
            111 -> RemoteSessionRepository(
                notifierProvider.get() as ApiClient, clientProvider.get() as Moshi,
                SessionCredentialStore(settingsHandlers.get() as AuthSessionManager), binding41.get() as TelemetryManager,
                binding71.get() as AnalyticsReporter
            ).also { it.diagnosticLogger = preferencesProvider.get() as DiagnosticLogger; it.sessionStore = binding93.get() as SseClient; it.authClient = binding114.get() as ControlRequestClient }
            // Talks to ApiService directly rather than through ApiClient, with routing decisions
            // supplied by CloudRouter.
            112 -> RemoteTaskApi(
                binding37.get() as EndpointConfig, fileProvider.get() as ApiService, clientProvider.get() as Moshi,
                settingsProvider.get() as AuthSessionInitializer, binding113.get() as CloudRouter
            )
            113 -> CloudRouter(settingsHandlers.get() as AuthSessionManager, networkProvider.get() as EncryptedPrefsStore)
            114 -> ControlRequestClient(
                settingsHandlers.get() as AuthSessionManager, binding115.get() as TaskEventBuffer, binding112.get() as RemoteTaskApi,
                binding41.get() as TelemetryManager, binding116.get() as StreamTelemetry
            )
            115 -> TaskEventBuffer()
            116 -> StreamTelemetry(binding41.get() as TelemetryManager)
            117 -> EnvironmentCatalog(
                binding118.get() as EnvironmentRepository, settingsHandlers.get() as AuthSessionManager, binding71.get() as AnalyticsReporter,
                notifierProvider.get() as ApiClient, binding35.get() as PrivacyConsentGateway
            )
            118 -> EnvironmentRepository(
                notifierProvider.get() as ApiClient, binding8.get() as AppCacheManager, clientProvider.get() as Moshi,
                binding119.get() as ConfigProvider, binding122.get() as CatalogLeaseManager,
                binding41.get() as TelemetryManager, binding112.get() as RemoteTaskApi
            )
            // DebugFlags.liveConversations is read when this binding is built. When it is false a
            // FixtureConversationSource for SourceKind.IDE is returned, and a later flag change
            // affects only instances built after it.
            119 -> {
                val liveConversationSource = binding120.get() as DesktopSessionSourceManager
                val debugSettings = storageProvider.get() as AppEnvironmentState
                if (DebugFlags.liveConversations.value) {
                    liveConversationSource
                } else {
                    FixtureConversationSource(SourceKind.IDE)
                }
            }
            // Receives settingsHandlers unresolved, so AuthSessionManager is looked up only when
            // the manager asks for it.
            120 -> DesktopSessionSourceManager(
                notifierProvider.get() as ApiClient, settingsHandlers, binding121.get() as LiveSessionPreferences
            )
            121 -> LiveSessionPreferences(component.context.applicationContext)
            // Casts settingsHandlers to DelegateFactory, the provider Dagger uses for cycles by
            // setting its delegate after construction. The cast throws if the component hands out
            // another Provider type. SessionListPreferences at index 164 makes the same cast.
            122 -> CatalogLeaseManager(
                notifierProvider.get() as ApiClient, settingsHandlers as DelegateFactory<AuthSessionManager>, binding8.get() as AppCacheManager
            )
            // FetchPolicy is consumed by PushEventParser and PushNotificationDispatcher through
            // binding123.
            123 -> FetchPolicy(1)
            124 -> TaskTelemetry(binding71.get() as AnalyticsReporter)
            125 -> CompletionTracker(
                networkProvider.get() as EncryptedPrefsStore, binding71.get() as AnalyticsReporter, settingsHandlers.get() as AuthSessionManager,
                binding37.get() as EndpointConfig, binding112.get() as RemoteTaskApi
            )
            126 -> AsrRepositoryImpl(
                binding8.get() as AppCacheManager, binding127.get() as TurnRemoteDataSource, binding37.get() as EndpointConfig,
                clientProvider.get() as Moshi
            )
            127 -> TurnRemoteDataSource(
                binding112.get() as RemoteTaskApi, settingsHandlers.get() as AuthSessionManager, binding37.get() as EndpointConfig,
                clientProvider.get() as Moshi
            )
            128 -> NavRoutes(1)
            129 -> DeviceManagementEntry(binding130.get() as RemoteDeviceRepository, binding117.get() as EnvironmentCatalog)
            130 -> RemoteDeviceRepository(
                notifierProvider.get() as ApiClient, settingsHandlers.get() as AuthSessionManager, binding117.get() as EnvironmentCatalog,
                viewProvider.get() as SessionRefreshState, binding122.get() as CatalogLeaseManager,
                clientProvider.get() as Moshi, binding119.get() as ConfigProvider, binding78.get() as MobileAccessController
            )
            131 -> NavRoutes(4)
            132 -> MainNavRoutes(binding108.get() as SourceStore)
            133 -> NavRoutes(2)
            // Wires the realtime voice settings store (135) and VoiceSessionAccess (136) with the
            // AuthSessionManager and the AnalyticsReporter.
            134 -> VoiceSettingsRegistration(
                binding135.get(), settingsHandlers.get() as AuthSessionManager,
                binding136.get(), binding71.get() as AnalyticsReporter
            )
            135 -> {
                val context = component.context.applicationContext
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                // The 0 passed to getSharedPreferences is Context.MODE_PRIVATE, so only this app
                // can read the file.
                val sharedPreferences = context.getSharedPreferences("realtime_voice_settings", 0)
                val secureValueReader = EncryptedStoreWrapper(encryptedStore)
                // Collects the voiceId of every RealtimeVoice entry into a set, so two entries
                // sharing an id count once.
                val voiceIds = RealtimeVoice.entries.map { it.voiceId }.toSet()
                RealtimeVoiceSettingsStore(sharedPreferences, secureValueReader, voiceIds)
            }
            136 -> VoiceSessionAccess(SessionStoreCallback(10, binding84.get() as VoiceSessionStore))
            137 -> MainNavRoutes(binding138.get() as SelectionHolder)
            138 -> SelectionHolder()
            139 -> {
                val dependencies = binding140.get() as ComposableCache
                // The registration set keeps its order, device management first and voice settings
                // second.
                SettingsNavGraph(
                    dependencies,
                    ImmutableSet.of(registrationProvider.get() as DeviceManagementEntry, registrationProvider2.get() as VoiceSettingsRegistration)
                )
            }
            140 -> {
                // Filled by property assignment after construction. The header and footer loaders
                // are created with a null second argument.
                val dependencies = ComposableCache()
                dependencies.navigator = DefaultCallback(15)
                dependencies.theme = DefaultSettingsTheme
                dependencies.headerLoader = SettingsHeaderLoader(2, null)
                dependencies.footerLoader = SettingsFooterLoader(2, null)
                dependencies
            }
            141 -> {
                val reader = binding142.get() as VoiceMessageRepository
                val dispatchRepository = binding143.get()
                val conversationRepository = repositoryProvider.get()
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val lifecycle = binding144.get() as ActiveKeyGate
                val detailCache = binding60.get() as CacheHolder
                // After the as cast, conversationRepository is smart-cast to AccountApi, so
                // ConversationFetchLambda receives it as AccountApi as well. Both lambdas are
                // adapted to function references through ::invoke.
                val detailAssembly = VoiceHistoryDetailRoute(
                    reader, JsonOptions(ConversationStopLambda(conversationRepository as AccountApi)::invoke, ConversationFetchLambda(conversationRepository)::invoke), CaptionMerger(),
                    AuthTokenSupplier(authSessionStore, 4), lifecycle, detailCache
                )
                // Logged once for each construction of this binding, after the route has been
                // assembled.
                AppLogger.log(
                    LogLevel.INFO, "Assistant.Voice",
                    "voice_history_detail_nav_assembled continuation=true detail=true", null
                )
                detailAssembly
            }
            142 -> {
                val dispatchRepository = binding143.get() as VoiceHistoryDispatchRepository
                val conversationRepository = repositoryProvider.get() as AccountApi
                // Pairs the dispatch repository from index 143 with the AccountApi, and logs one
                // line each time it is built.
                val reader = VoiceMessageRepository(dispatchRepository, conversationRepository)
                AppLogger.log(LogLevel.INFO, "Assistant.Voice", "voice_history_reader_assembled", null)
                reader
            }
            143 -> {
                val appConfiguration = binding37.get() as EndpointConfig
                val httpClient = fileProvider.get() as ApiService
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val moshi = clientProvider.get() as Moshi
                val cacheLocator = binding8.get() as AppCacheManager
                // Composes an HttpRequestBuilder over EndpointConfig and ApiService, an auth
                // header provider and a token supplier on the AuthSessionManager, Moshi and the
                // SystemVoiceClock object.
                val dispatchRepository = RemoteVoiceConversationRepository(
                    HttpRequestBuilder(appConfiguration, httpClient), AuthHeaderProvider(authSessionStore),
                    AuthTokenSupplier(authSessionStore, 0), moshi, SystemVoiceClock
                )
                AppLogger.log(LogLevel.INFO, "Assistant.Voice", "voice_history_dispatch_repository_assembled", null)
                dispatchRepository
            }
            144 -> {
                val dispatchRepository = binding143.get()
                // The gate wraps the dispatch repository from binding143 in a RepositoryCallback
                // and logs its assembly.
                val lifecycle = ActiveKeyGate(RepositoryCallback(19, dispatchRepository))
                AppLogger.log(LogLevel.INFO, "Assistant.Voice", "voice_conversation_lifecycle_assembled", null)
                lifecycle
            }
            // Combines the AuditPolicyManager (146), a VisitTracker (147) and the
            // AnalyticsReporter. UpdateManager receives it through searchProvider.
            145 -> AuditEventReporter(
                binding146.get() as AuditPolicyManager, binding147.get() as VisitTracker, binding71.get() as AnalyticsReporter
            )
            146 -> AuditPolicyManager(notifierProvider.get() as ApiClient, settingsHandlers.get() as AuthSessionManager)
            147 -> VisitTracker()
            148 -> ProcessLifecycleTracker()
            149 -> QbotAuxiliaryCache(binding79.get() as CacheStore, binding92.get() as ApiClient)
            // Both AuthBootstrapModule at index 2 and SsoLoginManager use this tracker through
            // binding150.
            150 -> StartupTelemetryTracker(
                binding71.get() as AnalyticsReporter, settingsHandlers.get() as AuthSessionManager, preferencesProvider.get() as DiagnosticLogger,
                binding41.get() as TelemetryManager
            )
            151 -> {
                val context = component.context.applicationContext
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val privacyConsentStore = binding35.get()
                val visibilityMonitor = binding69.get()
                val networkMonitor = connectivityProvider.get() as NetworkConnectivityMonitor
                val encryptedStore = networkProvider.get() as EncryptedPrefsStore
                val httpClient = fileProvider.get() as ApiService
                val moshi = clientProvider.get() as Moshi
                val diagnosticsCollector = DiagnosticsCollector()
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
                AtomicReference<Any?>(null)
                diagnosticsCollector
            }
            // A one-element set. ProviderStartupTask at index 2 holds its provider, binding152.
            152 -> ImmutableSet.of(binding153.get())
            // Receives AppLocalization as a Provider, so localization is built only when the task
            // needs it.
            153 -> LanguageSyncTask(binding154.get() as WebSsoAuthenticator, binding36 as javax.inject.Provider<AppLocalization>)
            // settingsHandlers goes in unresolved. The Clock is created inline for this
            // authenticator.
            154 -> WebSsoAuthenticator(
                settingsHandlers, binding61.get() as WebSsoSessionManager, binding155.get() as ApiHttpClientFactory, Clock()
            )
            155 -> ApiHttpClientFactory(AppComponent.newNavigator(component))
            // Four registrations, kept in this order. The settings handler is a bound reference to
            // supportsInternal on a new EventRouteHandler, so the Router from binding102 is
            // resolved when this set is built.
            156 -> ImmutableSet.of(
                RouteRegistration(campaignRouteKey, CampaignRouteHandler),
                RouteRegistration(conversationRouteKey, ConversationRouteHandler),
                RouteRegistration(
                    settingsRouteKey,
                    EventRouteHandler(binding102.get() as Router)::supportsInternal
                ),
                RouteRegistration(voiceRouteKey, VoiceRouteHandler)
            )
            157 -> DiagnosticLoggerAdapter(preferencesProvider.get() as DiagnosticLogger)
            // Every CrashFeedbackUploader gets its own SessionValidator, built from the ApiClient,
            // a plan fetcher from newPlanFetcher() on the component and the AuthSessionManager.
            // FeedbackSubmitter at index 224 builds another validator the same way.
            158 -> {
                val accountApi = binding159.get() as FeedbackApi
                val accountSettingsSync = binding160.get() as DiagnosticBundler
                val consentSync = binding163.get() as FeedbackIdentityProvider
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val deviceStateStore = binding45.get() as MachineTokenProvider
                val settingsDataStore = loggerProvider.get() as DiagnosticLogStore
                val settingsRepository = preferencesProvider.get() as DiagnosticLogger
                val appVersionStore = binding162.get() as NativeCrashStore
                val appEnvironment = settingsProvider.get() as AuthSessionInitializer
                val sessionValidator = SessionValidator(
                    notifierProvider.get() as ApiClient, newPlanFetcher(), settingsHandlers.get() as AuthSessionManager
                )
                CrashFeedbackUploader(
                    accountApi, accountSettingsSync, consentSync, authSessionStore, deviceStateStore,
                    settingsDataStore, settingsRepository, appVersionStore, appEnvironment, sessionValidator
                )
            }
            159 -> FeedbackApi(
                clientProvider.get() as Moshi, userProvider.get() as RemoteApiVersionInterceptor,
                AppComponent.newNavigator(component)
            )
            // Bundles the log store, logger, initializer and the Java and native crash stores.
            // ConfigHolder and SettingsMigrationTask draw on the same providers.
            160 -> DiagnosticBundler(
                loggerProvider.get() as DiagnosticLogStore, preferencesProvider.get() as DiagnosticLogger, settingsProvider.get() as AuthSessionInitializer,
                binding161.get() as JavaCrashBypassWriter, binding162.get() as NativeCrashStore
            )
            161 -> JavaCrashBypassWriter(component.context.applicationContext)
            162 -> NativeCrashStore(component.context.applicationContext, settingsProvider.get() as AuthSessionInitializer)
            163 -> FeedbackIdentityProvider(binding34.get() as MobileDeviceRepository, binding45.get() as MachineTokenProvider)
            164 -> SessionListPreferences(
                component.context.applicationContext, networkProvider.get() as EncryptedPrefsStore, settingsHandlers as DelegateFactory<AuthSessionManager>
            )
            165 -> PendingRefPair()
            166 -> VoiceRowCache(binding8.get() as AppCacheManager, clientProvider.get() as Moshi)
            167 -> StartupExecutors()
            168 -> StartupTracer()
            // Indexes 169 and 171 both wrap whatever binding170 returns. They share one
            // ComposerState only if that provider caches it.
            169 -> ComposerStateBinding(binding170.get(), 0)
            // A new composer starts with empty text in QuestionType.TEXT mode.
            170 -> {
                val composerState = ComposerState()
                composerState.text = ""
                composerState.mode = QuestionType.TEXT
                composerState
            }
            171 -> ComposerStateBinding(binding170.get(), 1)
            172 -> NavRoutes(5)
            173 -> TaskAttentionHandler(
                repositoryProvider.get() as AccountApi, settingsHandlers.get() as AuthSessionManager, binding71.get() as AnalyticsReporter
            )
            174 -> ChatTelemetry()
            175 -> SessionFlagStore()
            176 -> TaskListLoader(
                repositoryProvider.get() as AccountApi, binding62.get() as AppScope, binding126.get() as SecondaryApi,
                binding117.get() as EnvironmentCatalog
            )
            177 -> GitHubAuthManager(binding178.get() as GitHubIntegrationRepository)
            178 -> GitHubIntegrationRepository(notifierProvider.get() as ApiClient)
            179 -> {
                val httpClient = fileProvider.get() as ApiService
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                val moshi = clientProvider.get() as Moshi
                DisabledUploader()
            }
            180 -> {
                val campaignRepository = binding67.get() as AutomationSessionRepository
                val campaignCoordinator = binding66.get() as AutomationReconciler
                val authSessionStore = settingsHandlers.get() as AuthSessionManager
                if (CampaignConfig.mode == CampaignMode.EXAMPLE) {
                    LinkedHashMap<Any, Any>()
                    LinkedHashMap<Any, Any>()
                }
                CampaignEntryPoint()
            }
            // Reuses the scope held by the RuntimeScope from binding85 instead of creating one, so
            // work launched here runs on that Main.immediate supervisor and stops when that scope
            // is cancelled.
            181 -> VoiceSessionScope((binding85.get() as RuntimeScope).scope)
            // Needs the SSO API client, credential helper, environment state, logger, startup
            // telemetry tracker and credit channel cache, all resolved at construction.
            182 -> SsoLoginManager(
                binding183.get() as SsoApiClient, binding186.get() as CredentialHelper, storageProvider.get() as AppEnvironmentState,
                preferencesProvider.get() as DiagnosticLogger, binding150.get() as StartupTelemetryTracker, binding187.get() as CreditChannelCache
            )
            // Forwards the SsoAuthClient from binding184, so consumers asking for an SsoApiClient
            // receive that object.
            183 -> binding184.get() as SsoAuthClient
            184 -> SsoAuthClient(
                clientProvider.get() as Moshi, networkProvider.get() as EncryptedPrefsStore, binding185.get() as OkHttpClient,
                preferencesProvider.get() as DiagnosticLogger
            )
            // A separate client for SSO with 15-second timeouts, OkHttp's default dispatcher
            // limits and no device-id or campaign-security interceptor. Built from a fresh
            // Builder, it does not share a connection pool with the main client.
            185 -> {
                val requestLogInterceptor = configProvider.get() as Interceptor
                val remoteApiVersionInterceptor = userProvider.get() as RemoteApiVersionInterceptor
                val authInterceptor = AppComponent.newNavigator(component)
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                builder.connectTimeout(15L, unit)
                builder.readTimeout(15L, unit)
                builder.writeTimeout(15L, unit)
                builder.addInterceptor(remoteApiVersionInterceptor)
                builder.addInterceptor(requestLogInterceptor)
                builder.addNetworkInterceptor(authInterceptor)
                builder.build()
            }
            186 -> CredentialHelper(component.context.applicationContext)
            187 -> CreditChannelCache(networkProvider.get() as EncryptedPrefsStore)
            188 -> AppShortcutStore(component.context.applicationContext)
            // The AppUpdateRepository is created inline around the ApiClient. Only the launcher
            // comes from a provider.
            189 -> AppUpdateChecker(AppUpdateRepository(notifierProvider.get() as ApiClient), binding190.get() as SelfAppUpdateLauncher)
            190 -> SelfAppUpdateLauncher(
                binding191.get() as ApkDownloadManager, binding192.get() as LanguageHolder, binding41.get() as TelemetryManager
            )
            191 -> ApkDownloadManager(component.context.applicationContext)
            192 -> LanguageHolder(binding36.get() as AppLocalization)
            193 -> UpdateFatigueManager(component.context.applicationContext)
            // UpdateManager and UpdateDownloader both take binding195. They observe one
            // UpdateState only if that provider caches it.
            194 -> UpdateManager(
                component.context.applicationContext, searchProvider.get() as AuditEventReporter, binding195.get() as UpdateState,
                binding196.get() as UpdateDownloader
            )
            195 -> UpdateState()
            196 -> UpdateDownloader(
                component.context.applicationContext, binding195.get() as UpdateState, binding197.get() as DownloadNotifier
            )
            197 -> DownloadNotifier(component.context.applicationContext)
            198 -> UpdatePromptPolicy()
            199 -> MergedTaskCache()
            else -> throw AssertionError(providerIndex)
        }
    }

    /**
     * Dispatches on the hundreds digit: 0 to 99 go to createFirst, 100 to 199 to createSecond, 200
     * to 232 are built inline; for example index 145 gives 145 / 100 = 1 and so createSecond. Any
     * other index, including a negative one past -99, throws AssertionError. The result is
     * untyped, so a caller that casts it to the wrong binding fails only where the cast is made.
     */
    override fun get(): Any {
        val index = providerIndex / 100

        return when (index) {
            0 -> createFirst()
            1 -> createSecond()
            // Indexes 200 to 232 are resolved here directly. Any other value in the 200s, such as
            // 250, still gives 2 and falls to this inner else, which throws AssertionError.
            2 -> with(component) {
                when (providerIndex) {
                    // Combines the BenefitsSession from index 201 with the AuthSessionManager, the
                    // MobileAccessController and the Router.
                    200 -> PushMessageHandler(
                        binding201.get() as BenefitsSession, settingsHandlers.get() as AuthSessionManager, binding78.get() as MobileAccessController,
                        binding102.get() as Router
                    )
                    201 -> BenefitsSession(
                        notifierProvider.get() as ApiClient, settingsHandlers.get() as AuthSessionManager, binding78.get() as MobileAccessController,
                        binding45.get() as MachineTokenProvider
                    )
                    // This is the DeviceRegistration constructor that takes the CreditCampaignApi.
                    // Index 208 builds another DeviceRegistration from a route resolver and a
                    // guide-button callback instead.
                    202 -> DeviceRegistration(
                        settingsHandlers.get() as AuthSessionManager, binding203.get() as CreditCampaignApi, networkProvider.get() as EncryptedPrefsStore,
                        binding78.get() as MobileAccessController, binding71.get() as AnalyticsReporter
                    )
                    // The DeviceInfoCollector is created inline for each CreditCampaignApi.
                    203 -> CreditCampaignApi(notifierProvider.get() as ApiClient, binding45.get() as MachineTokenProvider, DeviceInfoCollector())
                    // This HostStep ties the Router and navigation state to the chat repository,
                    // ChatSyncService and QbotConnector. Index 207 builds another HostStep around
                    // the voice runtime.
                    204 -> HostStep(
                        settingsHandlers.get() as AuthSessionManager, binding102.get() as Router, binding83.get() as NavigationState,
                        binding205.get() as ChatSyncService, binding78.get() as MobileAccessController, binding98.get() as ChatRepository,
                        binding78.get() as MobileAccessController, binding206.get() as QbotConnector
                    )
                    205 -> ChatSyncService(
                        binding92.get() as ApiClient, AppComponent.newDataLoader(component),
                        settingsHandlers.get() as AuthSessionManager, binding95.get() as ProfileCache,
                        binding101.get() as QbotAvatarCache, binding149.get() as QbotAuxiliaryCache
                    )
                    // Uses the language-aware ApiClient (92), profile caches and the chat
                    // repository. Its prefetching comes from cacheProvider2.
                    206 -> QbotConnector(
                        binding92.get() as ApiClient, AppComponent.newDataLoader(component),
                        settingsHandlers.get() as AuthSessionManager, binding95.get() as ProfileCache,
                        cacheProvider2.get() as PrefetchManager, binding98.get() as ChatRepository,
                        binding149.get() as QbotAuxiliaryCache
                    )
                    207 -> HostStep(
                        component.context.applicationContext, settingsHandlers.get() as AuthSessionManager,
                        binding36.get() as AppLocalization, binding102.get() as Router,
                        binding82.get() as ProcessRuntime, binding84.get() as VoiceSessionStore
                    )
                    208 -> DeviceRegistration(
                        settingsHandlers.get() as AuthSessionManager, binding78.get() as MobileAccessController,
                        QcsRouteResolver(binding68.get() as SessionManager), networkProvider.get() as EncryptedPrefsStore,
                        (binding102.get() as Router)::openGuideButton
                    )
                    209 -> AppLinkHandler()
                    // Uses the ShortcutIconLoader from index 211, the AuthSessionManager and the
                    // AppScope.
                    210 -> ShareIntentHandler(
                        component.context.applicationContext, binding211.get() as ShortcutIconLoader,
                        settingsHandlers.get() as AuthSessionManager, binding62.get() as AppScope
                    )
                    211 -> ShortcutIconLoader(component.context.applicationContext)
                    212 -> HomeTabState()
                    213 -> ReviewPromptStore(component.context.applicationContext)
                    // Collects analytics, a login event logger (215), an EventLabel (216), the
                    // credit channel cache, telemetry and the login telemetry host.
                    214 -> LoginFlowTracker(
                        binding71.get() as AnalyticsReporter, binding215.get() as LoginEventLogger, binding216.get() as EventLabel,
                        binding187.get() as CreditChannelCache, binding41.get() as TelemetryManager,
                        binding76.get() as LoginTelemetryHost
                    )
                    215 -> LoginEventLogger(preferencesProvider.get() as DiagnosticLogger)
                    216 -> EventLabel()
                    217 -> ShareApi(notifierProvider.get() as ApiClient)
                    // Alias for the password sign-in client at 219.
                    218 -> binding219.get()
                    219 -> NativePasswordAuthRepository(clientProvider.get() as Moshi, networkProvider.get() as EncryptedPrefsStore)
                    220 -> PrivacyConsentState(binding77.get() as PrivacyConsentGate)
                    // Draws on the same cache providers as AccountDeletionCleanup at index 7, plus
                    // PendingSet, the catalog lease manager and the environment catalog. Its sync
                    // use case comes from a direct AppComponent.newSyncUseCase call.
                    221 -> CacheCleanup(
                        binding8.get() as AppCacheManager, cacheStore.get() as ArtifactCache, binding63.get() as AttachmentStorage,
                        binding64.get() as ArtifactTempStore, binding60.get() as CacheHolder, binding222.get() as PendingSet,
                        binding122.get() as CatalogLeaseManager, binding117.get() as EnvironmentCatalog,
                        AppComponent.newSyncUseCase(component), component.context.applicationContext
                    )
                    222 -> PendingSet()
                    223 -> GlassesPairingApi(notifierProvider.get() as ApiClient)
                    // Shares the FeedbackApi, DiagnosticBundler and identity provider with
                    // CrashFeedbackUploader, but builds its own SessionValidator.
                    224 -> FeedbackSubmitter(
                        binding159.get() as FeedbackApi, binding160.get() as DiagnosticBundler, binding163.get() as FeedbackIdentityProvider,
                        preferencesProvider.get() as DiagnosticLogger, notifierProvider.get() as ApiClient,
                        SessionValidator(notifierProvider.get() as ApiClient, newPlanFetcher(), settingsHandlers.get() as AuthSessionManager),
                        binding41.get() as TelemetryManager
                    )
                    225 -> FeedbackScope(FeedbackJsonOptions(notifierProvider.get() as ApiClient, clientProvider.get() as Moshi))
                    226 -> ScreenshotAttachmentResolver(
                        component.context.applicationContext
                    )
                    227 -> CreditsNoticeState(networkProvider.get() as EncryptedPrefsStore)
                    228 -> DeviceNotificationConfigRepository(notifierProvider.get() as ApiClient)
                    229 -> ChatTypingIndicator(binding62.get() as AppScope)
                    230 -> ChatUnreadStore(networkProvider.get() as EncryptedPrefsStore, binding62.get() as AppScope)
                    // Parses pushes using the endpoint config, the SSE client, Moshi, auth, the
                    // shared FetchPolicy, the prefs store, the logger and the SessionOpener from
                    // index 99.
                    231 -> PushEventParser(
                        binding37.get() as EndpointConfig, binding93.get() as SseClient, clientProvider.get() as Moshi,
                        settingsHandlers.get() as AuthSessionManager, binding123.get() as FetchPolicy, networkProvider.get() as EncryptedPrefsStore,
                        preferencesProvider.get() as DiagnosticLogger, binding99.get() as SessionOpener
                    )
                    // Resolves twelve dependencies, including NotificationState and
                    // PendingEventQueue (also held by LogoutCoordinator) and the VoiceSessionScope
                    // from index 181.
                    232 -> PushNotificationDispatcher(
                        component.context.applicationContext, mapperProvider.get() as NotificationState,
                        binding123.get() as FetchPolicy, binding71.get() as AnalyticsReporter, binding36.get() as AppLocalization,
                        preferencesProvider.get() as DiagnosticLogger, binding52.get() as MainEntryIntentFactory,
                        settingsHandlers.get() as AuthSessionManager, factoryProvider.get() as PendingEventQueue,
                        binding181.get() as VoiceSessionScope, binding83.get() as NavigationState,
                        binding78.get() as MobileAccessController
                    )
                    else -> throw AssertionError(providerIndex)
                }
            }
            else -> throw AssertionError(providerIndex)
        }
    }
}

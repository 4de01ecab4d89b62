package app.startup2

import android.os.Handler
import android.os.Looper
import app.announcementdata.AnnouncementLocalizer
import app.announcementdata.AnnouncementRepository
import app.announcementdata.AnnouncementStore
import app.announcements.AnnouncementManager
import app.announcements.AnnouncementNotifier
import app.bootstrap.AppInitializer
import app.bridge.DataSourceBridge
import app.cache.ArtifactStore
import app.cache.AttachmentStore
import app.cache.CacheLocator
import app.cache.CacheScope
import app.cache.ConversationCache
import app.cache.SessionArtifactCache
import app.callbacks.RepositoryCallback
import app.campaign.CampaignCache
import app.campaign.CampaignConfig
import app.campaign.CampaignCoordinator
import app.campaign.CampaignEntryPoint
import app.campaign.CampaignMode
import app.campaign.CampaignRepository
import app.campaign.CampaignRouteHandler
import app.campaign.campaignRouteKey
import app.chat.ChatAttachmentCache
import app.chat.ChatConnectionManager
import app.chat.ChatEventRouter
import app.chat.ChatHeaderDefaults
import app.chat.ChatMessageRepository
import app.chat.ChatNotificationHelper
import app.chat.ChatReconnectService
import app.chat.ChatRepository
import app.chat.ChatSettingsRepository
import app.chat.ChatSettingsStorage
import app.chat.ChatSyncService
import app.chat.ChatTelemetry
import app.chat.ChatTypingIndicator
import app.chat.ChatUnreadStore
import app.chat.ChatUploadService
import app.chat.DefaultEventEnricher
import app.chat.FileDownloader
import app.chat.LanguageHeaderProvider
import app.common.LocalizedContextFactory
import app.composer.ComposerState
import app.composer.ComposerStateBinding
import app.conversation.FixtureConversationSource
import app.core.AppConfiguration
import app.core.AppEnvironment
import app.core.AppLinkHandler
import app.core.AudioDeviceManager
import app.core.AuthSessionStore
import app.core.CachedConfigStore
import app.core.CampaignTokenGenerator
import app.core.ConsentAwareLogger
import app.core.DebugFlags
import app.core.DebugSettings
import app.core.EventRouteHandler
import app.session2.FeedbackSubmitter
import app.core.LanguageSyncTask
import app.core.LogoutCleaner
import app.core.MainEntryIntentFactory
import app.core.PrivacyConsentStore
import app.core.ProcessLifecycleTracker
import app.core.SessionHistoryStore
import app.core.SessionHistorySync
import app.core.ShortcutPublisher
import app.core.StartupPrefetcher
import app.core.StartupTaskRegistry
import app.core.StorageManager
import app.core.VoiceSessionLauncher
import app.data.AccountDeletionService
import app.data.AccountRepository
import app.data.ApiCredentials
import app.data.ArtifactApi
import app.data.ArtifactDownloadRepository
import app.data.ConsentGate
import app.data.ConsentRepository
import app.data.ConversationMetadataRepository
import app.data.DisabledUploader
import app.feedback.FeedbackApi
import app.session2.LiveActivityApi
import app.data.LiveActivityConfigRepository
import app.data.LiveConversationSource
import app.data.LiveSessionPreferences
import app.data.ModelListApi
import app.data.PlanApi
import app.data.PreferenceSyncStore
import app.cytalio.ProfileRepository
import app.data.RealtimeConnectionClient
import app.data.RemoteTaskApi
import app.data.SessionRepository
import app.data.ShareApi
import app.data.StreamTelemetry
import app.data.TaskEventBuffer
import app.data.TaskNotificationSettings
import app.data.TaskRemoteSource
import app.data.TaskRepository
import app.data.TaskStreamManager
import app.data.TaskStreamService
import app.data.TaskTelemetry
import app.data.TranslationRepository
import app.data.UsageQuotaRepository
import app.detection.DetectorCallback
import app.diagnostics.DiagnosticsCollector
import app.downloads.DownloadNotifier
import app.downloads.DownloadReceiverHelper
import app.events.SessionEventBus
import app.feedback.FeedbackRepository
import app.functions.TimestampSupplier
import app.handlers.ResponseHandler
import app.http.HttpRequestBuilder
import app.init.CrashHandlerTask
import app.init.DiagnosticsStartupTask
import app.init.LazyInitTask
import app.init.PushRegistrationTask
import app.init.SessionRestoreTask
import app.visibility.AppVisibilityMonitor
import app.lifecycle.ComponentStartupTask
import app.lifecycle.ForegroundStartupTask
import app.lifecycle.MainThreadPoster
import app.lifecycle.VisibilityListenerAdapter
import app.liveactivity.DetectorChain
import app.liveactivity.LiveActivityController
import app.liveactivity.LiveActivityNotificationRenderer
import app.liveactivity.LiveActivityPermissionChecker
import app.liveactivity.LiveActivityPipeline
import app.liveactivity.LiveActivityPresenter
import app.liveactivity.LiveActivitySnapshotUploader
import app.liveactivity.LiveActivityStateStore
import app.liveactivity.LiveActivityTokenSync
import app.liveactivity.LiveChannel
import app.liveactivity.XiaomiDetector
import app.liveactivity.XiaomiLiveActivityRenderer
import app.media.MediaCacheManager
import app.model.InputMode
import app.model.SourceKind
import app.account.AccountApi
import app.network.ApiClient
import app.network.ApiEndpoints
import app.network.ApiErrorMapper
import app.network.ApiJsonAdapters
import app.network.CampaignSecurityInterceptor
import app.network.ChatApiService
import app.network.DownloadClient
import app.network.HttpClient
import app.network.IdGenerator
import app.network.MobileDeviceIdInterceptor
import app.network.NetworkMonitor
import app.feedback.RemoteApiVersionInterceptor
import app.network.RequestLogFormatter
import app.network.RequestLogInterceptor
import app.network.RequestLogPolicy
import app.network.SessionHistoryApi
import app.network.StreamingClient
import app.notifications.NotificationBadgeState
import app.notifications.NotificationChannelManager
import app.notifications.NotificationDeduplicator
import app.notifications.NotificationHistory
import app.notifications.NotificationIdAllocator
import app.notifications.NotificationSettingsReader
import app.notifications.NotificationSyncListener
import app.notifications.NotificationVisibilityListener
import app.notifications.TaskNotificationPresenter
import app.pins.ConversationPinManager
import app.platform.AccountBootstrapper
import app.platform.AccountSettingsSync
import app.platform.AccountStartupTask
import app.platform.AppLog
import app.platform.AppShortcutStore
import app.platform.AppVersionStore
import app.platform.ConsentSync
import app.platform.DeviceStateStore
import app.platform.DisplaySettings
import app.platform.EncryptedStore
import app.platform.FirstLaunchStore
import app.platform.LanguageManager
import app.platform.LanguagePreferenceStore
import app.diagnostics.LogLevel
import app.platform.NotificationPermissionStore
import app.platform.ReviewPromptStore
import app.platform.SettingsDataStore
import app.platform.SettingsMigrationTask
import app.platform.SettingsRepository
import app.platform.SystemLanguage
import app.prefetch.ConversationWarmupTask
import app.push.NotificationRegistrar
import app.qcs.DefaultCallback
import app.qcs.QcsClient
import app.qcs.QcsConfigStore
import app.qcs.QcsStartupTask
import app.qcs.RouteRegistration
import app.session.DeviceApi
import app.session.DeviceInfoCollector
import app.session.DeviceRegistration
import app.session.PushApi
import app.session.PushMessageHandler
import app.session.SessionApiService
import app.session.SessionEventForwarder
import app.session.SessionEventHandler
import app.session.VoiceSessionTokenStore
import app.settings.DefaultSettingsTheme
import app.settings.SettingsDependencies
import app.settings.SettingsFooterLoader
import app.settings.SettingsHeaderLoader
import app.settings.SettingsScreenFactory
import app.settings.settingsRouteKey
import app.startup.AppScope
import app.startup.DefaultStartupPolicy
import app.startup.StartupTaskRunner
import app.startup.StartupTracker
import app.tasks.TaskListLoader
import app.telemetry.AnalyticsEventTelemetry
import app.telemetry.DeviceInfo
import app.telemetry.SessionTelemetry
import app.telemetry.TelemetryClient
import app.telemetry.TelemetryContext
import app.telemetry.TelemetryFanout
import app.telemetry.TelemetryIdentityStore
import app.telemetry.TelemetryMetadataEnricher
import app.telemetry.TelemetrySessionTracker
import app.telemetry.TelemetryUploadClient
import app.message.cache.Clock
import app.ui.CacheCleaner
import app.ui.CacheTelemetryReporter
import app.ui.ContextCallback
import app.ui.ConversationDraftStore
import app.ui.ConversationPreferences
import app.ui.ConversationRouteHandler
import app.ui.HomeTabState
import app.ui.HomeWidgetStore
import app.ui.ReviewPromptPolicy
import app.ui.RouteHandlerAdapter
import app.ui.SelectionHolder
import app.ui.SessionStoreCallback
import app.ui.ShortcutIconLoader
import app.ui.SimpleFeatureEntry
import app.ui.SourceStore
import app.ui.SourceTelemetryObserver
import app.ui.StoreBinding
import app.ui.SystemUiHelper
import app.ui.TaskSettingsRegistration
import app.ui.UiPreferences
import app.ui.conversationRouteKey
import app.updates.UpdateApi
import app.updates.UpdateChecker
import app.updates.UpdateDownloader
import app.updates.UpdateManager
import app.updates.UpdatePromptPolicy
import app.updates.UpdateState
import app.updates.UpdateVersionComparator
import app.upgrade.UpgradeTelemetryTask
import app.usage.ScreenTimeTracker
import app.usage.UsageClock
import app.usage.UsagePreferences
import app.usage.UsageTracker
import app.util.ValueHolder
import app.validation.SessionValidator
import app.chat.DetailCache
import app.voicedetail.VoiceHistoryDetailAssembly
import app.voicehistory.AuthHeaderProvider
import app.voicehistory.AuthTokenSupplier
import app.voicehistory.VoiceConversationLifecycle
import app.voicehistory.VoiceHistoryCache
import app.voicehistory.VoiceHistoryDispatchRepository
import app.voicehistory.VoiceHistoryMapper
import app.voicehistory.VoiceHistoryReader
import app.voiceregistration.VoiceSettingsRegistration
import app.voiceroutes.QcsRouteResolver
import app.voiceroutes.VoiceRouteHandler
import app.voiceroutes.voiceRouteKey
import app.voiceruntime.RuntimeScope
import app.voiceruntime.RuntimeStartupTask
import app.voiceruntime.VoiceRuntimeManager
import app.voiceruntime.VoiceSessionAccess
import app.voices.RealtimeVoice
import app.voicesession.VoiceSessionScope
import app.voice4.VoiceSessionStore
import app.voicesession.VoiceTranscriptFormatter
import app.voicesettings.RealtimeVoiceSettingsStore
import app.voicesettings.SecureValueReader
import app.warmup.BuiltInStartupTask
import com.google.common.collect.ImmutableSet
import com.alnevio.mobile.core.networking.TolerantJsonObject
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * Provider that builds one binding of AppComponent, chosen by providerIndex. Each get() call
 * constructs a new object for indexes that call a constructor; any caching of the result has to
 * happen in whoever wraps this provider.
 */
class FactoryProvider<T>(
    @JvmField val component: AppComponent,
    @JvmField val providerIndex: Int
) : Provider<T> {

    /**
     * Creates the binding for provider indexes 0 to 99.
     */
    fun createFirst(): Any = with(component) {
        // Each branch reads its dependencies through the component's providers, so the
        // index-to-type mapping must stay in step with the component that assigns these indexes.
        // An index with no branch throws AssertionError.
        when (providerIndex) {
            0 -> DebugSettings(appEnvironmentProvider.get())
            1 -> AppEnvironment()
            2 -> {
                // The first entry reuses RuntimeStartupTask with the prefetcher; index 352 builds
                // the same task type around the voice runtime manager.
                val prefetchTask = RuntimeStartupTask(startupPrefetcherProvider.get(), appScopeProvider.get())
                // Holds the provider, not the instance, so debug settings are only built when the
                // task asks for them.
                val debugSettingsTask = LazyInitTask(debugSettingsProvider)
                // Receives providers rather than instances for its first four dependencies, so
                // those objects are resolved when the task uses them, not while the runner is
                // being assembled.
                val sessionRestoreTask = SessionRestoreTask(
                    apiClientProvider, authSessionStoreProvider, consentGateProvider, sessionTelemetryProvider,
                    appScopeProvider.get()
                )
                val foregroundTask = ForegroundStartupTask(
                    privacyConsentStoreProvider.get(), encryptedStoreProvider.get(), deviceStateStoreProvider.get(),
                    authSessionStoreProvider.get(), appScopeProvider.get(), settingsDataStoreProvider.get(),
                    sessionEventBusProvider.get()
                )
                val pushRegistrationTask = PushRegistrationTask(
                    authSessionStoreProvider.get(), notificationRegistrarProvider.get(),
                    appVisibilityMonitorProvider.get(), appScopeProvider.get()
                )
                val diagnosticsTask = DiagnosticsStartupTask(diagnosticsCollectorProvider.get())
                val crashHandlerTask = CrashHandlerTask()
                // Built with no argument, unlike diagnosticsTask above, so the set holds two
                // distinct diagnostics tasks.
                val defaultDiagnosticsTask = DiagnosticsStartupTask()
                val warmupTask = LazyInitTask(warmupProvider)
                val telemetryTrackerTask = ComponentStartupTask(telemetrySessionTrackerProvider.get())
                val qcsTask = QcsStartupTask(qcsClientProvider, qcsWarmupProvider)
                val visibilityTask = ComponentStartupTask(appVisibilityMonitorProvider.get())
                val visibilityForegroundTask = ForegroundStartupTask(appVisibilityMonitorProvider.get())
                val accountTask = AccountStartupTask(
                    appEnvironmentProvider.get(), privacyConsentStoreProvider.get(), displaySettingsProvider.get(),
                    settingsDataStoreProvider.get(), settingsRepositoryProvider.get(), accountBootstrapperProvider.get(),
                    appVersionStoreProvider.get(), firstLaunchStoreProvider.get(), appScopeProvider.get()
                )
                val migrationTask = SettingsMigrationTask(
                    settingsDataStoreProvider.get(), settingsRepositoryProvider.get(), appVersionStoreProvider.get(),
                    accountBootstrapperProvider.get(), appScopeProvider.get()
                )
                // The integer picks which built-in task variant is created; 0 and 1 are two
                // separate entries of the set.
                val firstBuiltInTask = BuiltInStartupTask(0)
                val secondBuiltInTask = BuiltInStartupTask(1)
                val upgradeTask = UpgradeTelemetryTask(
                    telemetryProvider.get(), appVersionStoreProvider.get(), firstLaunchStoreProvider.get()
                )
                val runtimeTask = RuntimeStartupTask(voiceRuntimeManagerProvider.get(), appVisibilityMonitorProvider.get())
                val conversationWarmupTask = ConversationWarmupTask(
                    conversationRepositoryProvider.get(), conversationPreferencesProvider.get(),
                    conversationDraftStoreProvider.get(), voiceHistoryCacheProvider.get(), appScopeProvider.get(),
                    DoubleCheck.lazy(authSessionStoreProvider)
                )
                val debugSettings = debugSettingsProvider.get()
                // ImmutableSet keeps insertion order, so iterating the runner's tasks sees them in
                // the order listed here; tasks equal to each other would collapse into one entry.
                StartupTaskRunner(
                    ImmutableSet.of(
                        prefetchTask, debugSettingsTask, sessionRestoreTask, foregroundTask, pushRegistrationTask,
                        diagnosticsTask, crashHandlerTask, defaultDiagnosticsTask, warmupTask, telemetryTrackerTask,
                        qcsTask, visibilityTask, visibilityForegroundTask, accountTask, migrationTask, firstBuiltInTask,
                        secondBuiltInTask, upgradeTask, runtimeTask, conversationWarmupTask,
                        ComponentStartupTask(debugSettings)
                    ),
                    startupTrackerProvider.get(),
                    startupPolicyProvider.get()
                )
            }
            3 -> StartupPrefetcher(
                cachedConfigStoreProvider.get(), cacheCleanerProvider.get(), settingsDataStoreProvider.get(),
                apiClientProvider.get(), AppComponent.createFeatureFlags(component)
            )
            4 -> {
                val encryptedStore = encryptedStoreProvider.get()
                val moshi = moshiProvider.get()
                CachedConfigStore(moshi, encryptedStore)
            }
            5 -> EncryptedStore(applicationContextModule.applicationContext)
            6 -> {
                val builder = Moshi.Builder()
                // Type Map<String, Any>; the adapter registered below applies only where that type
                // carries the TolerantJsonObject qualifier.
                val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                // Map payloads annotated with @TolerantJsonObject get their own adapter.
                builder.add(mapType, TolerantJsonObject::class.java, B9.O_2(9))
                // Adapters added with add are consulted before the one added with addLast, so
                // ApiJsonAdapters wins for any type both can handle.
                builder.add(ApiJsonAdapters())
                // addLast puts this factory behind every other registered adapter, so it only
                // handles types nothing earlier claimed.
                builder.addLast(B9.a_2(6))
                builder.build()
            }
            7 -> CacheCleaner(
                cacheLocatorProvider.get(), sessionArtifactCacheProvider.get(), attachmentStoreProvider.get(),
                artifactStoreProvider.get(), cacheSizeCalculatorProvider.get(),
                DoubleCheck.lazy(campaignCoordinatorProvider)
            )
            8 -> CacheLocator(
                applicationContextModule.applicationContext, authSessionStoreProvider.get(), appScopeProvider.get(),
                sessionArtifactCacheProvider.get()
            )
            9 -> AuthSessionStore(tokenStoreProvider.get(), logoutCleanerProvider.get(), Clock(), eventTelemetryProvider.get())
            10 -> AccountRepository(
                apiClientProvider.get(), encryptedStoreProvider.get(), moshiProvider.get(), apiErrorMapperProvider.get()
            )
            11 -> ApiClient(
                httpClientProvider.get(), moshiProvider.get(), Dispatchers.Default, ResponseHandler(8),
                DefaultCallback(21), DefaultCallback(22)
            )
            12 -> HttpClient(okHttpClientProvider.get())
            13 -> {
                val requestLogInterceptor = requestLogInterceptorProvider.get()
                val mobileDeviceIdInterceptor = mobileDeviceIdInterceptorProvider.get()
                val campaignSecurityInterceptor = campaignSecurityInterceptorProvider.get()
                val remoteApiVersionInterceptor = remoteApiVersionInterceptorProvider.get()
                val authInterceptor = AppComponent.createAuthInterceptor(component)
                val builder = OkHttpClient.Builder()
                // OkHttp defaults allow 64 requests overall and 5 per host; raising the per-host
                // limit to 64 lets one backend take the whole pool.
                val dispatcher = Dispatcher()
                dispatcher.maxRequests = 64
                dispatcher.maxRequestsPerHost = 64
                builder.dispatcher(dispatcher)
                // All three timeouts are 30 seconds here; the realtime client at 185 uses 15
                // seconds.
                val unit = TimeUnit.SECONDS
                builder.connectTimeout(30L, unit)
                builder.readTimeout(30L, unit)
                builder.writeTimeout(30L, unit)
                // Application interceptors run in order of addition, before redirects and retries,
                // so device id and API version are set once per call and the logger sees them.
                builder.addInterceptor(mobileDeviceIdInterceptor)
                builder.addInterceptor(remoteApiVersionInterceptor)
                builder.addInterceptor(requestLogInterceptor)
                // Network interceptors run for every network attempt, including redirects and
                // retries, so auth and campaign headers are applied to each attempt after the
                // application interceptors.
                builder.addNetworkInterceptor(authInterceptor)
                builder.addNetworkInterceptor(campaignSecurityInterceptor)
                builder.build()
            }
            14 -> RequestLogInterceptor(requestLogPolicyProvider.get(), requestLogFormatterProvider.get())
            15 -> RequestLogPolicy(settingsRepositoryProvider.get())
            16 -> SettingsRepository(settingsDataStoreProvider.get())
            17 -> SettingsDataStore(applicationContextModule.applicationContext)
            18 -> RequestLogFormatter()
            19 -> MobileDeviceIdInterceptor(encryptedStoreProvider.get())
            20 -> CampaignSecurityInterceptor(appEnvironmentProvider.get(), campaignTokenGeneratorProvider.get())
            21 -> CampaignTokenGenerator()
            22 -> RemoteApiVersionInterceptor()
            23 -> ApiEndpoints(appEnvironmentProvider.get())
            24 -> ApiErrorMapper()
            25 -> LogoutCleaner(
                notificationIdAllocatorProvider.get(), notificationHistoryProvider.get(),
                notificationBadgeStateProvider.get(), sessionApiServiceProvider.get(),
                sessionArtifactCacheProvider.get(), homeWidgetStoreProvider.get(), apiClientProvider.get(),
                cacheScopeProvider.get(), profileRepositoryProvider.get(), liveActivityControllerProvider.get(),
                detailCacheProvider.get(), sessionHistoryStoreProvider
            )
            26 -> NotificationIdAllocator()
            27 -> NotificationHistory()
            28 -> NotificationBadgeState()
            29 -> SessionApiService(apiClientProvider.get())
            30 -> {
                val context = applicationContextModule.applicationContext
                val moshi = moshiProvider.get()
                val cacheScope = cacheScopeProvider.get()
                // Artifacts live under cacheDir, which the system may clear, while remote session
                // details go under filesDir/repository_cache, which persists until the app removes
                // them.
                val artifactDir = File(context.cacheDir, "artifact-cache")
                val repositoryCacheDir = File(context.filesDir, "repository_cache")
                val sessionDetailsDir = File(repositoryCacheDir, "remote-session-details")
                SessionArtifactCache(artifactDir, moshi, cacheScope, sessionDetailsDir)
            }
            31 -> CacheScope(authSessionStoreProvider, apiClientProvider.get())
            32 -> HomeWidgetStore(applicationContextModule.applicationContext)
            33 -> ProfileRepository(
                apiClientProvider.get(), encryptedStoreProvider.get(), moshiProvider.get(),
                consentRepositoryProvider.get(), languageManagerProvider.get(), eventTelemetryProvider.get()
            )
            34 -> ConsentRepository(apiClientProvider.get(), encryptedStoreProvider.get(), privacyConsentStoreProvider.get())
            35 -> PrivacyConsentStore(applicationContextModule.applicationContext)
            36 -> LanguageManager(
                applicationContextModule.applicationContext, appConfigurationProvider.get(),
                translationRepositoryProvider.get(), languagePreferenceStoreProvider.get(), systemLanguageProvider.get()
            )
            37 -> AppConfiguration
            38 -> TranslationRepository(
                applicationContextModule.applicationContext, httpClientProvider.get(), moshiProvider.get(),
                appConfigurationProvider.get(), settingsRepositoryProvider.get(), privacyConsentStoreProvider.get()
            )
            39 -> LanguagePreferenceStore(
                applicationContextModule.applicationContext, moshiProvider.get(), appEnvironmentProvider.get()
            )
            40 -> SystemLanguage
            41 -> AnalyticsEventTelemetry(
                applicationContextModule.applicationContext, privacyConsentStoreProvider.get(),
                authSessionStoreProvider, networkMonitorProvider, encryptedStoreProvider, moshiProvider,
                telemetryUploadClientProvider
            )
            42 -> NetworkMonitor(applicationContextModule.applicationContext)
            43 -> TelemetryUploadClient(
                apiClientProvider.get(), telemetryContextProvider.get(), ImmutableSet.of(DefaultEventEnricher()),
                moshiProvider.get(), privacyConsentStoreProvider.get()
            )
            44 -> TelemetryContext(
                applicationContextModule.applicationContext, authSessionStoreProvider.get(),
                consentRepositoryProvider.get(), deviceStateStoreProvider.get(), encryptedStoreProvider.get(),
                languageManagerProvider.get()
            )
            45 -> DeviceStateStore(encryptedStoreProvider.get())
            46 -> {
                val liveActivityApi = liveActivityApiProvider.get()
                val xiaomiDetector = xiaomiDetectorProvider.get()
                // requireInitialized runs only to see whether it throws; either way the result is
                // false, so the Xiaomi detector is never added and the chain is empty.
                val xiaomiDetectionEnabled = runCatching {
                    AppConfiguration.requireInitialized()
                    false
                }.getOrDefault(false)
                // The when is exhaustive over LiveChannel; adding an entry forces a branch here.
                val detectors = buildList {
                    when (LiveChannel.XIAOMI) {
                        LiveChannel.XIAOMI -> if (xiaomiDetectionEnabled) add(xiaomiDetector)
                    }
                }
                val detectorChain = DetectorChain(detectors)
                val pipeline = liveActivityPipelineProvider.get()
                val context = applicationContextModule.applicationContext
                val languageManager = languageManagerProvider.get()
                val localizedContext = LocalizedContextFactory(languageManager, 18, context)
                val configRepository = liveActivityConfigRepositoryProvider.get()
                val consentRepository = consentRepositoryProvider.get()
                val encryptedStore = encryptedStoreProvider.get()
                val settingsRepository = settingsRepositoryProvider.get()
                val timestampSupplier = TimestampSupplier(3)
                // Lazy so the controller does not build the auth session store until it reads it.
                val authSessionStore = DoubleCheck.lazy(authSessionStoreProvider)
                val moshi = moshiProvider.get()
                // Same check as xiaomiDetectionEnabled and also false on every path.
                val xiaomiSupported = runCatching {
                    AppConfiguration.requireInitialized()
                    false
                }.getOrDefault(false)
                // True when at least one live activity channel is supported on this device.
                val anyChannelSupported = LiveChannel.entries.any { channel ->
                    when (channel) {
                        LiveChannel.XIAOMI -> xiaomiSupported
                    }
                }
                LiveActivityController(
                    liveActivityApi, detectorChain, pipeline, localizedContext, configRepository, consentRepository,
                    encryptedStore, settingsRepository, timestampSupplier, authSessionStore, moshi,
                    anyChannelSupported, liveActivityScopeProvider.get()
                )
            }
            47 -> LiveActivityApi(apiClientProvider.get(), moshiProvider.get())
            48 -> XiaomiDetector(applicationContextModule.applicationContext, Dispatchers.IO)
            49 -> LiveActivityPipeline(
                ImmutableSet.of(liveActivityRendererProvider.get()), liveActivityTriggerProvider.get(),
                liveActivityStateStoreProvider.get(), notificationIdAllocatorProvider.get(),
                liveActivitySnapshotUploaderProvider.get(),
                LiveActivityPermissionChecker(applicationContextModule.applicationContext),
                liveActivityTokenSyncProvider.get(), settingsRepositoryProvider.get(), TimestampSupplier(3),
                liveActivityScopeProvider.get()
            )
            50 -> {
                val context = applicationContextModule.applicationContext
                val channelManager = notificationChannelManagerProvider.get()
                val languageManager = languageManagerProvider.get()
                val mainEntryIntentFactory = mainEntryIntentFactoryProvider.get()
                val detector = xiaomiDetectorProvider.get()
                // The 10 selects the callback behaviour for the detector; it is passed as it
                // stands.
                val detectorCallback = DetectorCallback(10, detector)
                val presenter = liveActivityPresenterProvider.get()
                val moshi = moshiProvider.get()
                val timestampSupplier = TimestampSupplier(3)
                val channel = LiveChannel.XIAOMI
                // Always false, whether or not initialization throws, so the renderer is told the
                // channel is unsupported.
                val xiaomiSupported = runCatching {
                    AppConfiguration.requireInitialized()
                    false
                }.getOrDefault(false)
                when (channel) {
                    LiveChannel.XIAOMI -> XiaomiLiveActivityRenderer(
                        context, channelManager, languageManager, mainEntryIntentFactory, detectorCallback,
                        presenter, moshi, timestampSupplier, xiaomiSupported
                    )
                }
            }
            51 -> NotificationChannelManager(applicationContextModule.applicationContext, languageManagerProvider.get())
            52 -> MainEntryIntentFactory()
            53 -> LiveActivityPresenter(languageManagerProvider.get(), TimestampSupplier(3))
            54 -> LiveActivityNotificationRenderer(
                applicationContextModule.applicationContext, notificationChannelManagerProvider.get(),
                languageManagerProvider.get(), mainEntryIntentFactoryProvider.get(), liveActivityPresenterProvider.get()
            )
            55 -> {
                val encryptedStore = encryptedStoreProvider.get()
                val moshi = moshiProvider.get()
                LiveActivityStateStore(moshi, encryptedStore)
            }
            56 -> LiveActivitySnapshotUploader(
                liveActivityApiProvider.get(), consentRepositoryProvider.get(), settingsRepositoryProvider.get(),
                liveActivityScopeProvider.get()
            )
            // SupervisorJob keeps one failed child from cancelling the others; Main.immediate runs
            // work at once when already on the main thread instead of posting it.
            57 -> CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            58 -> LiveActivityTokenSync(
                liveActivityApiProvider.get(), consentRepositoryProvider.get(), settingsRepositoryProvider.get()
            )
            59 -> LiveActivityConfigRepository(
                apiClientProvider.get(), encryptedStoreProvider.get(), moshiProvider.get(),
                consentRepositoryProvider.get(), languageManagerProvider.get()
            )
            60 -> DetailCache()
            61 -> SessionHistoryStore(encryptedStoreProvider.get(), moshiProvider.get(), Clock())
            // Process-wide IO scope with SupervisorJob, so a failing task does not cancel its
            // siblings.
            62 -> AppScope(CoroutineScope(SupervisorJob() + Dispatchers.IO))
            63 -> AttachmentStore(File(applicationContextModule.applicationContext.filesDir, "uploaded-attachments"))
            64 -> ArtifactStore(File(applicationContextModule.applicationContext.cacheDir, "alnevio-artifacts"))
            65 -> SystemUiHelper(applicationContextModule.applicationContext)
            66 -> CampaignCoordinator(
                campaignRepositoryProvider.get(), authSessionStoreProvider.get(), encryptedStoreProvider.get(),
                notificationSettingsReaderProvider.get(), moshiProvider.get()
            )
            67 -> {
                val apiClient = apiClientProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                val encryptedStore = encryptedStoreProvider.get()
                val moshi = moshiProvider.get()
                val qcsClient = qcsClientProvider.get()
                // Wraps the QCS client in a holder so the repository takes it as a value it can
                // read later.
                val qcsHolder = ValueHolder()
                qcsHolder.value = qcsClient
                CampaignRepository(apiClient, authSessionStore, encryptedStore, moshi, qcsHolder)
            }
            68 -> QcsClient(
                authSessionStoreProvider.get(), appVisibilityMonitorProvider.get(),
                DataSourceBridge(apiClientProvider.get()), qcsConfigStoreProvider.get(), consentGateProvider.get()
            )
            69 -> AppVisibilityMonitor(
                ImmutableSet.of(
                    visibilityLoggerProvider.get(),
                    VisibilityListenerAdapter(DoubleCheck.lazy(languageManagerProvider), 0),
                    VisibilityListenerAdapter(DoubleCheck.lazy(screenTimeTrackerProvider), 1),
                    NotificationVisibilityListener(
                        DoubleCheck.lazy(authSessionStoreProvider), DoubleCheck.lazy(consentGateProvider),
                        DoubleCheck.lazy(notificationRegistrarProvider),
                        DoubleCheck.lazy(notificationSettingsReaderProvider),
                        DoubleCheck.lazy(notificationSyncListenerProvider)
                    ),
                    VisibilityListenerAdapter(voiceRuntimeManagerProvider.get())
                ),
                mainThreadPosterProvider.get()
            )
            // Both telemetry sinks are lazy, so building the fanout builds neither.
            70 -> TelemetryFanout(DoubleCheck.lazy(telemetryProvider), DoubleCheck.lazy(eventTelemetryProvider))
            71 -> TelemetryClient(
                telemetryUploadClientProvider.get(), telemetryIdentityStoreProvider.get(),
                privacyConsentStoreProvider.get(), eventTelemetryProvider,
                ImmutableSet.of(telemetryMetadataEnricherProvider.get())
            )
            72 -> TelemetryIdentityStore(encryptedStoreProvider.get())
            73 -> TelemetryMetadataEnricher(
                deviceInfoProvider.get(), telemetrySessionTrackerProvider.get(), encryptedStoreProvider.get()
            )
            74 -> DeviceInfo(applicationContextModule.applicationContext, appEnvironmentProvider.get())
            75 -> TelemetrySessionTracker(authSessionStoreProvider.get(), deviceInfoProvider.get(), appScopeProvider.get())
            76 -> ScreenTimeTracker(telemetryProvider.get(), encryptedStoreProvider.get())
            77 -> ConsentGate(privacyConsentStoreProvider.get())
            78 -> NotificationRegistrar(
                apiClientProvider.get(), authSessionStoreProvider.get(), Clock(),
                notificationPermissionStoreProvider.get(), encryptedStoreProvider.get(),
                appVisibilityMonitorProvider.get()
            )
            79 -> NotificationPermissionStore(applicationContextModule.applicationContext)
            80 -> NotificationSettingsReader(applicationContextModule.applicationContext)
            81 -> NotificationSyncListener(
                profileRepositoryProvider.get(), settingsRepositoryProvider.get(), authSessionStoreProvider.get(),
                liveActivityControllerProvider.get()
            )
            82 -> VoiceRuntimeManager(
                authSessionStoreProvider.get(), sessionEventBusProvider.get(), voiceSessionStoreProvider.get(),
                runtimeScopeProvider.get()
            )
            83 -> SessionEventBus()
            84 -> {
                val store = VoiceSessionStore.shared
                // Throws if the shared store is null, so a null store fails at injection rather
                // than later.
                Preconditions.checkNotNullFromProvides(store)
                store
            }
            // Separate from the appScope at 62: this one runs on the main thread.
            85 -> RuntimeScope(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
            86 -> MainThreadPoster(Handler(Looper.getMainLooper()))
            87 -> {
                val encryptedStore = encryptedStoreProvider.get()
                val moshi = moshiProvider.get()
                QcsConfigStore(moshi, encryptedStore)
            }
            88 -> FileDownloader(applicationContextModule.applicationContext, downloadClientProvider.get())
            89 -> DownloadClient(okHttpClientProvider.get())
            90 -> {
                val context = applicationContextModule.applicationContext
                MediaCacheManager(context, ContextCallback(24, context))
            }
            91 -> ChatConnectionManager(
                AppComponent.createChatSocket(component), networkMonitorProvider.get(), appScopeProvider.get()
            )
            92 -> {
                val apiClient = apiClientProvider.get()
                val languageManager = languageManagerProvider.get()
                val headerDefaults = ChatHeaderDefaults(0)
                // Copies httpClient, moshi, decode dispatcher and response handler from the shared
                // client and swaps only the two header sources, so chat requests add language
                // headers while keeping the same connection pool.
                ApiClient(
                    apiClient.httpClient, apiClient.moshi, apiClient.decodeDispatcher, apiClient.responseHandler,
                    headerDefaults, LanguageHeaderProvider(languageManager, 0)
                )
            }
            93 -> StreamingClient(
                remoteApiVersionInterceptorProvider.get(), AppComponent.createAuthInterceptor(component),
                eventTelemetryProvider.get()
            )
            94 -> ConversationCache(cacheLocatorProvider.get(), moshiProvider.get())
            95 -> ChatSettingsRepository(encryptedStoreProvider.get(), chatSettingsStorageProvider.get())
            96 -> ChatSettingsStorage(applicationContextModule.applicationContext)
            97 -> ChatAttachmentCache(
                encryptedStoreProvider.get(), appScopeProvider.get(), applicationContextModule.applicationContext
            )
            98 -> ChatRepository(
                chatApiServiceProvider.get(), authSessionStoreProvider.get(), chatMessageRepositoryProvider.get(),
                chatSettingsRepositoryProvider.get(), notificationRegistrarProvider.get(),
                appEventDispatcherProvider, chatNotificationHelperProvider.get()
            )
            99 -> ChatApiService(authSessionStoreProvider.get(), apiClientProvider.get(), moshiProvider.get())
            else -> throw AssertionError(providerIndex)
        }
    }

    /**
     * Creates the binding for provider indexes 100 to 199.
     */
    fun createSecond(): Any = with(component) {
        when (providerIndex) {
            100 -> ChatMessageRepository(
                chatApiClientProvider.get(), authSessionStoreProvider.get(), chatSettingsRepositoryProvider.get(),
                appScopeProvider.get(), chatUploadServiceProvider.get(), notificationRegistrarProvider.get(),
                encryptedStoreProvider.get()
            )
            101 -> ChatUploadService(applicationContextModule.applicationContext, chatApiClientProvider.get())
            102 -> AppInitializer.create(
                startupTaskRegistryProvider.get(), AppComponent.startupTasks(component),
                authSessionStoreProvider.get(), telemetryProvider.get(), processLifecycleTrackerProvider.get(),
                CacheTelemetryReporter(
                    telemetryProvider.get(), cacheLocatorProvider.get(), appScopeProvider.get(),
                    authSessionStoreProvider.get()
                )
            )
            103 -> StartupTaskRegistry(AppComponent.startupTasks(component))
            104 -> SessionEventHandler(
                sessionEventForwarderProvider.get(), authSessionStoreProvider.get(), apiEndpointsProvider.get()
            )
            105 -> SessionEventForwarder(DoubleCheck.lazy(appEventDispatcherProvider))
            106 -> SessionEventHandler(
                languageManagerProvider.get(), sessionEventForwarderProvider.get(), telemetryProvider.get()
            )
            107 -> SourceTelemetryObserver(sourceStoreProvider.get(), telemetryProvider.get())
            108 -> SourceStore()
            109 -> SourceTelemetryObserver(conversationRepositoryProvider.get(), telemetryProvider.get())
            110 -> SessionRepository(
                remoteSessionSourceProvider.get(), cacheLocatorProvider.get(), sessionArtifactCacheProvider.get(),
                debugSettingsProvider.get(), moshiProvider.get(), cacheScopeProvider.get(),
                networkMonitorProvider.get(), conversationSourceProvider.get(),
                conversationMetadataRepositoryProvider.get(), conversationIndexProvider.get(),
                remoteTaskApiProvider.get()
            )
            111 -> RemoteSessionRepository(
                appConfigurationProvider.get(), streamingClientProvider.get(), moshiProvider.get(),
                remoteTaskApiProvider.get(), okHttpClientProvider.get(), deviceStateStoreProvider.get(),
                taskStreamManagerProvider.get(), authSessionStoreProvider.get(), taskRepositoryProvider.get(),
                taskEventBufferProvider.get(), idGeneratorProvider.get(), appEnvironmentProvider.get(),
                encryptedStoreProvider.get(), debugSettingsProvider.get(), settingsRepositoryProvider.get(),
                taskTelemetryProvider.get(), conversationSourceProvider.get(), eventTelemetryProvider.get(),
                streamTelemetryProvider.get(), usageQuotaRepositoryProvider.get()
            )
            112 -> RemoteTaskApi(
                appConfigurationProvider.get(), httpClientProvider.get(), moshiProvider.get(),
                appEnvironmentProvider.get(), apiCredentialsProvider.get()
            )
            113 -> ApiCredentials(authSessionStoreProvider.get(), encryptedStoreProvider.get())
            114 -> TaskStreamManager(
                authSessionStoreProvider.get(), taskEventBufferProvider.get(), remoteTaskApiProvider.get(),
                eventTelemetryProvider.get(), streamTelemetryProvider.get()
            )
            115 -> TaskEventBuffer()
            116 -> StreamTelemetry(eventTelemetryProvider.get())
            117 -> TaskRepository(
                taskRemoteSourceProvider.get(), authSessionStoreProvider.get(), telemetryProvider.get(),
                apiClientProvider.get(), privacyConsentStoreProvider.get()
            )
            118 -> TaskRemoteSource(
                apiClientProvider.get(), cacheLocatorProvider.get(), moshiProvider.get(),
                conversationSourceProvider.get(), conversationMetadataRepositoryProvider.get(),
                eventTelemetryProvider.get(), remoteTaskApiProvider.get()
            )
            119 -> {
                val liveConversationSource = liveConversationSourceProvider.get()
                val debugSettings = debugSettingsProvider.get()
                // The debug settings are fetched but unused; the choice depends only on the
                // DebugFlags value. When the flag is off a fixture source replaces the live one.
                if (DebugFlags.liveConversations.value) {
                    liveConversationSource
                } else {
                    FixtureConversationSource(SourceKind.IDE)
                }
            }
            120 -> LiveConversationSource(
                apiClientProvider.get(), authSessionStoreProvider, liveSessionPreferencesProvider.get()
            )
            121 -> LiveSessionPreferences(applicationContextModule.applicationContext)
            122 -> ConversationMetadataRepository(
                apiClientProvider.get(), authSessionStoreProvider, cacheLocatorProvider.get()
            )
            123 -> IdGenerator(1)
            124 -> TaskTelemetry(telemetryProvider.get())
            125 -> UsageQuotaRepository(
                encryptedStoreProvider.get(), telemetryProvider.get(), authSessionStoreProvider.get(),
                appConfigurationProvider.get(), remoteTaskApiProvider.get()
            )
            126 -> ArtifactDownloadRepository(
                cacheLocatorProvider.get(), artifactApiProvider.get(), appConfigurationProvider.get(),
                moshiProvider.get()
            )
            127 -> ArtifactApi(
                remoteTaskApiProvider.get(), authSessionStoreProvider.get(), appConfigurationProvider.get(),
                moshiProvider.get()
            )
            128 -> SimpleFeatureEntry(1)
            129 -> TaskSettingsRegistration(taskNotificationSettingsProvider.get(), taskRepositoryProvider.get())
            130 -> TaskNotificationSettings(
                apiClientProvider.get(), authSessionStoreProvider.get(), taskRepositoryProvider.get(),
                notificationBadgeStateProvider.get(), conversationMetadataRepositoryProvider.get(),
                moshiProvider.get(), conversationSourceProvider.get(), notificationRegistrarProvider.get()
            )
            131 -> SimpleFeatureEntry(4)
            132 -> StoreBinding(sourceStoreProvider.get())
            133 -> SimpleFeatureEntry(2)
            134 -> VoiceSettingsRegistration(
                realtimeVoiceSettingsProvider.get(), authSessionStoreProvider.get(),
                voiceSessionAccessProvider.get(), telemetryProvider.get()
            )
            135 -> {
                val context = applicationContextModule.applicationContext
                val encryptedStore = encryptedStoreProvider.get()
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPreferences = context.getSharedPreferences("realtime_voice_settings", 0)
                val secureValueReader = SecureValueReader(encryptedStore, 0)
                // Set of every RealtimeVoice id, so stored voices can be checked against known
                // ones.
                val voiceIds = RealtimeVoice.entries.map { it.id }.toSet()
                RealtimeVoiceSettingsStore(sharedPreferences, secureValueReader, voiceIds)
            }
            136 -> VoiceSessionAccess(SessionStoreCallback(10, voiceSessionStoreProvider.get()))
            137 -> StoreBinding(selectionHolderProvider.get())
            138 -> SelectionHolder()
            139 -> {
                val dependencies = settingsDependenciesProvider.get()
                SettingsScreenFactory(
                    dependencies,
                    ImmutableSet.of(taskSettingsRegistrationProvider.get(), voiceSettingsRegistrationProvider.get())
                )
            }
            140 -> {
                val dependencies = SettingsDependencies()
                dependencies.navigator = DefaultCallback(15)
                dependencies.theme = DefaultSettingsTheme
                dependencies.headerLoader = SettingsHeaderLoader(2, null)
                dependencies.footerLoader = SettingsFooterLoader(2, null)
                dependencies
            }
            141 -> {
                val reader = voiceHistoryReaderProvider.get()
                val dispatchRepository = voiceHistoryDispatchRepositoryProvider.get()
                val conversationRepository = conversationRepositoryProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                val lifecycle = voiceConversationLifecycleProvider.get()
                val detailCache = detailCacheProvider.get()
                val detailAssembly = VoiceHistoryDetailAssembly(
                    reader, DataSourceBridge(dispatchRepository, conversationRepository), VoiceTranscriptFormatter(),
                    AuthTokenSupplier(authSessionStore, null, 4), lifecycle, detailCache
                )
                // Logs after assembly, so the message marks that the detail assembly was built.
                AppLog.log(
                    LogLevel.INFO, "Assistant.Voice",
                    "voice_history_detail_nav_assembled continuation=true detail=true", null
                )
                detailAssembly
            }
            142 -> {
                val dispatchRepository = voiceHistoryDispatchRepositoryProvider.get()
                val conversationRepository = conversationRepositoryProvider.get()
                val reader = VoiceHistoryReader(dispatchRepository, conversationRepository)
                AppLog.log(LogLevel.INFO, "Assistant.Voice", "voice_history_reader_assembled", null)
                reader
            }
            143 -> {
                val appConfiguration = appConfigurationProvider.get()
                val httpClient = httpClientProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                val moshi = moshiProvider.get()
                val cacheLocator = cacheLocatorProvider.get()
                val dispatchRepository = VoiceHistoryDispatchRepository(
                    HttpRequestBuilder(appConfiguration, httpClient), AuthHeaderProvider(authSessionStore, 0),
                    AuthTokenSupplier(authSessionStore, null, 0), moshi, VoiceHistoryMapper()
                )
                AppLog.log(LogLevel.INFO, "Assistant.Voice", "voice_history_dispatch_repository_assembled", null)
                dispatchRepository
            }
            144 -> {
                val dispatchRepository = voiceHistoryDispatchRepositoryProvider.get()
                val lifecycle = VoiceConversationLifecycle(RepositoryCallback(19, dispatchRepository))
                AppLog.log(LogLevel.INFO, "Assistant.Voice", "voice_conversation_lifecycle_assembled", null)
                lifecycle
            }
            145 -> UpdateChecker(
                updateApiProvider.get(), updateVersionComparatorProvider.get(), telemetryProvider.get()
            )
            146 -> UpdateApi(apiClientProvider.get(), authSessionStoreProvider.get())
            147 -> UpdateVersionComparator()
            148 -> ProcessLifecycleTracker()
            149 -> ChatNotificationHelper(notificationPermissionStoreProvider.get(), chatApiClientProvider.get())
            150 -> SessionTelemetry(
                telemetryProvider.get(), authSessionStoreProvider.get(), settingsRepositoryProvider.get(),
                eventTelemetryProvider.get()
            )
            151 -> {
                val context = applicationContextModule.applicationContext
                val authSessionStore = authSessionStoreProvider.get()
                val privacyConsentStore = privacyConsentStoreProvider.get()
                val visibilityMonitor = appVisibilityMonitorProvider.get()
                val networkMonitor = networkMonitorProvider.get()
                val encryptedStore = encryptedStoreProvider.get()
                val httpClient = httpClientProvider.get()
                val moshi = moshiProvider.get()
                val diagnosticsCollector = DiagnosticsCollector()
                // This scope and AtomicReference are created and dropped; only the collector is
                // returned and the values fetched above go unused.
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
                AtomicReference<Any?>(null)
                diagnosticsCollector
            }
            152 -> ImmutableSet.of(languageSyncTaskProvider.get())
            153 -> LanguageSyncTask(sessionHistorySyncProvider.get(), languageManagerProvider)
            154 -> SessionHistorySync(
                authSessionStoreProvider, sessionHistoryStoreProvider.get(), sessionHistoryApiProvider.get(), Clock()
            )
            155 -> SessionHistoryApi(AppComponent.createAuthInterceptor(component))
            156 -> ImmutableSet.of(
                RouteRegistration(campaignRouteKey, CampaignRouteHandler),
                RouteRegistration(conversationRouteKey, ConversationRouteHandler),
                RouteRegistration(
                    settingsRouteKey,
                    RouteHandlerAdapter(18, EventRouteHandler(appEventDispatcherProvider.get()))
                ),
                RouteRegistration(voiceRouteKey, VoiceRouteHandler)
            )
            157 -> DisplaySettings(settingsRepositoryProvider.get())
            158 -> {
                val accountApi = accountApiProvider.get()
                val accountSettingsSync = accountSettingsSyncProvider.get()
                val consentSync = consentSyncProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                val deviceStateStore = deviceStateStoreProvider.get()
                val settingsDataStore = settingsDataStoreProvider.get()
                val settingsRepository = settingsRepositoryProvider.get()
                val appVersionStore = appVersionStoreProvider.get()
                val appEnvironment = appEnvironmentProvider.get()
                val sessionValidator = SessionValidator(
                    apiClientProvider.get(), createSessionChecker(), authSessionStoreProvider.get()
                )
                AccountBootstrapper(
                    accountApi, accountSettingsSync, consentSync, authSessionStore, deviceStateStore,
                    settingsDataStore, settingsRepository, appVersionStore, appEnvironment, sessionValidator
                )
            }
            159 -> AccountApi(
                moshiProvider.get(), remoteApiVersionInterceptorProvider.get(),
                AppComponent.createAuthInterceptor(component)
            )
            160 -> AccountSettingsSync(
                settingsDataStoreProvider.get(), settingsRepositoryProvider.get(), appEnvironmentProvider.get(),
                firstLaunchStoreProvider.get(), appVersionStoreProvider.get()
            )
            161 -> FirstLaunchStore(applicationContextModule.applicationContext)
            162 -> AppVersionStore(applicationContextModule.applicationContext, appEnvironmentProvider.get())
            163 -> ConsentSync(consentRepositoryProvider.get(), deviceStateStoreProvider.get())
            164 -> ConversationPreferences(
                applicationContextModule.applicationContext, encryptedStoreProvider.get(), authSessionStoreProvider
            )
            165 -> ConversationDraftStore()
            166 -> VoiceHistoryCache(cacheLocatorProvider.get(), moshiProvider.get())
            167 -> StartupTracker()
            168 -> DefaultStartupPolicy
            169 -> ComposerStateBinding(composerStateProvider.get(), 0)
            170 -> {
                val composerState = ComposerState()
                // A new composer starts with empty text in text mode.
                composerState.text = ""
                composerState.mode = InputMode.TEXT
                composerState
            }
            171 -> ComposerStateBinding(composerStateProvider.get(), 1)
            172 -> SimpleFeatureEntry(5)
            173 -> ConversationPinManager(
                conversationRepositoryProvider.get(), authSessionStoreProvider.get(), telemetryProvider.get()
            )
            174 -> ChatTelemetry(telemetryProvider.get(), authSessionStoreProvider.get())
            175 -> NotificationDeduplicator()
            176 -> TaskListLoader(
                conversationRepositoryProvider.get(), appScopeProvider.get(), conversationIndexProvider.get(),
                taskRepositoryProvider.get()
            )
            177 -> FeedbackSubmitter(feedbackApiProvider.get())
            178 -> FeedbackApi(apiClientProvider.get())
            // Dependencies are fetched but not passed; the binding is DisabledUploader.
            179 -> {
                val httpClient = httpClientProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                val moshi = moshiProvider.get()
                DisabledUploader()
            }
            180 -> {
                val campaignRepository = campaignRepositoryProvider.get()
                val campaignCoordinator = campaignCoordinatorProvider.get()
                val authSessionStore = authSessionStoreProvider.get()
                // The maps built in example mode are discarded; the same CampaignEntryPoint is
                // returned in both modes.
                if (CampaignConfig.mode == CampaignMode.EXAMPLE) {
                    LinkedHashMap<Any, Any>()
                    LinkedHashMap<Any, Any>()
                }
                CampaignEntryPoint()
            }
            181 -> VoiceSessionScope(runtimeScopeProvider.get().scope)
            182 -> VoiceSessionLauncher(
                realtimeConnectionProvider.get(), audioDeviceManagerProvider.get(), debugSettingsProvider.get(),
                settingsRepositoryProvider.get(), sessionTelemetryProvider.get(), voiceSessionTokenStoreProvider.get()
            )
            // Alias binding: returns whatever the realtime connection client provider gives, so
            // both indexes share its scoping.
            183 -> realtimeConnectionClientProvider.get()
            184 -> RealtimeConnectionClient(
                moshiProvider.get(), encryptedStoreProvider.get(), realtimeOkHttpClientProvider.get(),
                settingsRepositoryProvider.get()
            )
            // Client for realtime connections: shorter 15 second timeouts, no device id or
            // campaign interceptor, and default dispatcher limits.
            185 -> {
                val requestLogInterceptor = requestLogInterceptorProvider.get()
                val remoteApiVersionInterceptor = remoteApiVersionInterceptorProvider.get()
                val authInterceptor = AppComponent.createAuthInterceptor(component)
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
            186 -> AudioDeviceManager(applicationContextModule.applicationContext)
            187 -> VoiceSessionTokenStore(encryptedStoreProvider.get())
            188 -> AppShortcutStore(applicationContextModule.applicationContext)
            189 -> AnnouncementManager(ResponseHandler(apiClientProvider.get()), announcementRepositoryProvider.get())
            190 -> AnnouncementRepository(
                announcementStoreProvider.get(), announcementLocalizerProvider.get(), eventTelemetryProvider.get()
            )
            191 -> AnnouncementStore(applicationContextModule.applicationContext)
            192 -> AnnouncementLocalizer(languageManagerProvider.get())
            193 -> AnnouncementNotifier(applicationContextModule.applicationContext)
            194 -> UpdateManager(
                applicationContextModule.applicationContext, updateCheckerProvider.get(), updateStateProvider.get(),
                updateDownloaderProvider.get()
            )
            195 -> UpdateState()
            196 -> UpdateDownloader(
                applicationContextModule.applicationContext, updateStateProvider.get(), downloadNotifierProvider.get()
            )
            197 -> DownloadNotifier(applicationContextModule.applicationContext)
            198 -> UpdatePromptPolicy()
            199 -> UiPreferences()
            else -> throw AssertionError(providerIndex)
        }
    }

    /**
     * Dispatches on the hundreds digit: 0 to 99 go to createFirst, 100 to 199 to createSecond, 200
     * to 232 are built inline; for example index 145 gives 145 / 100 = 1 and so createSecond. Any
     * other index, including a negative one past -99, throws AssertionError. The cast to T is
     * unchecked, so a caller typed for the wrong binding fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        val index = providerIndex / 100

        return when (index) {
            0 -> createFirst()
            1 -> createSecond()
            2 -> with(component) {
                when (providerIndex) {
                    200 -> PushMessageHandler(
                        pushApiProvider.get(), authSessionStoreProvider.get(), notificationRegistrarProvider.get(),
                        appEventDispatcherProvider.get()
                    )
                    201 -> PushApi(
                        apiClientProvider.get(), authSessionStoreProvider.get(), notificationRegistrarProvider.get(),
                        deviceStateStoreProvider.get()
                    )
                    202 -> DeviceRegistration(
                        authSessionStoreProvider.get(), deviceApiProvider.get(), encryptedStoreProvider.get(),
                        notificationRegistrarProvider.get(), telemetryProvider.get()
                    )
                    203 -> DeviceApi(apiClientProvider.get(), deviceStateStoreProvider.get(), DeviceInfoCollector())
                    204 -> ChatEventRouter(
                        authSessionStoreProvider.get(), appEventDispatcherProvider.get(), sessionEventBusProvider.get(),
                        chatSyncServiceProvider.get(), chatMessageRepositoryProvider.get(), chatRepositoryProvider.get(),
                        notificationRegistrarProvider.get(), chatReconnectServiceProvider.get()
                    )
                    205 -> ChatSyncService(
                        chatApiClientProvider.get(), AppComponent.createChatSocket(component),
                        authSessionStoreProvider.get(), chatSettingsRepositoryProvider.get(),
                        chatUploadServiceProvider.get(), chatNotificationHelperProvider.get()
                    )
                    206 -> ChatReconnectService(
                        chatApiClientProvider.get(), AppComponent.createChatSocket(component),
                        authSessionStoreProvider.get(), chatSettingsRepositoryProvider.get(),
                        chatConnectionManagerProvider.get(), chatRepositoryProvider.get(),
                        chatNotificationHelperProvider.get()
                    )
                    207 -> ChatEventRouter(
                        applicationContextModule.applicationContext, authSessionStoreProvider.get(),
                        languageManagerProvider.get(), appEventDispatcherProvider.get(),
                        voiceRuntimeManagerProvider.get(), voiceSessionStoreProvider.get()
                    )
                    208 -> DeviceRegistration(
                        authSessionStoreProvider.get(), notificationRegistrarProvider.get(),
                        QcsRouteResolver(qcsClientProvider.get()), encryptedStoreProvider.get(),
                        HttpRequestBuilder(25, EventRouteHandler(appEventDispatcherProvider.get()))
                    )
                    209 -> AppLinkHandler()
                    210 -> ShortcutPublisher(
                        applicationContextModule.applicationContext, shortcutIconLoaderProvider.get(),
                        authSessionStoreProvider.get(), appScopeProvider.get()
                    )
                    211 -> ShortcutIconLoader(applicationContextModule.applicationContext)
                    212 -> HomeTabState()
                    213 -> ReviewPromptStore(applicationContextModule.applicationContext)
                    214 -> UsageTracker(
                        telemetryProvider.get(), usagePreferencesProvider.get(), usageClockProvider.get(),
                        voiceSessionTokenStoreProvider.get(), eventTelemetryProvider.get(),
                        screenTimeTrackerProvider.get()
                    )
                    215 -> UsagePreferences(settingsRepositoryProvider.get())
                    216 -> UsageClock()
                    217 -> ShareApi(apiClientProvider.get())
                    // Alias for the preference sync store at 219.
                    218 -> preferenceSyncStoreProvider.get()
                    219 -> PreferenceSyncStore(moshiProvider.get(), encryptedStoreProvider.get())
                    220 -> ConsentAwareLogger(consentGateProvider.get())
                    221 -> StorageManager(
                        cacheLocatorProvider.get(), sessionArtifactCacheProvider.get(), attachmentStoreProvider.get(),
                        artifactStoreProvider.get(), detailCacheProvider.get(), campaignCacheProvider.get(),
                        conversationMetadataRepositoryProvider.get(), taskRepositoryProvider.get(),
                        AppComponent.createFeatureFlags(component), applicationContextModule.applicationContext
                    )
                    222 -> CampaignCache()
                    223 -> ModelListApi(apiClientProvider.get())
                    224 -> AccountDeletionService(
                        accountApiProvider.get(), accountSettingsSyncProvider.get(), consentSyncProvider.get(),
                        settingsRepositoryProvider.get(), apiClientProvider.get(),
                        SessionValidator(apiClientProvider.get(), createSessionChecker(), authSessionStoreProvider.get()),
                        eventTelemetryProvider.get()
                    )
                    225 -> FeedbackRepository(DataSourceBridge(apiClientProvider.get(), moshiProvider.get()))
                    226 -> DownloadReceiverHelper(
                        applicationContextModule.applicationContext, downloadNotifierProvider.get()
                    )
                    227 -> ReviewPromptPolicy(encryptedStoreProvider.get())
                    228 -> PlanApi(apiClientProvider.get())
                    229 -> ChatTypingIndicator(appScopeProvider.get())
                    230 -> ChatUnreadStore(encryptedStoreProvider.get(), appScopeProvider.get())
                    231 -> TaskStreamService(
                        appConfigurationProvider.get(), streamingClientProvider.get(), moshiProvider.get(),
                        authSessionStoreProvider.get(), idGeneratorProvider.get(), encryptedStoreProvider.get(),
                        settingsRepositoryProvider.get(), chatApiServiceProvider.get()
                    )
                    232 -> TaskNotificationPresenter(
                        applicationContextModule.applicationContext, notificationIdAllocatorProvider.get(),
                        idGeneratorProvider.get(), telemetryProvider.get(), languageManagerProvider.get(),
                        settingsRepositoryProvider.get(), mainEntryIntentFactoryProvider.get(),
                        authSessionStoreProvider.get(), notificationHistoryProvider.get(),
                        voiceSessionScopeProvider.get(), sessionEventBusProvider.get(),
                        notificationRegistrarProvider.get()
                    )
                    else -> throw AssertionError(providerIndex)
                }
            }
            else -> throw AssertionError(providerIndex)
        } as T
    }
}

/*
 * Acts as the app's launcher and deep-link entry screen. On creation it installs the splash screen
 * and finishes duplicate launcher re-entries. It then records any shared item, feedback request or
 * incoming link, and hands the window to StartupGate. Links that arrive later through onNewIntent
 * go to handleDeepLink, which sends SSO and GitHub callbacks to their managers and every other
 * link to the router. State is shared through atomic flags, StateFlows and injected stores that
 * the startup gate, shell callbacks and lifecycle handlers read. The injected members are not
 * usable until super.onCreate has run.
 */
package com.alnevio.mobile

import app.auth2.ActivityInjector
import app.startup2.ReflectionAllowlistProvider
import dagger.hilt.internal.GeneratedComponentManager
import app.artifact.MobileAccessController
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.auth3.AppEnvironmentState
import app.auth3.EndpointConfig
import app.ui.isDarkTheme
import app.auth3.AuthSessionManager
import app.auth3.GitHubAuthManager
import app.auth3.LabelHolder
import app.auth3.NavigationRouter
import app.startup2.NotificationPermissionPhase
import app.PendingLaunchDeepLinkStore
import app.auth3.ShareIntentHandler
import app.auth3.SsoLoginManager
import app.cache2.AttachmentStorage as AttachmentStore
import app.audit.AuditLog as AuditEventSink
import app.audit.AuditPolicyManager
import app.audit.ScreenshotAuditMonitor
import app.chat.LazyValueHolder as ConversationListHost
import app.chat.DetailCache
import app.chat.MergedTaskCache
import dagger.hilt.android.AndroidEntryPoint
import app.startup2.extractDeepLink
import app.session2.MobileDeviceRepository
import app.session2.EnvironmentCatalog
import app.session2.PrivacyConsentGate
import app.feedback2.FeedbackLaunchContext
import app.feedback2.RecordingAttachment as RecordingPayload
import app.feedback2.RecordingStateHolder2
import gate.GatedContent
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Job
import com.alnevio.mobile.features.authentication.LoginActivity
import app.startup2.PendingDeepLinkRouteHolder
import app.startup2.AppViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.diagnostics.DiagnosticBundler as LogExporter
import app.diagnostics.SettingsState
import app.startup2.LoginHandoffCoroutine as PendingShareWatcher
import app.startup2.PermissionResultHandler
import app.startup2.GitHubIntegrationCoroutine as SettingsCoroutine
import app.startup2.GitHubFallbackCoroutine as SettingsFallbackCoroutine
import app.startup2.SplashMetrics
import app.startup2.SplashWatchdog
import app.startup2.StartupGate
import messages.MessageListHost
import app.model.AuthSession
import app.navigation.NavigationState as RouteRegistry
import app.navigation.Router
import app.notification.NotificationDependencies
import app.notification.NotificationState
import app.notification.PendingEventQueue
import app.notification.ServiceStarter
import app.startup.AppScope
import app.settings.ComposableCache
import app.startup2.NotificationPermissionGate
import app.telemetry.EventTracker
import app.telemetry.StartupTelemetryTracker
import app.ui.HeroDefaults
import app.ui.LifecycleEventHandler
import app.ui.ThemeSetup
import app.ui.WindowInsetsUtils
import app.update.AppUpdateChecker
import app.update.UpdateFatigueManager
import app.update.asAppUpdateInfo

/**
 * The single activity behind launch, sign-out and incoming intents. It owns the startup flags and
 * the pending share, feedback and deep-link state that outlive recompositions, and it switches to
 * LoginActivity when the session ends.
 */
@AndroidEntryPoint
class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    init {
        // Sets the @Inject fields from the app's graph once the activity has its context.
        addOnContextAvailableListener(ActivityInjector(this, 3))
    }

    override fun generatedComponent(): Any = ReflectionAllowlistProvider.of(this)
    @Inject
    lateinit var startupPerformanceTelemetry: StartupTelemetryTracker

    @Inject
    internal lateinit var diagnosticLogger: DiagnosticLogger

    @Inject
    lateinit var navRouter: Router

    @Inject
    lateinit var routeRegistry: RouteRegistry

    @Inject
    lateinit var taskSource: Set<Any>

    @Inject
    lateinit var navigationRouter: NavigationRouter

    @Inject
    lateinit var pendingLaunchDeepLinkStore: PendingLaunchDeepLinkStore

    @Inject
    lateinit var pendingSystemShare: ShareIntentHandler

    @Inject
    lateinit var labelHolder: LabelHolder

    @Inject
    internal lateinit var conversationDetailViewModelHost: DetailCache

    @Inject
    lateinit var secondaryTaskSource: Set<Any>

    @Inject
    lateinit var settingsNavHost: ComposableCache

    @Inject
    lateinit var conversationListHost: ConversationListHost

    @Inject
    lateinit var settingsState: SettingsState

    @Inject
    lateinit var appScope: AppScope

    @Inject
    lateinit var authSessionStore: AuthSessionManager

    @Inject
    lateinit var mobileAccessPolicyStore: MobileAccessController

    @Inject
    internal lateinit var ssoLoginFlow: SsoLoginManager

    @Inject
    internal lateinit var gitHubIntegrationFlow: GitHubAuthManager

    @Inject
    lateinit var appLocalization: AppLocalization

    @Inject
    lateinit var logExporter: LogExporter

    @Inject
    lateinit var updateManager: AppUpdateChecker

    @Inject
    lateinit var updateFatigueManager: UpdateFatigueManager

    @Inject
    lateinit var debugSettingsProvider: AppEnvironmentState

    @Inject
    lateinit var serviceStarter: ServiceStarter

    @Inject
    lateinit var pendingEventQueue: PendingEventQueue

    @Inject
    lateinit var notificationDependencies: NotificationDependencies

    @Inject
    lateinit var notificationState: NotificationState

    @Inject
    lateinit var environmentCatalog: EnvironmentCatalog

    @Inject
    lateinit var privacyConsentGate: PrivacyConsentGate

    @Inject
    lateinit var auditInteractionMonitor: ScreenshotAuditMonitor

    @Inject
    internal lateinit var auditPolicyManager: AuditPolicyManager

    @Inject
    lateinit var auditEventSink: AuditEventSink

    @Inject
    lateinit var deviceBinder: MobileDeviceRepository

    @Inject
    lateinit var mergedTaskCache: MergedTaskCache

    @Inject
    lateinit var attachmentStore: AttachmentStore

    @Inject
    lateinit var telemetry: EventTracker

    /**
     * Only restartStartupJob and onNewIntent touch this job. Each restart cancels the previous
     * job, so at most one job started this way runs at a time.
     */
    var startupJob: Job? = null
    /**
     * The id of the share request this activity received. onCreate and onNewIntent set it, and
     * onDestroy uses it to cancel that share when the activity closes without a session.
     */
    var pendingShareUri: String? = null
    /**
     * onDestroy cancels the pending share only while this is false. onNewIntent resets it to false
     * whenever a new share arrives.
     */
    var launchConsumed = false

    /**
     * handleFeedbackIntent writes this flow. Each new feedback intent replaces the previous
     * request rather than queuing behind it.
     */
    internal val feedbackRequestState = MutableStateFlow<FeedbackLaunchContext?>(null)
    val feedbackRequest: StateFlow<FeedbackLaunchContext?> = feedbackRequestState.asStateFlow()
    val resumeHandled = AtomicBoolean(false)
    /**
     * The gate decides through needsNotificationPermission whether a prompt is needed. Its phase
     * survives recreation through the bundle key used in onCreate and onSaveInstanceState.
     */
    val notificationPermissionGate = NotificationPermissionGate(::needsNotificationPermission)
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so the launcher is
     * registered here as a field initializer during construction.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultHandler(this))
    /**
     * onNewIntent clears this flag for each new share so the new share is processed like a fresh
     * one.
     */
    val shareHandled = AtomicBoolean(false)

    /** The screenshot feedback entry: this build has none, so starting and stopping it only logs. */
    val screenshotFeedbackEntryMonitor: Unit = Unit
    val contentShown = AtomicBoolean(false)
    /** Set while a signed-in session is shown; the first sign-out after it clears the pending link, route and share. */
    val ready = AtomicBoolean(false)
    /** Set once a sign-out has routed to the login screen, until the next sign-in. */
    val sessionReset = AtomicBoolean(false)
    /** Set once reportFullyDrawn has run for this activity. */
    val fullyDrawnReported = AtomicBoolean(false)
    /** Set once a signed-out state has been seen. */
    val signedOutSeen = AtomicBoolean(false)
    /** Set once the account's mobile access was seen allowed. */
    val featureFlags = AtomicBoolean(false)
    /** The deep-link route waiting for the main shell; a sign-out drops it. */
    val pendingDeepLinkRouteHolder = PendingDeepLinkRouteHolder()
    /** The app-wide state the root content follows (mobile access, artifact access mode, appearance). */
    val appViewModel: AppViewModel by lazy { AppViewModel(mobileAccessPolicyStore) }
    val startupReported = AtomicBoolean(false)
    /** The tasks list's selection and the workspace layout the signed-in shell keeps across recompositions. */
    val sessionsTasksContentHolder = app.shell.SessionsTasksContentHolder()
    val workspaceLayoutManager = app.shell.WorkspaceLayoutManager()
    /** The intent events ShellContent hands the signed-in shell; onNewIntent hands each link to handleDeepLink itself. */
    val intentEvents = kotlinx.coroutines.flow.MutableSharedFlow<Intent>(extraBufferCapacity = 8)

    /**
     * The first call builds appViewModel lazily from the injected mobileAccessPolicyStore. Calling
     * it before injection has run throws.
     */
    fun mainViewModel(): AppViewModel = appViewModel

    /** The shell's callbacks: deep links go through handleDeepLink; sign-out ends the session and returns to login. */
    fun shellCallbacks(): app.shell.ShellCallbacks = app.shell.ShellCallbacks(
        openDeepLink = { uri -> handleDeepLink(uri) },
        signOut = {
            appScope.launch {
                // The sign-out finishes first. Only then are the pending route and the stored
                // launch link cleared, so neither can be replayed into the next signed-in session.
                authSessionStore.signOut()
                pendingDeepLinkRouteHolder.route.value = null
                pendingLaunchDeepLinkStore.setPendingDeepLink(null)
                // runOnUiThread moves startActivity and finish onto the main thread, whatever
                // dispatcher appScope runs on.
                runOnUiThread { routeToLogin(this@MainActivity) }
            }
        },
    )

    /**
     * This returns true only on API 33 and above while POST_NOTIFICATIONS is not granted. For
     * example, on API 32 it returns false, because that runtime permission does not exist before
     * 33.
     */
    private fun needsNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    fun restartStartupJob() {
        // The previous job is cancelled before the share id is read, so the old watcher cannot act
        // on the same share as the new one.
        startupJob?.cancel(null)
        // The id is null when no share is pending. The watcher is then started with null.
        val shareUri = pendingSystemShare.pendingRequest.value?.id
        startupJob = lifecycleScope.launch(block = PendingShareWatcher(shareUri, this))
    }

    @Composable
    fun SplashBackdrop() {
        // EndpointConfig is checked before anything reads the theme or endpoint state.
        EndpointConfig.checkInitialized()
        val isDark = isDarkTheme()
        EndpointConfig.checkInitialized()
        // The logo resource is chosen only by the dark-theme result. The rest of the layout is the
        // same in both themes.
        val logoRes = if (isDark) 2131231053 else 2131231054
        // The surface color arrives as a packed value, and toULong turns it into the ULong form
        // that Compose's Color takes.
        Box(modifier = Modifier.fillMaxSize().background(Color(HeroDefaults.getSurfaceColor(currentComposer).toULong()))) {
            if (logoRes != 0) {
                Image(
                    painter = painterResource(logoRes),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = SplashMetrics.logoTopPadding)
                            .size(HeroDefaults.logoImageSize.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    @Composable
    fun SessionGate(session: AuthSession, isReady: Boolean, content: @Composable () -> Unit) {
        // collectAsState recomposes this gate whenever the update checker publishes a new UI
        // state.
        val updateState by updateManager.uiState.collectAsState()
        val environment = EndpointConfig.getApiBaseUrl()
        val updateEnabled = updateManager.matchesEndpoint(environment)
        // An update blocks the session only when the checker matches the current API base URL and
        // the update info has forceUpdate set to true. If either is false, the content is not held
        // back for updates.
        val updateBlocking = updateEnabled && updateState.asAppUpdateInfo()?.forceUpdate == true
        // MessageListHost receives four values: whether the notification permission phase is still
        // unsettled, a key of user id, organization id and endpoint that changes when any of them
        // changes, and a flag that is true when the session is not ready or an update is forced.
        // For example, isReady true with a forced update still passes true. The last value is the
        // gated content.
        MessageListHost(
            notificationPermissionGate.phase.value != NotificationPermissionPhase.Settled,
            Triple(session.user.id, session.user.organizationId, environment),
            !isReady || updateBlocking,
            GatedContent(this, content, isReady, environment),
        )
    }

    /** Shown while the session or a login attempt is still loading. */
    @Composable
    fun renderSpinner() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The indicator has no progress value, so it spins until the caller stops showing it.
            CircularProgressIndicator()
        }
    }

    /** Cancels the pending share [requestId] while it is still being imported, as the back gesture does. */
    fun cancelLogin(requestId: String) {
        // The reason string "user_cancelled" separates this cancellation from the
        // "receiver_closed" one that onDestroy sends.
        pendingSystemShare.cancelIfCurrent(requestId, "user_cancelled")
    }

    fun handleFeedbackIntent(intent: Intent?) {
        // Only intents with the feedback action are handled here. Every other intent, including a
        // null one, leaves the feedback state untouched.
        if (intent?.action != "com.alnevio.mobile.action.OPEN_FEEDBACK") {
            return
        }
        // A URI string that fails to parse yields null instead of an exception, so the recording
        // is then skipped.
        val recordingUri =
            intent
                .getStringExtra("com.alnevio.mobile.extra.FEEDBACK_RECORDING_URI")
                ?.let { uriString -> runCatching { Uri.parse(uriString) }.getOrNull() }
        val cachePath =
            intent
                .getStringExtra("com.alnevio.mobile.extra.FEEDBACK_RECORDING_CACHE_PATH")
                ?.takeIf { it.isNotBlank() }
        // A recording is published only when the URI parsed. A cache path that comes without a URI
        // is dropped.
        if (recordingUri != null) {
            RecordingStateHolder2.publish(RecordingPayload(uri = recordingUri, cachePath = cachePath))
        }
        // A missing or blank source falls back to "settings". For example, a source extra of ""
        // becomes "settings".
        val source =
            intent.getStringExtra("com.alnevio.mobile.extra.FEEDBACK_SOURCE")
                ?.takeIf { it.isNotBlank() } ?: "settings"
        val sessionId =
            intent.getStringExtra("com.alnevio.mobile.extra.FEEDBACK_SESSION_ID")
                ?.takeIf { it.isNotBlank() }
        feedbackRequestState.value = FeedbackLaunchContext(source = source, sessionId = sessionId)
        // The log records only whether a session, recording and cache path were present, never
        // their values.
        diagnosticLogger.log(LogCategory.APP, "feedback_open_request_received source={} has_session={} has_recording={} has_recording_cache_path={}", source, sessionId != null, recordingUri != null, cachePath != null)
    }

    fun handleDeepLink(uri: Uri?) {
        // A null link is logged and ignored, so callers can pass extractDeepLink's result without
        // checking it first.
        if (uri == null) {
            AppLogger.delegate.log("Alnevio.Auth", "handleDeepLink: intent.data is null, skipping", null)
            return
        }
        AppLogger.logAuth("handleDeepLink: received URI scheme=" + uri.scheme + " host=" + uri.host)
        // The tracked URL has its query and fragment removed. For example, a link ending in
        // "/x?code=1#top" is tracked as ending in "/x". The host, or "unknown", is tracked as the
        // source.
        telemetry.track("deeplink_opened", mapOf("deeplink_url" to uri.buildUpon().clearQuery().fragment(null).build().toString(), "source" to (uri.host ?: "unknown")))
        // SSO callback is checked first
        if (uri.scheme == "alnevio-mobile" && uri.host == "sso" && uri.path == "/callback") {
            AppLogger.logAuth("handleDeepLink: URI matches SSO callback, forwarding to ssoLoginFlow")
            ssoLoginFlow.handleDeepLinkCallback(uri)
            return
        }
        // GitHub OAuth callback
        if (uri.scheme == "alnevio-mobile" && uri.host == "github" && uri.path == "/callback") {
            val github = gitHubIntegrationFlow
            AppLogger.delegate.log("Alnevio.Auth", "GitHubIntegration: Deep link received", null)
            // The GitHub callback is passed on only by setting callbackUri. Nothing else here acts
            // on it.
            github.callbackUri.value = uri
            return
        }
        // Every other link goes to the router. A rejection is only logged with its code and is not
        // retried or stashed.
        val handlerResult = navRouter.handleUri(uri)
        if (!handlerResult.isSuccess) {
            AppLogger.logAuth("handleDeepLink: URI rejected by router code=" + handlerResult.code)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applying insets on the content view makes the padding listener from onCreate
        // recompute after a rotation or resize. The view can be null before the content is set.
        val decorView = findViewById<View>(Window.ID_ANDROID_CONTENT)
        if (decorView != null) ViewCompat.requestApplyInsets(decorView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EndpointConfig.checkInitialized()
        // installSplashScreen has to run before super.onCreate for the splash screen to take over
        // the launch window.
        val splashScreen = installSplashScreen()
        // super.onCreate runs the context-available listener from the init block, so injected
        // fields are usable only after this line.
        super.onCreate(savedInstanceState)
        // On a cold start the bundle is null, and restore receives null.
        notificationPermissionGate.restore(savedInstanceState?.getString("startup_notification_permission_phase"))
        enableEdgeToEdge()
        with(WindowInsetsUtils) { findViewById<View>(Window.ID_ANDROID_CONTENT)?.installPaddingListener() }
        val isLauncherLaunch =
            Intent.ACTION_MAIN == intent?.action &&
                intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true &&
                intent?.data == null
        val isDomesticForward =
            intent?.getBooleanExtra("com.alnevio.mobile.extra.DOMESTIC_LAUNCHER_FORWARD", false) == true
        // With the forward extra, the task-root flag comes from the extra, which defaults to true
        // and so means root. Otherwise it comes from isTaskRoot. For example, a forward intent
        // with TASK_ROOT false counts as non-root.
        val isNonRootTask = if (isDomesticForward) {
            intent?.getBooleanExtra("com.alnevio.mobile.extra.DOMESTIC_LAUNCHER_TASK_ROOT", true) == false
        } else {
            !isTaskRoot
        }
        // A plain launcher intent in a non-root task means the app is already running below this
        // activity. The activity finishes before the splash condition, watchdog or content are set
        // up.
        if (isLauncherLaunch && isNonRootTask) {
            AppLogger.delegate.log("Alnevio.Auth", "MainActivity.onCreate: non-root launcher re-entry → finish, resume existing login stack domestic_forward=$isDomesticForward", null)
            super.finish()
            return
        }
        // The splash screen stays visible while the handler's condition holds.
        splashScreen.setKeepOnScreenCondition(PermissionResultHandler(this))
        // The watchdog runs on the decor view's queue 4000 ms after creation.
        window.decorView.postDelayed(SplashWatchdog(this), 4000L)

        debugSettingsProvider
        settingsNavHost.onNavigate = SettingsCoroutine(this)
        settingsNavHost.onFallback = SettingsFallbackCoroutine(this)
        // A saved-state bundle means the activity is being recreated, so the launch is tracked as
        // warm.
        val launchType = if (savedInstanceState == null) "cold" else "warm"
        telemetry.track("app_launched", mapOf("launch_type" to launchType))

        // The feedback intent is read before share and link handling, on both cold and warm
        // starts.
        handleFeedbackIntent(intent)
        if (savedInstanceState == null) {
            // On a cold start the intent is given to the share handler. pendingShareUri is set
            // only when the handler accepts it.
            if (pendingSystemShare.handleIntent(intent)) {
                pendingShareUri = pendingSystemShare.pendingRequest.value?.id
            }
        } else {
            // Restore pendingShareUri from the StateFlow on warm start so cleanup works correctly.
            pendingShareUri = pendingSystemShare.pendingRequest.value?.id
        }

        val data = intent?.data
        // SSO and GitHub callbacks are handled at once on launch; any other link is stashed in the
        // pending store and routed later; no link leaves the stash for the signed-in step.
        if (data != null && ((data.scheme == "alnevio-mobile" && data.host == "sso" && data.path == "/callback") || (data.scheme == "alnevio-mobile" && data.host == "github" && data.path == "/callback"))) {
            EndpointConfig.checkInitialized()
            val pendingDeepLink = extractDeepLink(intent)
            handleDeepLink(pendingDeepLink)
        } else {
            EndpointConfig.checkInitialized()
            val pendingDeepLink = extractDeepLink(intent)
            if (pendingDeepLink != null) {
                AppLogger.delegate.log("Alnevio.Auth", "pending_deeplink stashed scheme=" + pendingDeepLink.scheme + " host=" + pendingDeepLink.host, null)
                // The link is stored as a string. When parsed, it becomes a route later rather
                // than being opened now.
                pendingLaunchDeepLinkStore.setPendingDeepLink(pendingDeepLink?.toString())
            }
        }

        lifecycle.addObserver(LifecycleEventHandler(13, this))
        // elapsedRealtime is monotonic, so the startup gate's elapsed time is not affected by
        // wall-clock changes.
        val gateStartMs = SystemClock.elapsedRealtime()
        setContent(content = StartupGate(this, gateStartMs))
    }

    override fun onDestroy() {
        auditInteractionMonitor.detach(this)
        // The share is cancelled only on a real finish, not on a configuration change, and only if
        // the launch was not consumed and nobody is signed in. For example, a rotation keeps the
        // share.
        if (isFinishing && !launchConsumed && authSessionStore.currentSession == null) {
            pendingShareUri?.let { shareUri -> pendingSystemShare.cancelIfCurrent(shareUri, "receiver_closed") }
        }
        super.onDestroy()
    }

    /**
     * Unlike onCreate, every link that arrives here goes straight to handleDeepLink and is never
     * stashed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this intent instead of the launch intent.
        setIntent(intent)
        AppLogger.delegate.log("Alnevio.Auth", "onNewIntent called with scheme=" + intent.data?.scheme + " host=" + intent.data?.host, null)
        handleFeedbackIntent(intent)
        if (pendingSystemShare.handleIntent(intent)) {
            // A new share stops the running startup job. launchConsumed and shareHandled are reset
            // so the new share goes through the same flow a first share does.
            startupJob?.cancel(null)
            pendingShareUri = pendingSystemShare.pendingRequest.value?.id
            launchConsumed = false
            shareHandled.set(false)
        }
        EndpointConfig.checkInitialized()
        handleDeepLink(extractDeepLink(intent))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or the phase is lost on recreation.
        outState.putString("startup_notification_permission_phase", notificationPermissionGate.phase.value.name)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The isInitialized check prevents a trim that arrives before injection from throwing.
        if (::conversationDetailViewModelHost.isInitialized) {
            val factory = conversationDetailViewModelHost
            // Only the known trim levels and anything above 80 evict inactive detail view models
            if (level != 10 && level != 15 && level != 40 && level != 60 && level != 80 && level <= 80) {
                val size = factory.entries.size
                AppLogger.delegate.log("Alnevio.App", "detail_vm_trim_ignored level=$level live=$size", null)
                return
            }
            // The keys are copied into a new list while the lock is held, so evicting never
            // changes the map during iteration. The active key is always kept.
            synchronized(factory.lock) {
                val keysToRemove = factory.entries.keys
                    .filterTo(ArrayList()) { key -> key != factory.activeKey }
                keysToRemove.forEach { key -> factory.evict("trim_level_$level", key) }
            }
        }
    }

    /** The main screen's content: the [content] while [visible] (RecomposeLambda variant 14 restarts it). Guess. */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun ScreenContent(state: app.main.MainScreenState, visible: Boolean, content: Function2<*, *, *>,
        composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f0b1a5e, changed, app.ui3.RecomposeLambda(this, state, content, visible, 0, 14)) {
            // The content is called as a no-argument composable only while visible is true.
            // Otherwise the group emits nothing.
            if (visible) (content as @androidx.compose.runtime.Composable () -> Unit)()
        }

    companion object {
        /** The main screen's flags, read by RecomposeLambda variant 14 (no file sets them). */
        @JvmField
        var screenFlags: Int = 0

        /** Opens the login screen in place of [activity], with no transition animation. */
        @JvmStatic
        fun routeToLogin(activity: MainActivity) {
            // Finishing right after the start takes MainActivity off the back stack, so Back from
            // login does not return here. overridePendingTransition must follow startActivity
            // directly for the zero animations to apply.
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }
    }
}

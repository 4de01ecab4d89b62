/*
 * Startup step that sets up crash and log capture on the main thread after the "channel" task. It
 * reads privacy consent. Only with consent does it enable and initialize the log store, start
 * native crash capture and launch the feedback timeout coroutine. The composite logger and the
 * uncaught-exception handler are installed either way. The new handler is built from the previous
 * default handler, the store's record and flush hooks, the bypass writer, the two callbacks on
 * this object and the process-kill scheduler defined here.
 */
package app.diagnostics

import android.os.Handler
import android.os.Looper
import android.os.Process
import app.auth3.PrivacyConsentGateway
import app.auth3.AuthSessionInitializer
import app.libraries.StrongReferenceCache
import app.navigation.DependencyProvider
import app.logging.DefaultLogger as DefaultLogDelegate
import app.diagnostics.Logger2 as AppLogDelegate
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import bq.log
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.launch

internal class ConfigHolder(
    private val appEnvironment: AuthSessionInitializer,
    private val privacyConsentGateway: PrivacyConsentGateway,
    private val diagnosticLogDriver: DiagnosticLoggerAdapter,
    private val diagnosticLogStore: DiagnosticLogStore,
    private val diagnosticLogger: DiagnosticLogger,
    internal val crashFeedbackReporter: CrashFeedbackUploader,
    private val nativeCrashStore: NativeCrashStore,
    private val javaCrashBypassWriter: JavaCrashBypassWriter,
    private val appScope: AppScope,
) : StartupTask {
    override val id: String = "logging"
    override val executionMode: ExecutionMode = ExecutionMode.MAIN
    override val dependencies: Set<String> = setOf("channel")

    /**
     * Created only on the first scheduled kill. It is bound to the main looper whichever thread
     * first asks for it.
     */
    private val deferredSetup = lazy { Handler(Looper.getMainLooper()) }

    /** Consent to diagnostics, read once (LazyInvoker kind 0); the store LazyInvoker's other kind flushes. */
    @JvmField
    internal val enabledLazy: Lazy<Boolean> = lazy { privacyConsentGateway.allowsPrivacySensitiveNetwork() }

    @JvmField
    internal val flushTarget: DiagnosticLogStore = diagnosticLogStore

    override val isDeferred: Boolean = false
    override val isCritical: Boolean = false
    override val traceName: String = "logging"

    override fun execute(application: AlnevioApplication) {
        // Consent is read straight from the gateway here, not through enabledLazy. The result sets
        // the store's enabled flag before anything else touches the store.
        val diagnosticsAllowed = privacyConsentGateway.allowsPrivacySensitiveNetwork()
        diagnosticLogStore.enabled.set(diagnosticsAllowed)

        if (diagnosticsAllowed) {
            diagnosticLogStore.initialize()
        }

        if (diagnosticsAllowed) {
            // initXcrash returns 0 at once on a repeat call, so the result code logged below may
            // come from that guard rather than from xCrash. Both pending counts in the log are
            // capped at three by take(3).
            val nativeReady = nativeCrashStore.initXcrash()
            runCatching {
                // Any throw from this call is swallowed, so crash setup carries on to the logging
                // and handler steps.
                log.enable_auto_crash_handle()
            }
            diagnosticLogger.info(
                category = LogCategory.CRASH,
                format = "xcrash_capture_initialized result_code={} native_pending_count={} anr_pending_count={}",
                nativeReady,
                NativeCrashStore.listPendingNativeCrashes(nativeCrashStore).size,
                NativeCrashStore.listCrashFiles(nativeCrashStore.pendingDir, NativeCrashStore.ANR_EXT).take(3).size,
            )
            appScope.scope.launch(block = FeedbackTimeoutCoroutine(this@ConfigHolder))
        }

        // Installed whether or not consent was given, with the diagnostic driver as the second of
        // two delegates.
        AppLogger.logger = CompositeAppLogger(
            arrayOf<AppLogDelegate>(DefaultLogDelegate(5), diagnosticLogDriver),
        )

        // Read before it is replaced, so the previous handler is handed to the composite one
        // instead of being lost.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CompositeCrashHandler(
                DependencyProvider(6),
                ::scheduleFatalCrashKill,
                javaCrashBypassWriter::write,
                diagnosticLogStore::recordCrash,
                CrashReportCallback(this, 0),
                { diagnosticLogStore.flush() },
                CrashReportCallback(this, 1),
                defaultUncaughtExceptionHandler,
                DependencyProvider(crashFeedbackReporter),
            ),
        )
    }

    /**
     * Posts the kill to the main looper instead of killing in place. The caller returns first, and
     * the process ends when the main thread reaches the message.
     */
    private fun scheduleFatalCrashKill() {
        deferredSetup.value.post { Process.killProcess(Process.myPid()) }
    }
}

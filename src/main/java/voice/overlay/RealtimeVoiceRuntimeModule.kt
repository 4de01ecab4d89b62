/*
 * Serves as one of two startup tasks, chosen by the private kind: 0 starts the realtime-voice
 * process runtime, and any other value launches the account-deletion cleanup in the app scope. The
 * runtime start uses an atomic started flag so that only the first execution seeds the foreground
 * flag and launches the auth and navigation collectors.
 */
package voice.overlay

import app.auth3.AccountDeletionCleaner
import app.auth4.AccountDeletionCleanup
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.launch

/**
 * Startup task that starts the single realtime-voice process runtime at app startup; the same
 * class also runs the account-deletion cleanup task.
 */
class RealtimeVoiceRuntimeModule private constructor(
    private val kind: Int,
    internal val owner: Any,
    private val dependency: Any,
    private val dispatchMode: ExecutionMode,
    override val dependencies: Set<String>,
    ) : StartupTask {

    /**
     * Runtime variant in MAIN mode, run after the logging and appVisibility tasks.
     */
    constructor(runtime: ProcessRuntime, appVisibility: AppVisibilityMonitor) :
        this(0, runtime, appVisibility, ExecutionMode.MAIN, setOf("logging", "appVisibility"))

    /**
     * Cleanup variant in ASYNC mode, depending only on logging.
     */
    internal constructor(cleaner: AccountDeletionCleaner, appScope: AppScope) :
        this(1, cleaner, appScope, ExecutionMode.ASYNC, setOf("logging"))

    override val id: String
        get() = if (kind == 0) "realtimeVoiceRuntime" else "accountDeletionCleanup"

    override val executionMode: ExecutionMode get() = dispatchMode

    override val isDeferred: Boolean = false

    override val traceName: String? get() = null

    override val isCritical: Boolean get() = false
    
    override fun execute(application: AlnevioApplication) {
        if (kind != 0) {
            val scope = (dependency as AppScope).scope
            scope.launch { AccountDeletionCleanup(this@RealtimeVoiceRuntimeModule)(this) }
            return
        }
        val runtime = owner as ProcessRuntime
        val initialForeground = (dependency as AppVisibilityMonitor).isForeground()
        val scope = runtime.scope
        val state = runtime.state
        // compareAndSet lets only the first caller flip started to true, even across threads;
        // every later call logs and returns.
        if (!state.started.compareAndSet(false, true)) {
            // A duplicate start is ignored so the collectors are launched once per process.
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_process_runtime_start_ignored reason=already_started", null)
            return
        }
        // Seeded from the visibility monitor before the collectors launch.
        state.foreground.value = initialForeground
        // Each collector runs in its own coroutine until its flow completes or runtime.scope is
        // cancelled.
        scope.launch { collectAuthState(runtime) }
        scope.launch { collectNavigationState(runtime) }
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_process_runtime_started foreground=$initialForeground", null)
    }
}

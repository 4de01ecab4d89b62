package app.platform

import app.diagnostics.CrashFeedbackUploader
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.diagnostics.NativeCrashStore
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.launch

/**
 * Consented-pass startup task of the graph (key 2) that uploads the native crashes left pending
 * by earlier runs, in the app scope, after the logging task set the crash store up.
 */
internal class SettingsMigrationTask(
    private val diagnosticLogStore: DiagnosticLogStore,
    private val diagnosticLogger: DiagnosticLogger,
    private val nativeCrashStore: NativeCrashStore,
    private val crashFeedbackUploader: CrashFeedbackUploader,
    private val appScope: AppScope,
) : StartupTask {
    override val id: String get() = "nativeCrashUpload"
    override val dependencies: Set<String> get() = setOf("logging")
    override val isDeferred: Boolean get() = true
    override val executionMode: ExecutionMode get() = ExecutionMode.ASYNC
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        val pending = NativeCrashStore.listPendingNativeCrashes(nativeCrashStore).size
        if (pending == 0) return
        diagnosticLogger.info(LogCategory.CRASH, "native_crash_upload_scheduled pending_count={}", pending)
        appScope.scope.launch {
            crashFeedbackUploader.processPendingNativeCrashes(UPLOAD_TIMEOUT_MS)
        }
    }

    private companion object {
        const val UPLOAD_TIMEOUT_MS = 30_000L
    }
}

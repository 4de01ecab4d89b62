package app.upgrade

import app.diagnostics.JavaCrashBypassWriter
import app.diagnostics.NativeCrashStore
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.telemetry.AnalyticsReporter
import com.alnevio.mobile.AlnevioApplication

/**
 * Consented-pass startup task of the graph (key 2): reports how many crash reports earlier runs
 * left (native and Java), once per start, when there are any.
 */
internal class UpgradeTelemetryTask(
    private val analytics: AnalyticsReporter,
    private val nativeCrashStore: NativeCrashStore,
    private val javaCrashWriter: Any,
) : StartupTask {
    override val id: String get() = "crashTelemetry"
    override val dependencies: Set<String> get() = setOf("logging")
    override val isDeferred: Boolean get() = true
    override val executionMode: ExecutionMode get() = ExecutionMode.IDLE
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        val nativeCount = NativeCrashStore.listPendingNativeCrashes(nativeCrashStore).size
        val javaCount = (javaCrashWriter as JavaCrashBypassWriter).listCrashFiles().size
        if (nativeCount + javaCount == 0) return
        analytics.track(
            "previous_crash_reports_found",
            mapOf("native_count" to nativeCount, "java_count" to javaCount),
        )
    }
}

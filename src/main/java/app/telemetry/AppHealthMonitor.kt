package app.telemetry

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import app.diagnostics.EncryptedPrefsStore
import javax.inject.Provider

internal class AppHealthMonitor(
    val application: Application,
    val telemetry: TelemetryPipeline,
    val store: Provider<EncryptedPrefsStore>,
    private val scope: CoroutineScope
) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Defaults to "unknown" until a real value is set.
     */
    @Volatile private var processId: String = "unknown"
    private var activityCount = 0
    @Volatile var inForeground = false
    /** The page (activity) last resumed, as the memory sample names it; "unknown" before one. */
    @Volatile var pageName: String = "unknown"
    @Volatile private var configured = false
    private val started = AtomicBoolean(false)
    private var memoryJob: Job? = null
    private var storageJob: Job? = null
    /**
     * Last report time per trim level, used to drop repeats of the same level within 30 seconds.
     */
    private val lastPressureAtMs = mutableMapOf<Int, Long>()

    /** The app state the pipeline last recorded, and whether it changed since it was last written. */
    @Volatile var lastState: String? = null
    @Volatile var stateChanged = false

    /**
     * Registers for the activity lifecycle and memory callbacks, once; sampling starts as soon as
     * an activity is in front.
     */
    fun start() {
        if (!started.compareAndSet(false, true)) return
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
        configured = true
        restartSamplers()
    }

    /** Writes the recorded state to the encrypted preferences when it changed since the last write. */
    @Synchronized
    fun persist() {
        val state = lastState ?: return
        if (!stateChanged) return
        store.get().put(RUNTIME_STATE_KEY, state)
        stateChanged = false
    }

    @Synchronized
    fun restartSamplers() {
        // Samplers start only once the app is both in the foreground and configured; this is
        // called again when either becomes true.
        if (!inForeground || !configured) return
        // A job is relaunched only if it is missing or finished, so repeated calls never run two
        // samplers at once.
        if (memoryJob?.isActive != true) memoryJob = scope.launch { MemorySampleJob(this@AppHealthMonitor, this).run() }
        if (storageJob?.isActive != true) storageJob = scope.launch { StorageSampleJob(this@AppHealthMonitor, this).run() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) { pageName = activity.javaClass.simpleName }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    @Synchronized override fun onActivityStarted(activity: Activity) { activityCount++; inForeground = true; restartSamplers() }
    /**
     * The count never drops below zero, so an unmatched stop cannot keep the app marked as
     * background. Jobs are cancelled only when the last activity stops.
     */
    @Synchronized override fun onActivityStopped(activity: Activity) { activityCount = (activityCount - 1).coerceAtLeast(0); if (activityCount == 0) { inForeground = false; memoryJob?.cancel(); storageJob?.cancel(); memoryJob = null; storageJob = null } }
    override fun onConfigurationChanged(newConfig: Configuration) = Unit
    @Deprecated("Deprecated in Java")
    // Reported as the most severe trim level; the per-level dedupe and allowlist below apply.
    override fun onLowMemory() = onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    /**
     * Only the listed standard trim levels are reported. The dedupe check comes before the
     * allowlist, and the time is stored only for allowed levels.
     */
    @Synchronized override fun onTrimMemory(level: Int) { if (!runCatching { telemetry.isReady() }.getOrDefault(false)) return; val now = SystemClock.elapsedRealtime(); val last = lastPressureAtMs[level]; if (last != null && now - last < 30_000) return; if (level !in setOf(5, 10, 15, 20, 40, 60, 80)) return; lastPressureAtMs[level] = now; runCatching { telemetry.recordMetric("app_memory_pressure", MetricKind.PERFORMANCE) { pressure(level, it as TechnicalAttributes) } } }

    /**
     * An exception from isReady counts as not ready.
     */
    companion object { fun canSample(monitor: AppHealthMonitor) = monitor.inForeground && monitor.configured && runCatching { monitor.telemetry.isReady() }.getOrDefault(false) }
}

private const val RUNTIME_STATE_KEY = "technical_runtime_state_v1"

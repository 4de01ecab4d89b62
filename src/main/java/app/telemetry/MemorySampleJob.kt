/*
 * Reads process heap and device memory once a minute while the app is in front and records an
 * app_memory_sample metric, or a failure metric if reading throws.
 */
package app.telemetry

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class MemorySampleJob(private val monitor: AppHealthMonitor, private val scope: CoroutineScope) {
    /**
     * Stops when the scope is cancelled or the monitor leaves the foreground; canSample is checked
     * again after reading, so nothing is recorded once sampling stops. Used heap is total minus
     * free, e.g. 64 minus 20 MB gives 44.
     */
    suspend fun run() { while (scope.isActive && monitor.inForeground) { if (AppHealthMonitor.canSample(monitor)) { runCatching { val memory = Debug.MemoryInfo().also(Debug::getMemoryInfo); val rt = Runtime.getRuntime(); val system = ActivityManager.MemoryInfo().also { (monitor.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }; val used = (rt.totalMemory() - rt.freeMemory()).coerceAtLeast(0); val max = rt.maxMemory(); if (scope.isActive && AppHealthMonitor.canSample(monitor)) monitor.telemetry.recordMetric("app_memory_sample", MetricKind.PERFORMANCE) { context -> monitor.sample(memory, used, max, system, context as TechnicalAttributes) } }.getOrElse { if (scope.isActive && AppHealthMonitor.canSample(monitor)) runCatching { monitor.telemetry.recordMetric("app_memory_sample", MetricKind.PERFORMANCE) { monitor.failure(it as TechnicalAttributes) } } } }; delay(60_000L) } }
}

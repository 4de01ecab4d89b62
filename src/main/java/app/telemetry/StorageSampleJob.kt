/*
 * Five seconds after sampling starts, scans the app's data, external files and cache directories
 * and records an app_storage_sample metric, at most once per six hours as tracked by a timestamp
 * in the encrypted store. The scan gets a callback telling whether sampling is still allowed, and
 * nothing is recorded after it turns false.
 */
package app.telemetry

import app.camera.tasks.QbotSupport

import android.os.StatFs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File

internal class StorageSampleJob(private val monitor: AppHealthMonitor, private val scope: CoroutineScope) {
    suspend fun run() { delay(5_000L); if (!AppHealthMonitor.canSample(monitor)) return; val telemetry = monitor.telemetry; val stillSampling = { scope.isActive && AppHealthMonitor.canSample(monitor) }
        // The attempt time is stored only after a finished scan, so a cancelled scan retries on
        // the next start; a stored time ahead of now gives a negative gap, which falls outside the
        // window and samples again.
        runCatching { val now = System.currentTimeMillis(); val last = monitor.store.get().get("technical_storage_last_attempt_v1")?.toLongOrNull(); if (last != null && now - last in 0 until 6 * 60 * 60_000L) return; val data = File(monitor.application.applicationInfo.dataDir); val externalDirs = monitor.application.getExternalFilesDirs(null).filterNotNull(); val external = monitor.application.externalCacheDirs.filterNotNull(); val tree = QbotSupport.scanStorage(ArrayList(listOf(data) + externalDirs + external), ArrayList(listOfNotNull(monitor.application.cacheDir, monitor.application.codeCacheDir) + external), stillSampling); if (!stillSampling()) return; monitor.store.get().put("technical_storage_last_attempt_v1", now.toString()); val stats = runCatching { StatFs(data.absolutePath) }.getOrNull(); telemetry.recordMetric("app_storage_sample", MetricKind.PERFORMANCE) { context -> tree.metrics(stats, context as TechnicalAttributes) } }.getOrElse { if (!stillSampling()) return; runCatching { telemetry.recordMetric("app_storage_sample", MetricKind.PERFORMANCE) { samplingFailure(it as TechnicalAttributes) } } }
    }
}

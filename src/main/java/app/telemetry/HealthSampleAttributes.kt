package app.telemetry

import android.app.ActivityManager
import android.os.Debug
import android.os.StatFs

/*
 * The attributes of the app health monitor's technical metrics (app_memory_sample,
 * app_storage_sample, app_memory_pressure), written into the event's TechnicalAttributes.
 */

/**
 * One memory sample: the attributes (app.chat.SelectionHighlightRenderer mode 1: the category, page,
 * trigger and result, the process's PSS, the Java heap in use, its limit and share, and the device's RAM).
 */
internal fun AppHealthMonitor.sample(
    memory: Debug.MemoryInfo,
    used: Long,
    max: Long,
    system: ActivityManager.MemoryInfo,
    attributes: TechnicalAttributes,
) {
    app.chat.SelectionHighlightRenderer(this, memory, used, max, system).invoke(attributes)
}

/** A memory sample whose reading failed. */
internal fun AppHealthMonitor.failure(attributes: TechnicalAttributes) {
    attributes.putString("sample_status", "failed")
}

/** A memory pressure callback at trim [level]. */
internal fun AppHealthMonitor.pressure(level: Int, attributes: TechnicalAttributes) {
    attributes.putLong(level.toLong(), "trim_level")
}

/** One storage sample: the scanned sizes and, when [stats] could be read, the data volume's free and total bytes. */
internal fun TechnicalStorageSnapshot.metrics(stats: StatFs?, attributes: TechnicalAttributes) {
    attributes.putString("sample_status", "ok")
    attributes.putBoolean("scan_complete", complete)
    attributes.putLong(dataBytes, "data_bytes")
    attributes.putLong(cacheBytes, "cache_bytes")
    attributes.putLong(dbBytes, "db_bytes")
    attributes.putLong(logBytes, "log_bytes")
    attributes.putLong(attachmentBytes, "attachment_bytes")
    attributes.putLong(durationMs, "scan_duration_ms")
    if (stats != null) {
        attributes.putLong(stats.availableBytes, "volume_available_bytes")
        attributes.putLong(stats.totalBytes, "volume_total_bytes")
    }
}

/** A storage sample whose scan failed. */
internal fun samplingFailure(attributes: TechnicalAttributes) {
    attributes.putString("sample_status", "failed")
}

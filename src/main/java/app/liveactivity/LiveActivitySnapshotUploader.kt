/*
 * Turns one snapshot request into one of three ActivitySnapshot outcomes. Callers can then tell a
 * missing device or a failed call apart from a server that answered with nothing.
 */
package app.liveactivity

import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.session2.LiveActivityApi
import app.session2.MobileDeviceRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * 拉取当前设备的实时活动快照；没有设备 ID 或请求失败时返回 Unavailable，失败会记录诊断日志。
 */
internal class LiveActivitySnapshotUploader(
    private val api: LiveActivityApi,
    private val mobileDeviceRepository: MobileDeviceRepository,
    private val diagnosticLogger: DiagnosticLogger,
) {
    /**
     * Each call makes at most one fetch and caches nothing. Failure logs record only the
     * exception's simple class name. Cancellation is rethrown so the coroutine still ends.
     */
    suspend fun uploadSnapshot(): ActivitySnapshot {
        // No request is made when no device ID is stored.
        val deviceId = mobileDeviceRepository.getStoredDeviceId()
            ?: return ActivitySnapshot.Unavailable
        // Any thrown error except cancellation is caught here and mapped to Unavailable.
        return runCatching {
            // The stored ID is sent as deviceRecordId. A null envelope means the call succeeded
            // with no snapshot, so it becomes Empty rather than Unavailable.
            api.fetchSnapshot(deviceRecordId = deviceId)
        }.fold(
            onSuccess = { envelope ->
                if (envelope != null) Present(envelope) else ActivitySnapshot.Empty
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                diagnosticLogger.warn(
                    category = LogCategory.PUSH,
                    format = "live_activity_snapshot result={} error_type={}",
                    "failed",
                    error::class.java.simpleName,
                )
                ActivitySnapshot.Unavailable
            },
        )
    }
}

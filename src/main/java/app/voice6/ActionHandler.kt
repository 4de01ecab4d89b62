/*
 * Routes one call to one of eight behaviors picked by caseId. It casts primary, secondary and the
 * argument to what that behavior needs, so a mismatched pairing throws ClassCastException at the
 * cast. The behaviors apply a model choice to a voice history session, finish a voice draft, draw
 * a fixed-size painter, fill telemetry payloads, test an event against a scope and mirror an
 * echo-gate decision. Every branch returns Unit except case 6, which returns a Boolean.
 */
package app.voice6

import android.os.StatFs
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.audio.EchoGateDecision
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.playback.PlaybackHolder
import app.cytalio.ConfirmBlockedAction
import app.cytalio.PresentationHandle
import app.telemetry.SpanTracker
import app.telemetry.TechnicalAttributes
import app.telemetry.TechnicalOperation
import app.telemetry.TechnicalOperationSchema
import app.telemetry.TechnicalOperationStatus
import app.telemetry.TechnicalScope
import app.telemetry.TechnicalStorageSnapshot
import app.telemetry.TelemetryExporter
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import com.alnevio.mobile.app.telemetry.TechnicalEvent
import java.util.Collections

/**
 * Any caseId outside 0 to 6, negative ones included, falls to the playback branch. That branch
 * then requires a PlaybackHolder and an EchoGateDecision callback.
 */
@Suppress("UNCHECKED_CAST")
class ActionHandler(
    val primary: Any?,
    val caseId: Int,
    val secondary: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                // A null presentation means the choice is applied to the history session's own
                // state; otherwise it is handed to the realtime session as is.
                val presentation = primary as PresentationHandle?
                val session = secondary as VoiceHistorySession
                val selected = value as AvailableModel
                if (presentation == null) {
                    // Trimmed, case-insensitive matching lets a selected ' Model-A' find
                    // 'model-a', and the session's own list entry, not the argument, becomes
                    // selectedModel.
                    val modelId = selected.modelId.trim().toString()
                    val state = session.stateFlow
                    val cacheable = state.value.availableModels.firstOrNull {
                        it.modelId.trim().toString().equals(modelId, ignoreCase = true)
                    }
                    // With no match the state is left unchanged and nothing is logged.
                    if (cacheable != null) {
                        val resolvedModelId = cacheable.modelId
                        // Only keep a pending scheduler update when the model actually changes.
                        val pendingModelId = resolvedModelId.takeIf { !it.equals(session.currentModelId, ignoreCase = true) }
                        // The copy also clears any earlier scheduler failure. Selecting an entry
                        // resolving to 'a' while the current model is 'A' stores a null pending id
                        // and logs pending=false.
                        state.value = state.value.copy(
                            selectedModel = cacheable,
                            pendingSchedulerModelID = pendingModelId,
                            pendingSchedulerFailure = null,
                        )
                        val cid = session.conversationId
                        val pending = pendingModelId != null
                        val updateMsg = "voice_history_scheduler_model_selected cid=" + cid + " modelID=" + resolvedModelId + " pending=" + pending
                        AppLogger.log(LogLevel.INFO, "Nimbus.Voice", updateMsg)
                    }
                } else {
                    (presentation.session as RealtimeVoiceSession).selectModel(selected)
                }
                Unit
            }
            1 -> {
                val enabled = value as Boolean
                (primary as VoiceDraft).finish(enabled)
                // The blocked-action confirmation runs only when finish received false, and only
                // after finish returns.
                if (!enabled) (secondary as ConfirmBlockedAction).invoke()
                Unit
            }
            2 -> {
                val painter = primary as Painter
                val colorFilter = secondary as ColorFilter?
                val scope = value as DrawScope
                with(scope) {
                    // Pins the 86 by 40 dp painter to the right edge, centered vertically: on a
                    // 300 by 100 dp area it is shifted 214 dp right and 30 dp down.
                    val dx = size.width - 86.dp.toPx()
                    val dy = (size.height - 40.dp.toPx()) / 2f
                    translate(dx, dy) {
                        with(painter) {
                            draw(size = Size(86.dp.toPx(), 40.dp.toPx()), alpha = 1f, colorFilter = colorFilter)
                        }
                    }
                }
                Unit
            }
            3 -> {
                val tracker = primary as SpanTracker
                val state = secondary as (TechnicalAttributes) -> Unit
                val payload = value as TechnicalAttributes
                // The category is written first, so onComplete and the callback both receive a
                // payload that already carries it.
                payload.put("metric_category", "availability")
                tracker.onComplete(payload)
                state(payload)
                Unit
            }
            4 -> {
                val operation = primary as TechnicalOperation
                val state = secondary as (TechnicalAttributes) -> Unit
                val payload = value as TechnicalAttributes
                val id = operation.id
                val startedAtMs = operation.startedAtMs
                val durationMs = operation.durationMs
                val status = operation.status
                val scopeId = operation.scopeId
                val errorCode = operation.errorCode
                // All checks run before the callback or any write, so an invalid operation throws
                // IllegalArgumentException and leaves the payload untouched. Ids must be 1 to 256
                // characters and not blank.
                require(id.length in 1..256 && !id.isBlank())
                if (scopeId != null) {
                    require(scopeId.length in 1..256 && !scopeId.isBlank())
                }
                require(startedAtMs >= 0L)
                // START must have no duration; every other status needs one of zero or more.
                if (status == TechnicalOperationStatus.START) {
                    require(durationMs == null)
                } else {
                    require(durationMs != null && durationMs >= 0L)
                }
                // Only FAIL carries an error code, held to the same length and blank rules as the
                // ids.
                if (status == TechnicalOperationStatus.FAIL) {
                    require(errorCode != null && errorCode.length in 1..256 && !errorCode.isBlank())
                } else {
                    require(errorCode == null)
                }
                // The callback adds its attributes first, so the reserved-key check below covers
                // them.
                state(payload)
                // Caller-supplied attributes must not overwrite the operation schema keys.
                val snapshot = Collections.unmodifiableMap(LinkedHashMap(payload.values))
                // The check reads a copy taken before the writes below, so the schema keys added
                // next cannot trip it.
                require(snapshot.keys.none { it in TechnicalOperationSchema.reservedKeys })
                // Schema fields go in last; duration_ms and error_code are written only when
                // present, which the status rules above tie to the status.
                payload.putLong(1L, "operation_schema_version")
                payload.putString("operation_id", id)
                if (scopeId != null) {
                    payload.putString("operation_scope_id", scopeId)
                }
                payload.putLong(startedAtMs, "operation_started_at_ms")
                payload.putString("status", status.value)
                if (durationMs != null) {
                    payload.putLong(durationMs, "duration_ms")
                }
                if (errorCode != null) {
                    payload.putString("error_code", errorCode)
                }
                Unit
            }
            5 -> {
                val snapshot = primary as TechnicalStorageSnapshot
                val stats = secondary as StatFs?
                val payload = value as TechnicalAttributes
                // Breakdown fields need a complete snapshot, while device volume figures need only
                // non-null stats, so either group can appear without the other.
                payload.putString("metric_category", "performance")
                payload.putString("sample_trigger", "content_ready_idle")
                payload.putString("collect_result", if (snapshot.complete) "success" else "incomplete")
                payload.putBoolean(snapshot.complete, "sample_complete")
                payload.putLong(snapshot.durationMs, "scan_duration_ms")
                payload.putString("volume_kind", "app_data")
                if (snapshot.complete) {
                    payload.putLong(snapshot.dataBytes + snapshot.cacheBytes, "app_storage_bytes")
                    payload.putLong(snapshot.dataBytes, "data_bytes")
                    payload.putLong(snapshot.cacheBytes, "cache_bytes")
                    payload.putLong(snapshot.dbBytes, "db_bytes")
                    payload.putLong(snapshot.logBytes, "log_bytes")
                    payload.putLong(snapshot.attachmentBytes, "attachment_bytes")
                    // Data not counted as db, log or attachment bytes, floored at zero: data 1000,
                    // db 400, log 300 and attachments 500 give -200, written as 0.
                    payload.putLong((snapshot.dataBytes - snapshot.dbBytes - snapshot.logBytes - snapshot.attachmentBytes).coerceAtLeast(0), "other_data_bytes")
                }
                if (stats != null) {
                    payload.putLong(stats.availableBytes, "storage_available_bytes")
                    payload.putLong(stats.totalBytes, "storage_total_bytes")
                    // Skipping a zero total avoids division by zero; 2 GB available of 8 GB gives
                    // a ratio of 0.25.
                    if (stats.totalBytes > 0) {
                        payload.putDouble(stats.availableBytes.toDouble() / stats.totalBytes, "device_storage_free_ratio")
                    }
                }
                Unit
            }
            6 -> {
                val exporter = primary as TelemetryExporter
                val scopeId = secondary as TechnicalScope
                val event = value as TechnicalEvent
                // Returns true when the event does not match the scope.
                exporter.matchesScope(event, scopeId).not()
            }
            else -> {
                val holder = primary as PlaybackHolder
                val state = secondary as (EchoGateDecision) -> Unit
                val gate = value as EchoGateDecision
                // The holder flag is set before the callback, so the callback already sees the new
                // playback state.
                holder.isPlaybackActive = gate.isPlaybackActive
                state(gate)
                Unit
            }
        }
    }
}

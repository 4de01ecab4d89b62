/*
 * Holds one session's lifecycle in untyped fields. The payload holds the start time in
 * nanoseconds, and the flag marks the session as closed. Both methods are synchronized on the
 * instance, so a start and a close never interleave. If the session closes before it has started,
 * the span tracker is failed. If it closes after starting, a closed-connection metric is recorded
 * instead.
 */
package app.session

import app.ui.DispatchLambda2
import app.update.UpdateDialogs as ErrorText
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import app.startup2.ResultHolder
import app.telemetry.EventTracker
import app.telemetry.MetricKind
import app.telemetry.SpanTracker
import app.telemetry.TelemetryPipeline

@Suppress("UNCHECKED_CAST")
class SessionState {
    @JvmField var flag: Boolean = false
    @JvmField var telemetry: Any? = null
    @JvmField var seenE2ePublicKeys: Any? = null
    @JvmField var payload: Any? = null
    @JvmField var experimentIds: Any? = null
    @JvmField var groupIds: Any? = null

    constructor() {
        experimentIds = ConcurrentHashMap<Any, Any>()
        groupIds = ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    @Synchronized
    fun closeWithReason(reason: String, terminalError: Throwable?) {
        // Closing is idempotent: a second close reports nothing.
        if (flag) {
            return
        }
        // Set before reporting, so a markStarted arriving later sees the session as closed and
        // does nothing.
        flag = true
        val startedAt = payload as Long?
        if (startedAt == null) {
            val streamTrace = groupIds as SpanTracker?
            if (streamTrace != null) {
                val status = if (terminalError != null) {
                    ErrorText.errorReason(terminalError)
                } else {
                    // With no error, the status is the uppercased reason, e.g. "cancelled" becomes
                    // "CANCELLED".
                    reason.uppercase(Locale.ROOT)
                }
                streamTrace.fail(status)
            }
        } else {
            // Any exception thrown while recording the metric is swallowed, so closing still
            // completes.
            runCatching {
                (telemetry as TelemetryPipeline).recordMetric(
                    "sse_connection_closed",
                    MetricKind.AVAILABILITY,
                    DispatchLambda2(this, reason, startedAt, 2),
                )
            }
        }
    }

    @Synchronized
    fun markStarted() {
        // The first start wins; later calls, or calls after close, keep the original timestamp and
        // skip succeed.
        if (!flag && payload as Long? == null) {
            payload = System.nanoTime()
            val streamTrace = groupIds as SpanTracker?
            streamTrace?.succeed()
        }
    }

}

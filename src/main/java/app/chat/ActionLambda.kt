package app.chat

import app.audit.OrganizationAuditPolicy
import app.telemetry.TechnicalScrollWindow
import app.telemetry.TechnicalAttributes
import app.telemetry.OtlpTelemetryClient
import app.voice4.RealtimeVoiceSession
import voice.overlay.RealtimeVoiceController
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.app.telemetry.TechnicalEvent

/**
 * One callable shared by many call sites; caseId picks the branch and fixes the runtime types of
 * captured and p1, so a mismatched pair fails with a ClassCastException at the first cast.
 */
class ActionLambda(
  @JvmField val caseId: Int,
  @JvmField val captured: Any?,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (caseId) {
      12 -> {
        val controller = captured as RealtimeVoiceController
        val muted = p1 as Boolean
        val handle = controller.overlayHandle
        if (handle != null) (handle as RealtimeVoiceSession).setMuted(muted)
        Unit
      }
      13 -> {
        val activity = captured as MainActivity
        p1 as OrganizationAuditPolicy
        val monitor = activity.auditInteractionMonitor
        monitor.start(activity, false)
        Unit
      }
      20 -> {
        val reporter = captured as OtlpTelemetryClient
        val event = p1 as TechnicalEvent
        // Later maps win on key clashes, so these four fixed keys override any attribute or
        // context value of the same name.
        reporter.jsonAdapter.toJson(event.attributes + event.context + mapOf(
          "sample_rate" to event.sampleRate,
          "sampling_scope" to "process",
          "telemetry_kind" to "technical",
          "metric_event_id" to event.id,
        ))
      }
      else -> {
        val window = captured as TechnicalScrollWindow
        val attrs = p1 as TechnicalAttributes
        with(window) {
          // Each window is validated before any attribute is written, so a failing require throws
          // IllegalArgumentException and leaves attrs untouched.
          require(startMs >= 0L && endMs >= startMs)
          require(frameCount >= 0L && activeDurationMs >= 0L)
          require(0L <= jankFrameCount && jankFrameCount <= frameCount)
          require(0L <= frozenFrameCount && frozenFrameCount <= frameCount)
          require(refreshRateHz.isFinite() && refreshRateHz > 0.0)
          attrs.putValue(pageOpenId, "page_open_id")
          attrs.putValue(pageName, "page_name")
          attrs.putValue(startMs, "window_start_ms")
          attrs.putValue(endMs, "window_end_ms")
          attrs.putValue(refreshRateHz, "refresh_rate_hz")
          attrs.putValue("choreographer_vsync_interval", "measurement_method")
          attrs.putValue(frameCount, "frame_count")
          attrs.putValue(jankFrameCount, "jank_frame_count")
          attrs.putValue(frozenFrameCount, "frozen_frame_count")
          attrs.putValue(activeDurationMs, "active_duration_ms")
        }
        Unit
      }
    }
  }
}

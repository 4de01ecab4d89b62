/*
 * Times one startup phase from startTime to the frame after the root shows, reading shared state
 * holders so the tracker, outcome and attributes are the current ones at report time.
 */
package app.telemetry

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/** 根布局可见后等待下一帧，并且只上报一次该启动阶段的耗时。 */
class AppRootFirstFrameReporter(
   private val phase : StartupStage,
   private val startTime : Long,
   private val appRootVisible : MutableState<Boolean>,
   private val rendered : MutableState<Boolean>,
   private val telemetryRef : MutableState<StartupTelemetryTracker>,
   private val outcomeRef : MutableState<String?>,
   private val attributesRef : MutableState<Map<String, Any?>>,
) {
   suspend fun report() {
      // Nothing happens before the root is visible, so the caller must call again once it is.
      if (!appRootVisible.value || rendered.value) {
         return
      }
      withFrameNanos { }
      // Checked again because another call may have set the flag while this one waited for the
      // frame.
      if (!rendered.value) {
         rendered.value = true
         telemetryRef.value.recordPhase(
            phase,
            SystemClock.elapsedRealtime() - startTime,
            OutcomeStatus.SUCCESS,
            outcomeRef.value,
            attributesRef.value,
         )
      }
   }
}

/*
 * Bundles many unrelated small callbacks into one function object and picks one by caseId. Each
 * case casts the captured value and the argument to the types it expects, so pairing a caseId with
 * the wrong captured type throws ClassCastException. The callbacks log UI events, build dispose
 * results, route voice and audio settings, and fill telemetry attributes or JSON. They also draw a
 * QR code on a canvas, reconcile an automation operation against a cached task, and filter stored
 * turns. Any caseId with no branch of its own falls through to the scroll-window telemetry case.
 */
package app.chat

import app.account.VmStoredTurn
import app.session3.Piece
import app.audit.OrganizationAuditPolicy
import app.audio.AudioPipeline
import app.audio.AudioRoute
import app.telemetry.AppHealthMonitor
import app.settings.ViewModelOwner
import app.voice4.DictationController
import app.voice5.VoiceprintSession
import androidx.compose.runtime.DisposableEffectScope
import app.telemetry.TechnicalScrollWindow
import app.telemetry.TechnicalAttributes
import app.telemetry.OtlpTelemetryClient
import app.voice4.RealtimeVoiceSession
import voice.overlay.RealtimeVoiceController
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.app.telemetry.TechnicalEvent
import app.model.VoiceHistoryConversation
import app.cytalio.PresentationHandle
import app.session3.PagingWindowController
import app.settings.ExportScope
import app.settings.FlagSet
import app.settings.QrFinderOrigin
import app.settings.resolveSupported
import app.auth3.DeepLinkRouter
import app.voice2.ToggleListener
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice4.VoiceOrbPlacement
import app.voice4.MicPermissionController
import app.voice4.MicPermissionState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.automation.SendStatus
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.chat.SheetCloseAction as DisposeResult
import app.chat.VmResourceSelection as ResourceSheetState
import app.chat.SessionController as ChatSession
import app.chat.CloudSandboxBootAnchor as SandboxBootAnchor
import app.model.LaunchKind
import app.model.MessageRole
import app.model.messageId
import app.model.sourceUuid

class ActionLambda(
  @JvmField val caseId: Int,
  @JvmField val captured: Any?,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Ids with no branch reach the else case, which requires a TechnicalScrollWindow as the
    // captured value.
    return when (caseId) {
      // Case 0 back (the resource sheet's open log; the sheet is the selection toViewItem makes,
      // whose request holds no content when it shows the children; its dispose logs the close: names.tsv).
      0 -> {
        val sheet = captured as ResourceSheetState
        p1 as DisposableEffectScope
        AppLogger.shared.record(
          "vm_resource_sheet action=open resource=" +
            (if (sheet.request.content == null) "children" else "content")
        )
        DisposeResult(4)
      }
      // Case 3 back (the sandbox boot banner's anchor, WorkspaceState.bootLabels: the session is
      // the SessionController, its resume token the live turn's optimistic source (a guess), its conversation the thread).
      3 -> {
        val session = captured as ChatSession
        val admission = p1 as LaunchKind
        // The token is kept only for RESUME launches, so INSTALL and UNKNOWN anchors carry a null
        // token.
        val resume = (session.getSourceId() as String?)
          .takeIf { admission == LaunchKind.RESUME }
        val userMessages = session.currentThread()?.messages.orEmpty().filter { it.role == MessageRole.USER }
        SandboxBootAnchor(when (admission) {
          // A RESUME anchors on the user message whose sourceUuid equals the token; with no token
          // or no matching message the anchor id is null.
          LaunchKind.RESUME -> resume?.let { token ->
            userMessages.firstOrNull { it.sourceUuid == token }?.messageId
          }
          // Other launches anchor on the first user message; a missing thread or one with no user
          // messages gives null.
          LaunchKind.INSTALL, LaunchKind.UNKNOWN -> userMessages.firstOrNull()?.messageId
        }, resume)
      }
      12 -> {
        val controller = captured as RealtimeVoiceController
        val muted = p1 as Boolean
        val handle = controller.overlayHandle
        // With no overlay handle the mute change is dropped without effect.
        if (handle != null) (handle as RealtimeVoiceSession).setMuted(muted)
        Unit
      }
      13 -> {
        val activity = captured as MainActivity
        // The policy argument is only cast; the monitor starts from the captured activity.
        p1 as OrganizationAuditPolicy
        val monitor = activity.auditInteractionMonitor
        monitor.start(activity, false)
        Unit
      }
      20 -> {
        val reporter = captured as OtlpTelemetryClient
        val event = p1 as TechnicalEvent
        // Later maps win on duplicate keys, so context values override attributes and the four
        // fixed keys override both.
        reporter.jsonAdapter.toJson(event.attributes + event.context + mapOf(
          "sample_rate" to event.sampleRate,
          "sampling_scope" to "process",
          "telemetry_kind" to "technical",
          "metric_event_id" to event.id,
        ))
      }
      1 -> {
        val section = captured as VoiceHistorySection
        val transcript = p1 as VoiceHistoryConversation
        "voice_${section.kind}_${transcript.id}"
      }
      4 -> {
        val controller = captured as PagingWindowController
        val attrs = p1 as TechnicalAttributes
        attrs.putString("load_kind", "pagination")
        attrs.putString("pagination_direction", "newer")
        // "cache" is reported only when the network state is known and disconnected; a null state
        // or a connected one counts as network.
        attrs.putString("data_source", if (controller.networkState?.isConnected == false) "cache" else "network")
        Unit
      }
      6 -> {
        val onBackgroundChanged = captured as ToggleListener?
        val isBackground = p1 as Boolean
        // A null listener makes the toggle a no-op.
        if (onBackgroundChanged != null) {
          (onBackgroundChanged as RealtimeVoiceSettingsRepository).setBackgroundConversationEnabled(isBackground)
        }
        Unit
      }
      7 -> {
        val handle = captured as PresentationHandle
        val newPlacement = p1 as VoiceOrbPlacement
        (handle.placementState as MutableState<Any?>).value = newPlacement
        Unit
      }
      8 -> {
        val controller = captured as MicPermissionController
        val granted = p1 as Boolean
        // The state is reset to NONE first, so every result clears the previous prompt, and only a
        // permanent denial moves it on.
        controller.stateUpdater(MicPermissionState.NONE)
        if (granted) {
          controller.denied = false
          AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_mic_permission step=granted", null)
          controller.onGranted()
        } else {
          // A false result here is treated as permanent denial, which marks the controller denied
          // and shows the settings guide; true leaves the state at NONE so the request can be
          // retried.
          val persistent = controller.permissionCheck()
          if (!persistent) {
            controller.denied = true
            AppLogger.warn("realtime_voice_mic_permission step=denied_permanently", null)
            controller.stateUpdater(MicPermissionState.SETTINGS_GUIDE)
          } else {
            AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_mic_permission step=denied_retryable", null)
          }
        }
        Unit
      }
      // Strict comparison: an argument equal to the captured bound gives false.
      10 -> (p1 as Long) < (captured as Long)
      15 -> {
        val scope = captured as ExportScope
        val attrs = p1 as TechnicalAttributes
        // The when covers all three scopes with no else, so each scope maps to exactly one cleanup
        // label.
        val cleanupScope = when (scope) {
          ExportScope.APP -> "app_cache"
          ExportScope.ARTIFACT -> "artifact_cache"
          ExportScope.ALL -> "all_caches"
        }
        attrs.putString("cleanup_scope", cleanupScope)
        Unit
      }
      16 -> {
        val model = captured as FlagSet
        val canvas = p1 as DrawScope
        val size = canvas.size
        // Cells come from the shorter side, so the grid is square and centred. For example, a
        // 300×200 canvas with 25 modules gives cellSize 8, moduleSize 200, xOffset 50 and yOffset
        // 0.
        val cellSize = minOf(size.width, size.height) / model.count
        val moduleSize = cellSize * model.count
        val xOffset = (size.width - moduleSize) / 2F
        val yOffset = (size.height - moduleSize) / 2F
        var detectedFinderOrigins: List<QrFinderOrigin> = emptyList()
        val count = model.count
        // Smallest row or column that holds a dark module, i.e. the width of the quiet zone
        var margin = count
        for (row in 0 until count) {
          for (column in 0 until count) {
            if (model.values[row * count + column]) {
              margin = minOf(margin, minOf(row, column))
            }
          }
        }
        // margin == count means no dark module at all. The size test leaves room for a 7-module
        // finder at both ends; for example, count 25 with margin 0 gives far 18 and origins at
        // (0,0), (0,18) and (18,0).
        if (margin != count && count >= margin * 2 + 7) {
          val far = count - margin - 7
          detectedFinderOrigins = listOf(
            QrFinderOrigin(margin, margin),
            QrFinderOrigin(margin, far),
            QrFinderOrigin(far, margin),
          )
        }
        for (row in 0 until count) {
          for (column in 0 until count) {
            if (!model.values[row * count + column]) continue
            // Finder patterns are drawn separately as concentric circles
            val insideFinder = detectedFinderOrigins.any { finder ->
              row in finder.row until finder.row + 7 && column in finder.column until finder.column + 7
            }
            if (insideFinder) continue
            // Each dot fills 78% of its cell and is centred in it: a cell of 8 gives dotSize 6.24,
            // offset 0.88 and radius 3.12.
            val dotSize = 0.78F * cellSize
            val offset = (cellSize - dotSize) / 2F
            val radius = dotSize / 2F
            canvas.drawCircle(
              Color.Black,
              radius,
              Offset(column * cellSize + xOffset + offset + radius, row * cellSize + yOffset + offset + radius),
            )
          }
        }
        for (finder in detectedFinderOrigins) {
          val center = Offset(
            (finder.column + 3.5F) * cellSize + xOffset,
            (finder.row + 3.5F) * cellSize + yOffset,
          )
          // Radii of 3.5, 2.5 and 1.5 cells around the centre of the 7×7 block stack black, white
          // and black rings in place of the skipped square modules.
          canvas.drawCircle(Color.Black, cellSize * 3.5F, center)
          canvas.drawCircle(Color.White, cellSize * 2.5F, center)
          canvas.drawCircle(Color.Black, cellSize * 1.5F, center)
        }
        Unit
      }
      2 -> {
        var local = captured as AutomationTask?
        val operationReplica = p1 as LocalAutomationOperation
        val authoritative = operationReplica.replica?.let { AutomationTask(it, AutomationSource2.LOCAL) }
        // Prefer the replica carried by the operation when it is newer than the cached task
        val candidate = if (
          local != null &&
          authoritative != null &&
          local.version < authoritative.version
        ) authoritative else local ?: authoritative
        // Confirmation needs a SUCCEEDED phase, matching task and environment ids, and a version
        // at least the resulting revision. A null revision compares against Long.MAX_VALUE and so
        // almost never passes. A delete also needs deleted_at in the raw map.
        val reconciled = operationReplica.phase == SendStatus.SUCCEEDED &&
          candidate != null &&
          candidate.localTaskId == operationReplica.resultingTaskId &&
          candidate.environmentId == operationReplica.environmentId &&
          candidate.version >= (operationReplica.resultingRevision ?: Long.MAX_VALUE) &&
          (operationReplica.action != "delete" || candidate.raw["deleted_at"] != null)
        // replicaConfirmed stays true once set, and the read count grows by one on every call
        // whether or not reconciliation succeeds.
        operationReplica.copy(
          replica = candidate?.raw as Map<String, Any>?,
          replicaConfirmed = operationReplica.replicaConfirmed || reconciled,
          reconcileReadCount = operationReplica.reconcileReadCount + 1,
        )
      }
      9 -> {
        val pipeline = captured as AudioPipeline
        val route = p1 as AudioRoute
        // Output is scaled to 0.55 on the built-in speaker and left at full gain on every other
        // route.
        pipeline.gain = if (route == AudioRoute.BUILT_IN_SPEAKER) 0.55F else 1.0F
        Unit
      }
      11 -> {
        val controller = captured as DictationController
        val active = p1 as Boolean
        controller.draft.setActive(active)
        // The draft is marked inactive before audioSource() is called, and audioSource() runs only
        // on deactivation.
        if (!active) controller.audioSource()
        Unit
      }
      14 -> {
        val session = captured as VoiceprintSession
        p1 as DisposableEffectScope
        // Returns a dispose result with code 4 scoped to the captured voiceprint session.
        ScopedDisposeResult(4, session)
      }
      17 -> {
        val owner = captured as ViewModelOwner
        p1 as DisposableEffectScope
        // Same as the voiceprint case but with code 8 and the view-model owner.
        ScopedDisposeResult(8, owner)
      }
      18 -> {
        val router = captured as DeepLinkRouter
        // True when resolveSupported finds a match using the router's internal support check as
        // the predicate.
        resolveSupported(router::supportsInternal, p1) != null
      }
      19 -> resolveSupported(captured as (String) -> Boolean, p1) != null
      21 -> {
        val monitor = captured as AppHealthMonitor
        val attrs = p1 as TechnicalAttributes
        attrs.putString("collect_result", "failed")
        attrs.putString("page_name", monitor.pageName)
        attrs.putString("sample_trigger", "foreground")
        Unit
      }
      5 -> {
        val turn = captured as VmStoredTurn
        val (_, value) = p1 as Map.Entry<*, *>
        val stored = (value as Piece).value
        // Matches entries for the same turn with an older generation: stored generation 2 against
        // captured 3 matches, while an equal generation does not.
        stored.turn.turnID == turn.turn.turnID &&
          stored.generation < turn.generation
      }
      else -> {
        val window = captured as TechnicalScrollWindow
        val attrs = p1 as TechnicalAttributes
        with(window) {
          // All checks run before any attribute is written, so an invalid window throws
          // IllegalArgumentException and leaves attrs untouched.
          require(startMs >= 0L && endMs >= startMs)
          require(frameCount >= 0L && activeDurationMs >= 0L)
          require(0L <= jankFrameCount && jankFrameCount <= frameCount)
          require(0L <= frozenFrameCount && frozenFrameCount <= frameCount)
          require(refreshRateHz.isFinite() && refreshRateHz > 0.0)
          // putValue takes the value first and the key second.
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

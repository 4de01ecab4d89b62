// Cases of the ActionLambda bag (app/chat/ActionLambda.kt) that no file constructs (R8 merged these callbacks of the
// resource sheet, session, voice, audit and environment code); moved here line for line, out of the build (listed
// in repeats.txt). Cases 12 (the voice overlay's mute), 13 (the audit policy refresh), 20 (the telemetry event
// body) and the default (22, the scroll window's attributes) stay.
// chatJ, session 48: cases 1, 4, 6, 7, 10, 15 and 16 compile in the class now and went back into it, line for line (built by nothing).
// chatK, session 49: case 8 went back too (AppLogger.warn(message, throwable) is written: the voice log's warning).
// chatK, session 50: case 2 went back (its replica line casts the task's raw map to the operation's Map<String, Any>?).
// chatK, session 50, round 2: cases 9, 11, 14, 17 and 21 went back (VoiceDraft.setActive and ScopedDisposeResult
// written; 9 sets the pipeline's playback gain, 21 reads the monitor's page name).
// chatK, session 51: cases 18 and 19 went back (app.settings.resolveSupported written).
// chatK, session 51, round 2: case 5 went back (VmHistoryTurn.threadId read as its turnID, names.tsv: a guess).
// chatP, session 55: case 0 went back (ResourceSheetState is VmResourceSelection, DisposeResult SheetCloseAction; names.tsv).
package app.chat

import app.audio.AudioPipeline
import app.audio.AudioRoute
import app.audit.OrganizationAuditPolicy
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.automation.SendStatus
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VoiceHistoryConversation
import app.model.LaunchKind
import app.model.MessageRole
import app.account.VmStoredTurn
import app.cytalio.PresentationHandle
import app.session3.ChatSession
import app.session3.Piece
import app.session3.PagingWindowController
import app.settings.ExportScope
import app.settings.FlagSet
import app.settings.QrFinderOrigin
import app.settings.ViewModelOwner
import app.settings.resolveSupported
import app.telemetry.AppHealthMonitor
import app.telemetry.TechnicalScrollWindow
import app.telemetry.TechnicalAttributes
import app.telemetry.OtlpTelemetryClient
import app.voice2.ToggleListener
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceOrbPlacement
import app.voice4.DictationController
import app.voice4.MicPermissionController
import app.voice4.MicPermissionState
import voice.overlay.RealtimeVoiceController
import app.voice5.VoiceprintSession
import app.auth3.DeepLinkRouter
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.app.telemetry.TechnicalEvent
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class ActionLambdaUncalled(
  val caseId: Int,
  val captured: Any?,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (caseId) {
      3 -> {
        val session = captured as ChatSession
        val admission = p1 as LaunchKind
        // The resume token is only kept for RESUME launches; INSTALL and UNKNOWN always carry a
        // null token.
        val resume = (session.resumeTokenProvider() as String?)
          .takeIf { admission == LaunchKind.RESUME }
        val userMessages = session.currentConversation()?.messages.orEmpty().filter { it.role == MessageRole.USER }
        SandboxBootAnchor(when (admission) {
          // A token that matches no user message gives a null anchor id while the token is still
          // passed on.
          LaunchKind.RESUME -> resume?.let { token ->
            userMessages.firstOrNull { it.sourceUuid == token }?.messageId
          }
          LaunchKind.INSTALL, LaunchKind.UNKNOWN -> userMessages.firstOrNull()?.messageId
        }, resume)
      }
      else -> Unit
    }
  }
}

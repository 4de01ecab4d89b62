/*
 * Draws the live transcript for a voice session: the session's collected item list, with any
 * pending caption appended last, goes to the shared transcript renderer along with the overlay
 * size.
 */
package app.voice6

import app.chat.SessionController
import app.cytalio.PresentationHandle
import androidx.compose.ui.unit.Dp
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice4.VoiceHistoryScreens
import app.voice4.VoicePendingCaption
import app.cytalio.ApprovalsRenderFunction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlin.collections.listOfNotNull

internal class OverlayContent(
  private val voiceState: SessionController?,
  private val historyItems: PresentationHandle?,
  private val viewModel: VoiceDraft,
  private val onDismiss: Function2<String, String, Unit>,
) : ApprovalsRenderFunction {

  @Composable
  override fun render(scope: Any, widthDp: Any, heightDp: Any) {
    // Width and height arrive untyped and are unboxed as Dp.
    val width = (widthDp as Dp).value
    val height = (heightDp as Dp).value
    // With no session controller nothing is drawn and no flow is collected.
    if (voiceState != null) {
      val itemsState = historyItems?.let { (it.session as RealtimeVoiceSession).itemsFlow }
      // A missing handle gives an empty list, so only the caption, if any, is shown.
      val currentList = itemsState?.let { it.collectAsState().value as List<Any?>? } ?: emptyList()
      // Three items plus a caption give four entries; a null caption adds none.
      val items = currentList + (listOfNotNull(viewModel.caption.value as VoicePendingCaption?))
      VoiceHistoryScreens.renderTranscript(voiceState, items as List<VoicePendingCaption>, width, height, onDismiss)
    }
  }
}

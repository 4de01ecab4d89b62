package app.voice6

import app.chat.SessionController
import app.cytalio.PresentationHandle
import androidx.compose.ui.unit.Dp
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice4.VoiceHistoryScreens
import app.voice4.VoicePendingCaption
import jc.ApprovalsRenderFunction
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.ComposerKt
import Wb.CollectionUtils
import Wb.EmptyList2
import kotlin.collections.listOfNotNull

internal class OverlayContent(
  private val voiceState: SessionController?,
  private val historyItems: PresentationHandle?,
  private val viewModel: VoiceDraft,
  private val onDismiss: Function2,
) : ApprovalsRenderFunction {

  override fun render(scope: Any, widthDp: Any, heightDp: Any) {
    // Width and height arrive untyped and are unboxed as Dp.
    val width = (widthDp as Dp).value
    val height = (heightDp as Dp).value
    // Nothing renders without a voice session controller.
    if (voiceState != null) {
      val itemsState = historyItems?.let { (it.session as RealtimeVoiceSession).itemsFlow }
      // With no history handle or a null collected list, the transcript starts from an empty list.
      val currentList = itemsState?.let { ComposerKt.collectAsState(it).value as List<Any?>? } ?: EmptyList2
      // A pending caption, when present, is appended after the history items as the final entry.
      val items = CollectionUtils.plus(currentList, listOfNotNull(viewModel.caption.value as VoicePendingCaption?))
      VoiceHistoryScreens.renderTranscript(voiceState, items, width, height, onDismiss, null)
    }
  }
}

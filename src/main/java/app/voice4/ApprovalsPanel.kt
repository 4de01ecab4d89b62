/*
 * Renders the voice transcript from the pending captions held in state plus the session ledger's
 * current caption, keeping one entry per caption key and passing the two Dp arguments through as
 * raw top and bottom inset values.
 */
package app.voice4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.chat.ConversationViewModel
import app.cytalio.ApprovalsRenderFunction

internal class ApprovalsPanel(
    private val viewModel: ConversationViewModel?,
    private val uiState: RealtimeVoiceSession,
    private val approvalsState: State<List<VoicePendingCaption>>
) : ApprovalsRenderFunction {
    @Composable
    override fun invoke(lazyListScope: Any, density: Dp, dp: Dp): Any {
        val vm = viewModel ?: return Unit
        val approvals = approvalsState.value + listOfNotNull(uiState.captionLedger.caption.value)
        val captions = ArrayList<VoicePendingCaption>()
        run {
            val seen = HashSet<String>()
            // Stored captions come before the live one and the first entry per key wins, so keys
            // [a, b] plus a live caption a render as [a, b].
            approvals.forEach { approval ->
                if (seen.add(approval.captionKey)) {
                    captions.add(approval)
                }
            }
        }
        VoiceHistoryScreens.renderTranscript(
            detail = vm,
            list = captions,
            topInset = density.value,
            bottomInset = dp.value
        )
        return Unit
    }
}

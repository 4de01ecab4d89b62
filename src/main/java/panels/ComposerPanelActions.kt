package panels

import androidx.compose.runtime.MutableState
import app.chat.AttachmentStateChecker
import app.chat.PlusSheetDestination
import app.chat.SessionController
import app.chat.closePlusSheet
import kotlinx.coroutines.CoroutineScope

// ---- The composer's plus sheet (rememberConversationComposerHostState) ----

/**
 * openPlusActionsSheet: unless the embedded camera is open, the screen is told ([onOpening]) and the plus sheet
 * opens on its actions page; an open sheet closes instead (guess from the slots: no body in any file).
 */
@Suppress("UNCHECKED_CAST")
internal class PanelToggleAction(
    private val onOpening: () -> Unit,
    private val viewModel: SessionController,
    private val cameraAttempt: MutableState<Int?>,
    private val requestedPanel: MutableState<PlusSheetDestination?>,
    private val suppressionKey: MutableState<Int>,
    private val previousPanel: MutableState<PlusSheetDestination?>,
    private val animating: MutableState<Boolean>,
    private val currentPanel: MutableState<PlusSheetDestination>,
) : () -> Unit {
    override fun invoke() {
        if (cameraAttempt.value != null) return
        if (requestedPanel.value != null) {
            closePlusSheet(viewModel, requestedPanel, suppressionKey, previousPanel, false)
            return
        }
        onOpening()
        animating.value = true
        viewModel.composerPanels.setSheetExpanded(true)
        AttachmentStateChecker.updateDestinationState(
            currentPanel as MutableState<Any?>, requestedPanel as MutableState<Any?>, previousPanel as MutableState<Any?>,
            PlusSheetDestination.Actions, null,
        )
    }
}

/**
 * closePlusSheetWithoutKeyboardRestore: the plus sheet closes with the keyboard restore suppressed, and its version
 * moves on (guess).
 */
internal class PanelCloseAction(
    private val scope: CoroutineScope,
    private val version: MutableState<Int>,
    private val animating: MutableState<Boolean>,
    private val viewModel: SessionController,
    private val requestedPanel: MutableState<PlusSheetDestination?>,
    private val suppressionKey: MutableState<Int>,
    private val previousPanel: MutableState<PlusSheetDestination?>,
) : () -> Unit {
    override fun invoke() {
        closePlusSheet(viewModel, requestedPanel, suppressionKey, previousPanel, true)
        animating.value = false
        version.value += 1
    }
}

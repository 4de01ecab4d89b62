package app.ui3

import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.chat.InputControl
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * When the dual-pane layout hands off to the thread that is already the active root, restore
 * composer focus for a draft without pending work and notify the controller.
 */
private fun DualReuseRootEffect(
    threadId: String,
    chatViewModel: ChatViewModel,
    navController: NavController,
    activeReadyThreadId: MutableState<String?>
): suspend CoroutineScope.() -> Unit = {
    val activeRoot = activeReadyThreadId.value
    if (threadId == activeRoot) {
        // A thread with no stored draft yields null here, which the check below treats as an empty
        // draft.
        val thread = chatViewModel.draftStore.drafts.value[threadId]

        // Focus only when the draft has no home entry action, no content and no pending voice
        // operation; a missing draft counts as empty on all three.
        if (thread?.homeEntryAction == null && (thread == null || !thread.hasContent) && (thread == null || !thread.voiceOperationPending)) {
            chatViewModel.setInputControl(InputControl.FOCUS, chatViewModel.durationEnforcer)
        }
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Nav",
            "home_composer event=dual_reuse_root trigger=layout_handoff",
            null
        )
        // Runs whenever this thread is the active root, whether or not focus was restored.
        navController.onRootHandoff()
    }
}

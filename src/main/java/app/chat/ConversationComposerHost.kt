package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.voice4.VoiceDraft

// ---- The conversation screen's composer host ----
// Its host state is the first commit's ChatScreenKt.rememberChatState (the written
// rememberConversationComposerHostState that stood in for it is gone).

/**
 * The conversation screen's composer through the first commit's chain: [hostState] and [input] go to
 * ConversationComposer (its restart frame ComposableCall), whose send runs ComposerSendAction2 over the host (an
 * attachment still being prepared blocks it; otherwise the error flag clears and [onSend] runs), and a hold-to-talk
 * recording of the host's session draws HoldToTalkOverlay. [content] is drawn below the field (a new task's
 * ComposerHostContent).
 */
@Composable
internal fun ConversationComposerHost(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    content: androidx.compose.runtime.internal.ComposableLambda? = null,
) {
    val voiceDraft = remember { VoiceDraft() }
    val sendError = remember { mutableStateOf<Any?>(false) }
    val send = ComposerSendAction2(false, false, input, hostState, null, voiceDraft, input.messageText, null, onSend, { null }, sendError)
    val actions = ConversationComposerActions(
        onTextChange = onTextChange,
        onSend = send,
        onInputBottomDistanceFromHostBottomChanged = {},
        onHeightChanged = {},
        onTextPreviewExpandedChange = {},
    )
    ConversationComposer(hostState, input, actions, modifier, null, false, null, 0f, null, null, null, null, content, currentComposer, 0, 0)
    // A hold-to-talk recording in progress draws its overlay (the bloom over the host's audio features) below the field.
    if (hostState.holdToTalkSession.isActive()) {
        HoldToTalkOverlay(
            hostState.holdToTalkSession, 0f, hostState.onCancelHoldToTalk, Modifier.fillMaxWidth(),
            hostState.bloomAudio ?: AudioFeatures(0f, 0f),
        )
    }
}

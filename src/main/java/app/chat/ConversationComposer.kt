package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The conversation's composer (ComposableCall is its restart): [input]'s text in a
 * field that reports its edits to [actions], the send button (a stop button while [input] is interrupting), and
 * [content] below. Thirteen arguments with one changed and one default word, as its Java restart calls it, so it
 * runs its content through `restart`. Guess: [hostState], [value], [flag], [optionalFlag], [amount], [style],
 * [panelMode], [gitHubSourceState] and [voice] are the host's layout and voice pieces, which the built screen
 * draws itself; they are handed on unread here.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ConversationComposer(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    actions: ConversationComposerActions,
    modifier: Modifier?,
    value: Any?,
    flag: Boolean,
    optionalFlag: Boolean?,
    amount: Float,
    style: ConversationComposerStyle?,
    panelMode: PanelMode2?,
    gitHubSourceState: ComposerGitHubSourceState?,
    voice: ConversationComposerVoice?,
    content: ComposableLambda?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x43c0_c0de, changed,
    // The restart frame, so a recomposition of the composer runs through ComposableCall.
    ComposableCallFrames.of(hostState, input, actions, modifier, value, flag, optionalFlag, amount, style, panelMode, gitHubSourceState, voice, content, changed, defaults),
) {
    // With host content (the new-task screen's action bar) the send button is the bar's.
    val sendState = sendButtonState(
        canSend = input.isSendEnabled,
        hasAttachments = input.imageDrafts.isNotEmpty() || input.fileDrafts.isNotEmpty(),
        isBusy = input.isWorkerBusy,
        hasQueuedMessages = false,
        hasContent = input.messageText.isNotBlank(),
        canStop = actions.onInterrupt != null,
        isOffline = false,
        isLimited = false,
        isUploading = input.isSending,
        isStopping = input.isInterrupting,
    )
    Column((if (defaults and 8 != 0) null else modifier) ?: Modifier) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = input.messageText,
                onValueChange = actions.onTextChange,
                enabled = input.isTextInputEnabled,
                placeholder = (if (input.isComposerEnabled) input.placeholderText else input.disabledPlaceholderText)?.let { { Text(it) } },
                modifier = Modifier.weight(1f).testTag("composer.input"),
            )
            if (content == null) SendButton(
                enabled = input.isSendEnabled,
                state = sendState,
                onSend = actions.onSend,
                onStop = { actions.onInterrupt?.invoke() },
                containerColor = null,
                contentColor = null,
            )
        }
        content?.let {
            androidx.compose.runtime.CompositionLocalProvider(LocalComposerSendState provides (if (input.isSendEnabled || sendState != SendState.READY) sendState else SendState.IDLE)) {
                (it as (Composer, Int) -> Unit).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
}

/** The composer's send state, for host content that draws the send button (the new-task action bar); READY when unset. */
internal val LocalComposerSendState = androidx.compose.runtime.staticCompositionLocalOf { SendState.READY }

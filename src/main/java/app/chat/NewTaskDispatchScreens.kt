@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

// The new-task composer the app.cytalio.DispatchTask (kind 2) restarts, with
// the holders it casts; written (no file holds them). Its actions are the NewTaskComposerActions
// (onSend a DeferredSyncAction, a no-argument function).

/** The realtime voice hint of the new-task composer: shown while [isVisible], closed through [onDismiss]. */
internal data class NewTaskComposerVoiceGuide(val isVisible: Boolean, val onDismiss: () -> Unit)

/**
 * The new-task composer: [input]'s text in the conversation composer host over [hostState], sent through [actions];
 * below it the new task's host content (the action bar over [layout] and [context]), the voice hint while
 * [voiceGuide] shows it and, while realtime voice is offered ([voice]), its start. A guess from the arguments.
 */
@Composable
internal fun ShowContent(
    hostState: ConversationComposerHostState,
    input: NewTaskComposerInput,
    layout: NewTaskComposerLayout,
    context: NewTaskComposerContext,
    actions: NewTaskComposerActions,
    voiceGuide: NewTaskComposerVoiceGuide,
    voice: NewTaskComposerVoice,
    modifier: Modifier,
) {
    Column(modifier) {
        val composerInput = ConversationComposerInput(
            messageText = input.messageText, imageDrafts = input.imageDrafts, fileDrafts = input.activeFileDrafts,
            isComposerEnabled = input.isComposerEnabled, isSendEnabled = input.isSendEnabled, isSending = input.isSending,
            disabledPlaceholderText = null, isTextInputEnabled = input.isTextInputEnabled,
            isTextInputFocusEnabled = input.isTextInputFocusEnabled,
        )
        val hostContent = ComposerHostContent(input, layout, input.isSendEnabled, CreditSource.CreditGrant, actions.onSend,
            context.currentEnvironment != null, TaskProduct.CLOUD, context, actions.onInteractionRequest, {}, hostState, false)
        val bar: @Composable () -> Unit = { Column { hostContent(this, ConversationComposerHostActions(closePlusSheet = hostState.closePlusSheet)) } }
        ConversationComposerHost(hostState, composerInput, input.onTextChange, actions.onSend,
            content = bar as androidx.compose.runtime.internal.ComposableLambda?)
        if (voiceGuide.isVisible) {
            TextButton(onClick = voiceGuide.onDismiss) { Text(stringResource(R.string.common_cancel)) }
        }
        val startVoice = voice.onStartRealtimeVoice
        if (voice.isRealtimeVoiceAvailable && !voice.isRealtimeVoiceActive && startVoice != null) {
            TextButton(onClick = { startVoice.invoke() }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.realtime_voice_title)) }
        }
    }
}

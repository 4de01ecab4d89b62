/*
 * Waits briefly after recording starts with voice input idle, then commits an empty text if
 * recording continues and no text is pending.
 */
package app.voice4

import app.chat.VoiceInputState
import app.chat.ComposerVoiceInputController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class IdleStateDelayAction(
    private val viewModel: DictationController,
    private val sessionState: ComposerVoiceInputController,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val isRecording = viewModel.isRecording
        // Recording is checked both before and after the delay, but the Idle input state only
        // before it, so a change of input state during the wait does not stop the commit.
        if (!isRecording.value || sessionState.state != VoiceInputState.Idle) return
        delay(200L)
        // Still recording with nothing pending after the delay: commit an empty text.
        if (isRecording.value && viewModel.pendingText == null) {
            viewModel.commit("")
        }
    }
}

package app.chat

import androidx.compose.runtime.State

// ---- part chat (chatM, session 56): the composer host's hold-to-talk release and cancel (rememberConversationComposerHostState) ----
/**
 * The host state's onReleaseHoldToTalk ([kind] 1) and onCancelHoldToTalk (2) over the hold-to-talk [recorder] and the
 * latest voice input controller. A release stops the recording and hands it to the controller to transcribe; a
 * recording the machine refuses to stop (too short) is cancelled instead, as HoldToTalkBloom does. A cancel resets the
 * recording and cancels the controller. Written from the two `remember` uses and their slots (no body in any file);
 * [viewModel] is what they capture, unused by these two kinds.
 */
internal class RecordingAction(
    private val recorder: RecordingStateMachine,
    private val viewModel: SessionController,
    private val latestVoice: State<ComposerVoiceInputController>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val voice = latestVoice.value
        when (kind) {
            1 -> if (recorder.stopRecording()) voice.stop() else voice.cancel()
            else -> {
                recorder.reset()
                voice.cancel()
            }
        }
    }
}

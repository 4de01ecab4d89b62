package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// ---- The composer host's recording callbacks (rememberConversationComposerHostState) ----
/**
 * The host state's onReleaseHoldToTalk ([kind] 1) and onCancelHoldToTalk (2) over the hold-to-talk [recorder] and the
 * latest voice input controller. A release stops the recording and hands it to the controller to transcribe; a
 * recording the machine refuses to stop (too short) is cancelled instead, as HoldToTalkBloom does. A cancel resets the
 * recording and cancels the controller. [kind] 0 is the voice input's recording start (the status message clears);
 * the 3-value form (view model, recorder, start pending) the voice input's started: the pending start is over.
 * Written from the `remember` uses and their slots (no body in any file); [viewModel] is what they capture.
 */
@Suppress("UNCHECKED_CAST")
internal class RecordingAction(
    private val recorder: RecordingStateMachine,
    private val viewModel: SessionController,
    private val latestVoice: State<*>,
    private val kind: Int,
) : () -> Unit {
    constructor(viewModel: SessionController, recorder: RecordingStateMachine, startPending: MutableState<Boolean>) :
        this(recorder, viewModel, startPending, 3)

    override fun invoke() {
        when (kind) {
            0 -> (latestVoice as MutableState<String?>).value = null
            3 -> (latestVoice as MutableState<Boolean>).value = false
            1 -> {
                val voice = latestVoice.value as ComposerVoiceInputController
                if (recorder.stopRecording()) voice.stop() else voice.cancel()
            }
            else -> {
                recorder.reset()
                (latestVoice.value as ComposerVoiceInputController).cancel()
            }
        }
    }
}

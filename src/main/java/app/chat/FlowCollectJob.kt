/*
 * Watches the voice controller's current event through a snapshot flow and forwards each new event
 * to the matching view model call. Listening state, audio level, transcripts, errors and resets
 * therefore follow the voice session. It stays suspended for as long as the collecting coroutine
 * runs.
 */
package app.chat
import app.model.VoiceInputEvent
import app.chat.VoiceCancelMarker as WindowPositioner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.chat.VoiceInputEvents as LazyKeyProvider

/** Applies voice input events to the conversation state. */
private suspend fun flowCollectJob(viewModel: ConversationViewModel,
    airInput: WindowPositioner,
    voiceController: LazyKeyProvider,
    pendingVoiceTranscript: MutableState<Any?>,
    cancelledVoiceSessionId: MutableState<Any?>) {
    // snapshotFlow re-reads currentEvent whenever Compose state it read changes;
    // distinctUntilChanged drops an event equal to the previous one, so it is not applied twice.
    snapshotFlow { voiceController.currentEvent(airInput, viewModel, pendingVoiceTranscript, cancelledVoiceSessionId) }
        .distinctUntilChanged()
        .collect { event ->
        when (event) {
            is VoiceInputEvent.StateChanged -> {
                val vm = viewModel
                // A state change marks listening and resets the audio level to 0 until fresh
                // AudioLevel events arrive.
                vm.setListening(true)
                vm.updateVoiceInputAudioLevel(0f)
            }
            is VoiceInputEvent.PartialTranscript -> viewModel.updateCombinedTranscript(airInput.setCancelledSessionId(pendingVoiceTranscript, voiceController.sessionId), event.text, airInput.getCancelledSessionId(), pendingVoiceTranscript, voiceController.sessionId)
            is VoiceInputEvent.FinalTranscript -> viewModel.commitVoiceTranscript(event.text, airInput.getCancelledSessionId(), pendingVoiceTranscript, voiceController.sessionId, voiceController)
            is VoiceInputEvent.AudioLevel -> viewModel.updateVoiceInputAudioLevel(event.level)
            is VoiceInputEvent.Error -> viewModel.setVoiceInputError(event.message)
            is VoiceInputEvent.Finished -> viewModel.finishListeningSuccessfully(event.text, voiceController, airInput.getCancelledSessionId(), pendingVoiceTranscript, voiceController.sessionId)
            is VoiceInputEvent.Cancelled -> viewModel.resetVoiceInput(airInput.getCancelledSessionId(), pendingVoiceTranscript, voiceController.sessionId, voiceController)
        }
    }
}

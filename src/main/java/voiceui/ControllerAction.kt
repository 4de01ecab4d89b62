package voiceui

import voice.VoiceInputController

/** The voice session's end without a transcript (kind 29): the controller drops the recording. */
class ControllerAction(@JvmField val kind: Int, @JvmField val voice: VoiceInputController) : () -> Unit {
    override fun invoke() {
        voice.stopVoiceInputTranscription()
    }
}

package app.composer

import app.chat.ComposerVoiceInputController
import app.chat.SessionController
import app.chat.VoiceInputState
import app.voice4.DictationController

// The composer's stop, which the LifecycleCallback kind 2 calls on the
// screen's ON_STOP after resetting the recorder; written from that call (a guess from its name and arguments): a
// voice input still running is cancelled and the dictation is reset. The session is handed on by the caller and
// nothing here reads it.

/** The composer's screen stopped: no voice input or dictation outlives it. */
@Suppress("UNUSED_PARAMETER")
internal fun onComposerStopped(voiceInput: ComposerVoiceInputController, dictation: DictationController, session: SessionController) {
    if (voiceInput.state != VoiceInputState.Idle) voiceInput.cancel()
    dictation.reset()
}

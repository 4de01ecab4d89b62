package app.components

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.conversations.SessionHandle
import app.voice.DraftController
import app.voice.VoiceConnectionState
import app.voice.VoiceInputState
import app.voice.VoiceSessionModel
import app.voice4.VoiceSessionStore
import app.voice6.VoiceHistoryController
import app.voice6.VoiceHistorySession

/**
 * The voice screen's captured callbacks, by kind: 22 turns voice mode on and starts voice (the
 * voice button); 23 starts voice once the screen is at least started; 24 keeps the loader's
 * pending model in step with the live session's; 25 cancels dictation and turns to voice; 26
 * mutes or unmutes the live call.
 */
class CapturedLambdas(private val first: Any?, private val kind: Int, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            22 -> {
                val controller = first as VoiceHistoryController
                controller.voiceModeState.value = true
                (second as () -> Unit).invoke()
            }
            23 -> {
                val owner = first as LifecycleOwner
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    (second as VoiceHistoryController).startVoice()
                }
            }
            24 -> {
                val model = first as VoiceSessionModel? ?: return
                (second as VoiceHistorySession).transferModel(model.handle.session.selectedModelId)
            }
            25 -> {
                (first as VoiceInputState).onCancel()
                (second as () -> Unit).invoke()
            }
            26 -> {
                val model = first as VoiceSessionModel? ?: return
                val muted = (second as VoiceConnectionState?)?.isMuted ?: false
                model.handle.session.setMuted(!muted)
            }
            else -> throw IllegalArgumentException("CapturedLambdas kind $kind")
        }
    }
}

/** The expanded editor's draft actions, by kind: 2 clears the draft and collapses, 3 collapses keeping it. */
class DraftLambdas(
    private val controller: DraftController,
    private val expanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                controller.clear()
                expanded.value = false
            }
            3 -> expanded.value = false
            else -> throw IllegalArgumentException("DraftLambdas kind $kind")
        }
    }
}

/** Live session actions, by kind: 7 ends the call. */
class SessionLambdas(private val session: SessionHandle<VoiceSessionModel>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> VoiceSessionStore.endSessionFor(session.session.handle.session, "user_ended")
            else -> throw IllegalArgumentException("SessionLambdas kind $kind")
        }
    }
}

/** Store actions on the screen's session, by kind: 2 closes the session overlay, ending the session. */
class SessionStoreLambdas(
    private val session: SessionHandle<VoiceSessionModel>?,
    private val store: VoiceSessionStore,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> if (session != null) store.endSessionFor(session.session.handle.session, "overlay_closed")
            else -> throw IllegalArgumentException("SessionStoreLambdas kind $kind")
        }
    }
}

/** Dictation actions, by kind: 1 toggles recording. */
class VoiceInputLambdas(private val input: VoiceInputState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> if (input.state == VoiceButtonState.Recording) input.onStop() else input.onStart()
            else -> throw IllegalArgumentException("VoiceInputLambdas kind $kind")
        }
    }
}

package host

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import chatinput.VoicePhase
import chatinput.VoiceSession
import voice.VoiceInputController

/**
 * Follows the screen's lifecycle for the composer's voice input (kind 16): [started] tells whether
 * the screen is at least started; when it stops, a running voice session ends and the recording is
 * dropped. The observer goes when the effect leaves.
 */
class LifecycleHandler(
    @JvmField val lifecycle: Lifecycle,
    @JvmField val started: MutableState<Any?>,
    @JvmField val session: State<VoiceSession>,
    @JvmField val voice: VoiceInputController,
    @JvmField val active: MutableState<Any?>,
    @JvmField val kind: Int,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, _ ->
            val isStarted = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            started.value = isStarted
            if (!isStarted) {
                if (session.value.phase != VoicePhase.Idle) session.value.cancelAction()
                voice.stopVoiceInputTranscription()
            }
        }
        active.value = true
        lifecycle.addObserver(observer)
        return scope.onDispose {
            active.value = false
            lifecycle.removeObserver(observer)
        }
    }
}

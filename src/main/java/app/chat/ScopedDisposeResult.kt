package app.chat

import androidx.compose.runtime.DisposableEffectResult
import app.settings.ViewModelOwner
import app.voice5.Idle
import app.voice5.VoiceprintSession

/**
 * The dispose result of an ActionLambda effect that holds one value (written from ActionLambda
 * kinds 14 and 17, which build it as kinds 4 and 8): disposing it lets that value go. Kind 4 ends a voiceprint
 * recording still running (as the enrollment's cancel does); kind 8 clears a screen's own view model store.
 */
class ScopedDisposeResult(val kind: Int, val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            8 -> (captured as ViewModelOwner).viewModelStore.clear()
            else -> (captured as VoiceprintSession).updateState(Idle)
        }
    }
}

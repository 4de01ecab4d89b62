package app.voice5

import kotlinx.coroutines.delay

internal class ErrorAutoDismisser(
    private val holder: VoiceprintSession
) {
    // Returns a saved status to idle after a short delay.
    suspend operator fun invoke() {
        val mutableStateFlow = holder.statusFlow
        // Waits 900 ms before checking, so Saved stays visible briefly.
        delay(900)
        // Resets only if the status is still Saved, leaving any newer status untouched.
        if (mutableStateFlow.value == Saved) {
            mutableStateFlow.value = Idle
        }
    }
}

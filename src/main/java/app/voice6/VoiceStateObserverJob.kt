/*
 * When enabled, with recording on and loading off, waits for the lifecycle state flow to satisfy
 * the collector, then marks loading and calls onReady.
 */
package app.voice6

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.first

internal class VoiceStateObserverJob(
    private val enabled: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val onReady: () -> Unit,
    private val recordingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (!enabled) return
        if (recordingState.value && !loadingState.value) {
            val lifecycle = lifecycleOwner.lifecycle; val stateFlow = lifecycle.currentStateFlow
            // Suspends until the lifecycle reaches the awaited state
            stateFlow.first(ResumedStateCollector(2, null) as suspend (Lifecycle.State) -> Boolean)
            // Loading is set before onReady, so a rerun while loading is true skips the wait.
            loadingState.value = true
            onReady.invoke()
        }
    }
}

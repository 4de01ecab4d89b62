package app.chat

import androidx.compose.runtime.State

/** Runs the suspend callback currently held by [stateFlow]. */
internal class DeferredActionRunner(private val stateFlow: State<suspend () -> Unit>) {
    /**
     * Reads the callback at call time, so the latest state value runs.
     */
    suspend fun run() = (stateFlow.value)()
}

package app.chat

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/** Runs the suspend callback currently held by [stateFlow]. */
internal class DeferredActionRunner(private val stateFlow: State<suspend () -> Unit>) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the callback at call time, so the latest state value runs.
     */
    suspend fun run() = (stateFlow.value)()

    /** The coroutine body a lifecycle observer launches on each resume. */
    override suspend fun invoke(scope: CoroutineScope) = run()
}

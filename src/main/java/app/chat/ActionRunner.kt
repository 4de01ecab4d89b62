/*
 * Runs the owner's action with the owner's generation as its tag and repeats it while a rerun is
 * requested. A result or error reaches onRun or onCancel only while token still matches the
 * owner's generation, so a superseded pass stays silent.
 */
package app.chat

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal class ActionRunner(private val owner: DebouncedJobRunner, private val token: Long) {
    suspend operator fun invoke() {
        owner.onDone(true)
        try {
            do {
                // Cleared before each attempt. If something sets it while the action runs, the
                // result is dropped and the loop runs again.
                owner.wasRunning = false
                try {
                    val value = owner.action()
                    if (owner.generation == token && !owner.wasRunning) {
                        owner.onRun(value)
                    }
                } catch (error: CancellationException) {
                    // Only rethrow when this coroutine itself was cancelled
                    coroutineContext.ensureActive()
                } catch (error: Exception) {
                    if (owner.generation == token && !owner.wasRunning) {
                        owner.onCancel(error)
                    }
                }
            } while (owner.generation == token && owner.wasRunning)
        } finally {
            if (owner.generation == token) {
                owner.onDone(false)
            }
        }
    }
}

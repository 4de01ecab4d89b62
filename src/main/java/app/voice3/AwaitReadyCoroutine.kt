/*
 * Waits in run for the signal deferred, resuming or rethrowing on completion.
 */
package app.voice3

import kotlinx.coroutines.CompletableDeferred

class AwaitReadyCoroutine(private val signal: CompletableDeferred<Unit>) {
    suspend fun run() {
        signal.await()
    }
}

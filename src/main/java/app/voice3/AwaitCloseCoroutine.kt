/*
 * Suspends until the given deferred completes, or rethrows its failure.
 */
package app.voice3

import kotlinx.coroutines.CompletableDeferred

class AwaitCloseCoroutine(private val signal: CompletableDeferred<Unit>) {
    suspend fun run() {
        signal.await()
    }
}

/*
 * Run waits on the signal deferred and rethrows any failure it completes with.
 */
package app.voice3

import kotlinx.coroutines.CompletableDeferred

class AwaitEventCoroutine(private val signal: CompletableDeferred<Unit>) {
    suspend fun run() {
        signal.await()
    }
}

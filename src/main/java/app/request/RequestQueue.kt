// The owner of the sign-in flow's frame (app.auth3.SignInFlowContinuation). No file holds it.
package app.request

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Runs one queued sign-in request: waits for the [poller]'s first value, then calls [successCallback]; a failure
 * while waiting calls [errorCallback] (cancellation is passed on). Its suspended state is SignInFlowContinuation
 * (owner, poller and both callbacks). Guess: no frame shows more of the body.
 */
class RequestQueue {
    suspend fun enqueue(poller: Flow<*>, successCallback: () -> Unit, errorCallback: () -> Unit) {
        try {
            poller.first()
        } catch (error: kotlinx.coroutines.CancellationException) {
            throw error
        } catch (error: Exception) {
            errorCallback()
            return
        }
        successCallback()
    }
}

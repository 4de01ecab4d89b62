/*
 * Suspends until cancelled, then cancels the given OkHttp call and rethrows the cancellation.
 */
package app.feedback

import kotlinx.coroutines.awaitCancellation
import okhttp3.Call

private class CallCancelOnError(private val call: Call) {
    suspend fun run(): Nothing {
        try {
            awaitCancellation()
        } catch (error: Throwable) {
            call.cancel()
            throw error
        }
    }
}

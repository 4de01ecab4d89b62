/*
 * Runs the supplied fetcher for one path under a five-second limit and wraps the outcome in a
 * Result.
 */
package app.session2

import com.alnevio.mobile.data.repositories.RemoteFileResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withTimeout

class RemoteFileFetcher(private val scope: CoroutineScope, private val fetcher: suspend (String, CoroutineScope) -> RemoteFileResponse, private val path: String) {
    /**
     * The fetcher receives the timeout block's scope. A timeout becomes a failed Result, but any
     * other cancellation is rethrown so the caller's coroutine still stops.
     */
    suspend fun fetch(): Result<RemoteFileResponse> = runCatching { withTimeout(5_000L) { fetcher(path, this) } }
        .onFailure { if (it is CancellationException && it !is TimeoutCancellationException) throw it }
}

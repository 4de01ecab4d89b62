package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The two sources of one page of a bot's conversation, started together in [scope]: the page
 * stored in the local cache ([cachedPage]) and, when the network is [connected], the server's page
 * ([completion]). The server page is handed over through [firstPage] as soon as it arrives; the
 * repository writes it to the cache only after the reader has [consumed] it.
 */
class SourceQueryJobs(
    scope: CoroutineScope,
    account: Account,
    query: QbotPageQuery,
    connected: Boolean,
) {
    /** Set once the server's page has arrived, so a cached preview is no longer shown as current. */
    val started = AtomicBoolean(false)

    /** The server's page, or the failure of its request. */
    val firstPage = CompletableDeferred<QbotPage>()

    /** Completed by the reader once it has taken [firstPage]. */
    val consumed = CompletableDeferred<Unit>()

    val cachedPage: Deferred<QbotPage?> = scope.async { QbotCacheReadJob(account, query)(this) }

    /** The whole server load, the cache write included; null while offline. */
    val completion: Deferred<QbotPage>? =
        if (connected) scope.async { PageLoader(account, query, this@SourceQueryJobs)() } else null

    fun cancel() {
        cachedPage.cancel()
        completion?.cancel()
    }
}

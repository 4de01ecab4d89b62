package app.session3

import app.parcel2.Cursor2
import kotlinx.coroutines.CoroutineScope

// DetailFetchJob's body (written from its call, no file holds it).
/**
 * The detail fetch's steps for session [id]: the refresh ([conversationRefresh]) waits on [gate]'s manifest, the
 * thread of [cursor] and the history page (reconciled with [cache]'s prefetch), then [history] is told which source
 * the history came from (guess: the frame shows only its captures). Returns the refresh's result.
 */
internal suspend fun MultiStepCoroutine(
    gate: Gate,
    cursor: Cursor2,
    cache: DetailPrefetchCache,
    history: HistoryCache,
    scope: CoroutineScope,
    id: String,
): Any {
    val result = scope.conversationRefresh(gate, cursor.thread, cursor.budget, cursor.historyJob, cache, id)
    history.setRemote(result.source)
    return result
}

package app.chat

import app.chat.SessionItem
import app.model.SessionScope
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Clears allRemoved as soon as one of the per-item removals reports failure.
private suspend fun CoroutineScope.SessionItemsCheck(
    items: Set<SessionItem>,
    allRemoved: BooleanRef,
    requestBuilder: ChatViewModel,
    scope: SessionScope,
    signedIn: Boolean
) {
    // Every removal starts at once, before any result is awaited.
    val results = items.map { item -> async { removeOptional(requestBuilder, scope, item, signedIn) } }
    // all() stops awaiting at the first failure, though the other removals keep running. An empty
    // set leaves allRemoved unchanged.
    if (!results.all { it.await() }) {
        allRemoved.element = false
    }
}

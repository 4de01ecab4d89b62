/*
 * Runs block, then disposes the draft items through ForEachDisposeAction once, whether block
 * returns or throws.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable

internal suspend fun CoroutineScope.GuardedCoroutine(
    block: suspend () -> Unit,
    items: List<ConversationFileDraft>,
) {
    // Cleanup must run even if the calling coroutine was cancelled
    val context = NonCancellable + Dispatchers.IO
    try {
        block()
    } catch (error: Throwable) {
        kotlinx.coroutines.withContext(context) {
            ForEachDisposeAction(items, null).invokeSuspend(Unit)
        }
        // Cancellation exceptions are Throwables too, so they also get cleanup before being
        // rethrown.
        throw error
    }
    kotlinx.coroutines.withContext(context) {
        ForEachDisposeAction(items, null).invokeSuspend(Unit)
    }
}

/*
 * Captures refreshTasks arguments as a suspend (CoroutineScope) -> Boolean; invoking it ignores
 * that scope and returns refreshTasks' result.
 */
package app.chat

import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

class RefreshTasksAction(
    val holder: ChatViewModel,
    val scope: SessionScope,
    val key: LogicalKey,
    val timestamp: Long,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        return ChatViewModel.refreshTasks(holder, scope, key, timestamp)
    }
}

/*
 * Defers a reconnect as a suspend function object: invoking it ignores the scope and returns
 * ChatViewModel.reconnect's result for the captured arguments.
 */
package app.chat

import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

class ReconnectCoroutine(
    private val holder: ChatViewModel,
    private val session: SessionScope,
    private val target: ReconnectTarget,
    private val timestamp: Long,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        ChatViewModel.reconnect(holder, session, target, timestamp)
}

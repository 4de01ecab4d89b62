/*
 * Runs one store.refresh(true) call each time it is invoked.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class ToggleSuspendAction(
    private val store: ConversationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.refresh(true)
    }
}

/*
 * Collects the owner's receiveFlow and hands each value to a SessionDispatcher. It suspends until
 * the flow completes or the caller is cancelled.
 */
package app.chat

import app.navigation.NavigationController

internal class RunInDispatcher(
    private val owner: ConversationViewModel,
    private val request: NavigationController,
    private val block: (SessionInput) -> Unit,
) {
    suspend fun run() {
        owner.receiveFlow
            .collect(SessionDispatcher(request = request, block = block))
    }
}

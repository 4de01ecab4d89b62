/*
 * Runs one suspending view-model action chosen by kind. Kinds 2 and 5 share awaitRequests; kind 3
 * and any unlisted kind share awaitSummary.
 */
package app.chat

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

internal class ScreenTriggerTask(private val kind: Int, private val screen: ConversationViewModel) {
    suspend fun run(): Any = when (kind) {
        // With allowCache set, this skips the idGenerator's current value and awaits the next one
        // as an Int.
        0 -> if (screen.allowCache) (screen.idGenerator.drop(1).first() as Number).toInt() else screen.budgetConfig.defaultCount
        1 -> screen.getWorkerSession()?.let { screen.recordReplayBoundary(it) }.let { }
        2 -> screen.awaitRequests()
        3 -> screen.awaitSummary()
        4 -> screen.refresh()
        5 -> screen.awaitRequests()
        else -> screen.awaitSummary()
    }
}

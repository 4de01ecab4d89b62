/*
 * Collects the flow into StateCollector3 for the view model, using kind 3.
 */
package app.chat

import kotlinx.coroutines.flow.Flow

internal class ScreenCollector(private val flow: Flow<*>, private val screen: ConversationViewModel) {
    suspend fun run() {
        flow.collect(StateCollector3(screen, 3))
    }
}

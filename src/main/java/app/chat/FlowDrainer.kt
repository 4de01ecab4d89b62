/*
 * Collects every poller value into a StateCollector built with the session and 2.
 */
package app.chat

import kotlinx.coroutines.flow.Flow

internal class FlowDrainer(
    private val poller: Flow<Any?>,
    private val session: SessionController
) {
    suspend fun run() {
        poller.collect(StateCollector(session, 2))
    }
}

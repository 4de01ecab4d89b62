package app.session3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class FlagPollCoroutine(
    private val source: Channel<Unit>,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Receives one wake from the source and always reports true.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        source.receive()
        return true
    }
}

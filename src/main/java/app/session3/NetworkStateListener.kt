/*
 * Suspends until the watcher channel delivers one element, then sets the shared flag to true
 * before cancelling the completer job with a network-state message.
 */
package app.session3

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

internal class NetworkStateListener(
    private val watcher: Channel<*>,
    private val flag: Ref.BooleanRef,
    private val completer: Job,
) {
    suspend fun invokeSuspend() {
        watcher.receive()
        flag.element = true
        completer.cancel(CancellationException("network state changed"))
    }
}

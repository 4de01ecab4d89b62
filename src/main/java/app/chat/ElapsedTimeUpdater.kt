/*
 * Once per second, writes the whole seconds elapsed since startInstant into the given state. The
 * loop ends only when the coroutine is cancelled, which the delay call observes.
 */
package app.chat

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.Instant

internal class ElapsedTimeUpdater(
    private val startInstant: Instant,
    private val elapsedSeconds: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(1000)
            val now = Instant.now()
            val elapsed = Duration.between(startInstant, now).seconds
            // A clock reading earlier than startInstant shows 0 and never a negative value.
            elapsedSeconds.longValue = elapsed.coerceAtLeast(0L)
        }
    }
}

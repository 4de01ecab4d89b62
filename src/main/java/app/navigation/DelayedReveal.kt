package app.navigation

import app.session.TransitionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedReveal(
    val timestampSink: TransitionStore,
    val timestampSource: QOverlayEntry,
) {
    // After two seconds, hand the entry's timestamp to the store.
    suspend fun invoke(scope: CoroutineScope) {
        // The wait is fixed at 2000 ms; cancelling the calling scope during it skips the prune
        // entirely.
        delay(2000L)

        // The timestamp is read after the delay, so any update made to the entry during the wait
        // is used.
        val timestamp = timestampSource.id
        timestampSink.pruneBefore(timestamp)
    }
}

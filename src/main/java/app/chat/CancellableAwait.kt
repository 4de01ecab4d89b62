/*
 * Suspends until its coroutine is cancelled, then cancels the signal and empties the shared result
 * reference on the IO dispatcher.
 */
package app.chat

import android.os.CancellationSignal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

internal class CancellableAwait(
    private val signal: CancellationSignal,
    private val resultRef: AtomicReference<Any?>,
) {
    /**
     * Returns Nothing because awaitCancellation only ends by throwing, so the finally block is the
     * only way out.
     */
    suspend fun run(): Nothing {
        try {
            awaitCancellation()
        } finally {
            // Cleanup must still run while this coroutine is being cancelled.
            withContext(NonCancellable + Dispatchers.IO) {
                signal.cancel()
                resultRef.set(null)
            }
        }
    }
}

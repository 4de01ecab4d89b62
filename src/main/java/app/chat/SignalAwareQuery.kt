/*
 * Runs the copier's query on the IO dispatcher with an Android CancellationSignal. A watcher
 * coroutine in the caller's scope shares that signal and the result holder, and it is cancelled
 * once the query returns or fails.
 */
package app.chat

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

internal class SignalAwareQuery(
    private val repository: AttachmentCopier,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val cancellationSignal = CancellationSignal()
        val resultHolder = AtomicReference<Any?>(null)
        // UNDISPATCHED starts the watcher at once, before the query begins.
        val cancellationWatcher = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            CancellableAwait(cancellationSignal, resultHolder).run()
        }
        return try {
            withContext(Dispatchers.IO) {
                repository.querySome(cancellationSignal).await(resultHolder)
            }
        } catch (exception: Exception) {
            // If the caller is cancelled, this throws the cancellation instead of the query's
            // exception.
            coroutineContext.ensureActive()
            throw exception
        } finally {
            cancellationWatcher.cancel()
        }
    }
}

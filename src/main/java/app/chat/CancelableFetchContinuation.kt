/*
 * A suspend block that calls the owner's readCancelable with the stored signal and reference, and
 * returns whatever that call returns.
 */
package app.chat

import android.os.CancellationSignal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class CancelableFetchContinuation(
    val owner: ArtifactLoader,
    val signal: CancellationSignal,
    val reference: AtomicReference<*>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        owner.readCancelable(signal, reference)
}

/*
 * Runs ProfileUpdateWorker inside coroutineScope, so invoke suspends until the worker and all
 * children it launches finish. A failure in any child cancels the others and reaches the caller.
 * The shared refs and id set pass to the worker unchanged.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.LinkedHashSet

/** Runs [ProfileUpdateWorker] in its own coroutine scope. */
@Suppress("UNCHECKED_CAST")
internal class QbotSyncCoroutine(
    private val channel: kotlinx.coroutines.channels.SendChannel<*>,
    private val sessionManager: SessionManager,
    private val sourceKey: SourceKey,
    private val ids: LinkedHashSet<String>,
    private val changedRef: kotlin.jvm.internal.Ref.ObjectRef<String?>,
    private val countRef: kotlin.jvm.internal.Ref.ObjectRef<kotlinx.coroutines.Job?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        coroutineScope {
            // The generic cast is unchecked; at runtime only the Channel type is verified.
            ProfileUpdateWorker(channel as kotlinx.coroutines.channels.Channel<Unit>, sessionManager, sourceKey, ids, changedRef, countRef)(this)
        }
    }
}

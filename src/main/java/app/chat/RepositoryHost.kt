package app.chat

import app.account.SecondaryApi
import app.core2.SessionStore
import java.util.concurrent.atomic.AtomicReference

internal class RepositoryHost(
    val repository: SecondaryApi,
    val host: SessionStore,
    val lifecycle: androidx.lifecycle.Lifecycle?,
) {
    /**
     * Starts as null. The atomic reference lets a pending triple be swapped in or out from
     * different threads.
     */
    val pendingRequest: AtomicReference<Triple<String, String, ByteArray>?> = AtomicReference(null)

    /** A job a turn's copy cancels first (part bots, botsJ s44: app.cytalio.StateUpdateAction2 mode 1). */
    val pendingJob: AtomicReference<kotlinx.coroutines.Job?> = AtomicReference(null)
}

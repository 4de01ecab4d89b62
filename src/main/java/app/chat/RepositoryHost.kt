package app.chat

import app.account.SecondaryApi
import app.model.VmHistoryItem
import app.model.VmTimelineItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope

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

    /** A job a turn's copy cancels first (app.cytalio.StateUpdateAction2 mode 1). */
    val pendingJob: AtomicReference<kotlinx.coroutines.Job?> = AtomicReference(null)

    // A turn's copy (SubmitAttachmentsSuspend), run as CopyPageTask in a scope of its own.
    suspend fun upload(
        turn: VmTimelineItem, items: List<VmHistoryItem>, key: String, includeErrors: Boolean,
        context: (String) -> String, onComplete: (String) -> Unit,
    ) = coroutineScope { CopyPageTask(this@RepositoryHost, turn, items, key, includeErrors, context, onComplete)(this) }
}

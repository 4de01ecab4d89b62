package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryItem
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import app.account.SecondaryApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class TurnCopyJob2(
    private val turn: VmTimelineItem,
    private val messages: List<VmHistoryItem>,
    private val store: SecondaryApi,
    private val onProgress: (Long) -> Unit,
    private val onResult: (String) -> Unit,
    private val includeErrors: Boolean,
    private val sessionId: String,
    private val context: (String) -> String,
    private val maxLength: Long
) {
    companion object {
        suspend fun sendMessages(store: SecondaryApi, turn: VmTimelineItem, items: List<VmHistoryItem>) {
            val latest = store.loadTurn(turn.scope, turn.turnID)
            // A turn that is no longer found is not treated as deleted here. Only a loaded turn
            // marked deleted fails.
            if (latest != null && latest.deleted) {
                throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
            }
            for (item in items) {
                if (item.deleted) {
                    throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
                }
                val req = VmResourceRequest(
                    turn.scope, turn.turnID, item.itemID, turn.revision, null, null
                )
                store.prefetchResource(req)
            }
        }

        // part chat (chatJ, s42): the copy job's permit-bound fetch (its piece's copyWithPermit) over the built store,
        // under the name its frame (the first commit's ResultSuspendContinuation) resumes; its values in that frame's
        // order (turn, store, request, permits).
        /**
         * Brings [request]'s content into the cache under one of [permits], once [turn] still stands undeleted (as
         * [sendMessages] checks it). A deleted resource and a cancellation are thrown; any other failure is handed back.
         */
        @JvmStatic
        @JvmName("processRequest")
        suspend fun processRequest(turn: VmTimelineItem, store: SecondaryApi, request: VmResourceRequest, permits: Semaphore): Result<Unit> =
            try {
                permits.withPermit {
                    val latest = store.loadTurn(turn.scope, turn.turnID)
                    if (latest != null && latest.deleted) throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
                    store.prefetchResource(request)
                }
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if ((e as? VmHistoryException)?.kind == ErrorCode.RESOURCE_DELETED) throw e
                Result.failure(e)
            }
    }
}

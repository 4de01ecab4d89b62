// TurnCopyJob2's copy job (run) and its companion helpers appendChunk, checkScope and copyWithPermit, which no
// file calls: moved line for line out of TurnCopyJob2.kt (listed in /work/brief/repeats.txt). They read the turn
// and content in another form than the built history model (readChunk, loadTurn, findSession, fetchContent on
// SecondaryApi); StateCollector6 calls only TurnCopyJob2.sendMessages, which stays in the class.
package app.chat

import B.shouldRethrow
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

private class TurnCopyJob2Run(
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
    suspend fun CoroutineScope.run() {
        val sb = StringBuilder()
        // At most two content copies run at the same time.
        val permits = Semaphore(2)
        var job: Job? = null
        try {
            checkScope(store, turn)
            sendMessages(store, turn, messages)
            // The same checks and prefetches are repeated in the background and cancelled in the
            // finally block.
            job = launch {
                sendMessages(store, turn, messages)
            }

            val isUserMessage = turn.message.type == "user_message"
            // Non-user turns can be copied only once they are completed.
            if (!isUserMessage && !turn.completed) {
                throw VmHistoryException(ErrorCode.NOT_READY)
            }
            val copyItems = if (!isUserMessage) {
                // Only non-user text and error items are copied, so user turns within the history
                // are skipped.
                messages.filter { item ->
                    item.type in listOf("text", "error_notification") && item.role != "user"
                }
            } else {
                listOf(turn.message)
            }

            for (msg in copyItems) {
                ensureActive()
                val contentRef = msg.contentRef
                if (contentRef == null) {
                    val text = withContext(Dispatchers.Default) {
                        renderMessage(msg, includeErrors, sessionId, context)
                    } ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    if (!text.isBlank()) {
                        // The blank-line separator goes only between non-empty parts, never before
                        // the first one.
                        if (sb.isNotEmpty()) {
                            appendChunk(maxLength, sb, onProgress, "\n\n")
                        }
                        appendChunk(maxLength, sb, onProgress, text.trim())
                    }
                    continue
                }

                if (sb.isNotEmpty()) {
                    appendChunk(maxLength, sb, onProgress, "\n\n")
                }
                val req = VmResourceRequest(turn.session, turn.turnId, msg.key, turn.revision, contentRef, msg.sourceId)
                // UNDISPATCHED runs the copy inline up to its first suspension, so it is already
                // in flight before the first read.
                val prefetch = async(start = CoroutineStart.UNDISPATCHED) {
                    copyWithPermit(permits, store, turn, req)
                }
                val start = sb.length
                var request = req
                var offset = 0L
                var restarted = false
                while (true) {
                    ensureActive()
                    checkScope(store, turn)
                    var response = store.readChunk(request)
                    if (response == null) {
                        val cursor = request.cursor
                        // The restart happens at most once per item. After that, a missing cursor
                        // falls through to a single refetch and then one more read.
                        if (cursor != null && !restarted) {
                            // The cursor is gone: wait for the copy, then read the item again from the start once.
                            prefetch.await().getOrThrow()
                            val message = "vm_turn_copy_restart sid=" + turn.session.id + " turn=" +
                                turn.turnId + " revision=" + turn.revision
                            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
                            // Only this item's partial text is dropped, so the buffer rolls back
                            // to where the item began and earlier items stay.
                            sb.setLength(start)
                            onProgress(sb.length * 4L)
                            request = req
                            offset = 0L
                            restarted = true
                            continue
                        }
                        if (cursor == null) {
                            prefetch.await().getOrThrow()
                            restarted = true
                        } else {
                            // A cursor from another revision cannot be refetched, so the read
                            // fails instead of mixing revisions.
                            if (request.revision != req.revision) {
                                throw VmHistoryException(ErrorCode.CURSOR_EXPIRED)
                            }
                            copyWithPermit(permits, store, turn, request).getOrThrow()
                        }
                        // If the chunk is still missing after the copy, the content is not ready
                        // yet.
                        response = store.readChunk(request) ?: throw VmHistoryException(ErrorCode.NOT_READY)
                    }

                    val chunk = response.chunk
                    val text = chunk.text
                    val nextCursor = chunk.nextCursor
                    val length = ae.b_2.i(text)
                    // Each chunk must belong to this turn, item and content, start exactly where
                    // the last one ended, be non-empty, and not run past contentRef.size. Anything
                    // else fails the whole copy.
                    if (chunk.turnId != turn.turnId ||
                        chunk.itemKey != msg.key ||
                        chunk.contentId != contentRef.id ||
                        chunk.offset != offset || length <= 0L || length > contentRef.size - offset
                    ) {
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    appendChunk(maxLength, sb, onProgress, text)
                    val end = offset + length
                    if (chunk.hasMore) {
                        // A continuation must leave bytes still to read and carry a new, non-blank
                        // cursor. Reusing the same cursor would loop forever on one chunk.
                        if (end < contentRef.size && nextCursor != null &&
                            !nextCursor.isBlank() && nextCursor != request.cursor
                        ) {
                            request = request.copy(
                                snapshotId = chunk.snapshotId,
                                cursor = chunk.nextCursor,
                                timestamp = response.timestamp
                            )
                            offset = end
                            continue
                        }
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    // The last chunk must end exactly at contentRef.size and carry no cursor, so a
                    // truncated item is never passed off as complete.
                    if (end != contentRef.size || nextCursor != null) {
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    if (msg.type == "error_notification") {
                        val replacement = withContext(Dispatchers.Default) {
                            renderErrorNotification(includeErrors, msg, sessionId, sb, start, context)
                        } ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                        // For error notifications, the streamed text is replaced in place by its
                        // rendered form, starting at the same offset.
                        sb.setLength(start)
                        appendChunk(maxLength, sb, onProgress, replacement)
                    }
                    break
                }
            }

            ensureActive()
            checkScope(store, turn)
            // The scope and deletions are checked again after all reads, so a result is not
            // delivered for a session that changed or a resource deleted meanwhile.
            sendMessages(store, turn, messages)
            // Output that is empty or only whitespace counts as not ready rather than an empty
            // result.
            if (sb.isBlank()) {
                throw VmHistoryException(ErrorCode.NOT_READY)
            }
            val plainText = sb.toString()
            onResult.invoke(plainText)
        } finally {
            job?.cancel()
            sb.setLength(0)
            sb.trimToSize()
            onProgress.invoke(0L)
        }
    }
    companion object {
        fun appendChunk(maxLength: Long, sb: StringBuilder, onProgress: (Long) -> Unit, text: String) {
            // Throws CancelledException when the text would push the buffer past maxLength. With
            // maxLength 10 and 8 chars already held, a 3-char chunk throws, while a 2-char chunk
            // fits exactly.
            if (text.length > maxLength - sb.length) {
                throw CancelledException()
            }
            sb.append(text)
            // Progress is reported as the buffer's char count times 4, so 25 chars reports 100.
            onProgress.invoke(sb.length * 4L)
        }

        fun checkScope(store: SecondaryApi, turn: VmTimelineItem) {
            val latest = store.findSession(turn.session.id)
            // The session must still compare equal to the one the turn was captured with. Any
            // change to it, or its removal, makes the scope stale.
            if (latest != turn.session) {
                throw VmHistoryException(ErrorCode.STALE_SCOPE)
            }
        }

        // Failures other than deleted resources are returned instead of thrown.
        suspend fun copyWithPermit(
            permits: Semaphore,
            store: SecondaryApi,
            turn: VmTimelineItem,
            request: VmResourceRequest
        ): Result<Unit> {
            try {
                permits.withPermit {
                    checkScope(store, turn)
                    store.fetchContent(request)
                }
                return Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Cancellation, errors that shouldRethrow selects, and RESOURCE_DELETED propagate.
                // Every other failure is handed back to the caller as a Result.
                if (!shouldRethrow(e) && (e as? VmHistoryException)?.code != ErrorCode.RESOURCE_DELETED) {
                    return Result.failure(e)
                }
                throw e
            }
        }
    }
}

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
import okio.utf8Size

class TurnCopyJob2(
    private val turn: VmTimelineItem,
    private val messages: List<VmHistoryItem>,
    private val store: SecondaryApi,
    private val onProgress: (Long) -> Any?,
    private val onResult: (String) -> Any?,
    private val includeErrors: Boolean,
    private val sessionId: String,
    private val context: (String) -> String,
    private val maxLength: Long
) : suspend (CoroutineScope) -> Unit {
    // The copy job CopyPageTask runs in its scope (its run and helpers, back from the
    // piece): the turn's text items read chunk by chunk from the history cache, handed to onResult once whole.
    override suspend fun invoke(scope: CoroutineScope) = scope.run()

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

            val isUserMessage = turn.item.kind == "user_message"
            // Non-user turns can be copied only once they are completed.
            if (!isUserMessage && store.loadTurn(turn.scope, turn.turnID)?.complete != true) {
                throw VmHistoryException(ErrorCode.NOT_READY)
            }
            val copyItems = if (!isUserMessage) {
                // Only non-user text and error items are copied, so user turns within the history
                // are skipped.
                messages.filter { item ->
                    item.kind in listOf("text", "error_notification") && item.role != "user"
                }
            } else {
                listOf(turn.item)
            }

            for (msg in copyItems) {
                ensureActive()
                val contentRef = msg.content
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

                val itemStart = sb.length
                if (sb.isNotEmpty()) {
                    appendChunk(maxLength, sb, onProgress, "\n\n")
                }
                val req = VmResourceRequest(turn.scope, turn.turnID, msg.itemID, turn.revision, contentRef, null, null, msg.parentItemID)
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
                    var response = store.cachedContent(request)
                    if (response == null) {
                        val cursor = request.cursor
                        // The restart happens at most once per item. After that, a missing cursor
                        // falls through to a single refetch and then one more read.
                        if (cursor != null && !restarted) {
                            // The cursor is gone: wait for the copy, then read the item again from the start once.
                            prefetch.await().getOrThrow()
                            val message = "vm_turn_copy_restart sid=" + turn.scope.sessionID + " turn=" +
                                turn.turnID + " revision=" + turn.revision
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
                        response = store.cachedContent(request) ?: throw VmHistoryException(ErrorCode.NOT_READY)
                    }

                    val chunk = response.page
                    val text = chunk.data
                    val nextCursor = chunk.nextCursor
                    val length = text.utf8Size()
                    // Each chunk must belong to this turn, item and content, start exactly where
                    // the last one ended, be non-empty, and not run past contentRef.size. Anything
                    // else fails the whole copy.
                    if (chunk.turnID != turn.turnID ||
                        chunk.itemID != msg.itemID ||
                        chunk.uuid != contentRef.uuid ||
                        chunk.offset != offset || length <= 0L || length > contentRef.length - offset
                    ) {
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    appendChunk(maxLength, sb, onProgress, text)
                    val end = offset + length
                    if (chunk.hasMore) {
                        // A continuation must leave bytes still to read and carry a new, non-blank
                        // cursor. Reusing the same cursor would loop forever on one chunk.
                        if (end < contentRef.length && nextCursor != null &&
                            !nextCursor.isBlank() && nextCursor != request.cursor
                        ) {
                            request = request.copy(
                                cacheGeneration = response.generation,
                                cursor = chunk.nextCursor
                            )
                            offset = end
                            continue
                        }
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    // The last chunk must end exactly at contentRef.size and carry no cursor, so a
                    // truncated item is never passed off as complete.
                    if (end != contentRef.length || nextCursor != null) {
                        throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                    }
                    if (msg.kind == "error_notification") {
                        val replacement = withContext(Dispatchers.Default) {
                            renderErrorNotification(includeErrors, msg, sessionId, sb, start, context)
                        } ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                        // For error notifications, the streamed text is replaced in place by its
                        // rendered form, starting at the same offset. A blank rendered form drops the
                        // item together with its separator.
                        if (replacement.isBlank()) {
                            sb.setLength(itemStart)
                            onProgress(sb.length * 4L)
                        } else {
                            sb.setLength(start)
                            appendChunk(maxLength, sb, onProgress, replacement)
                        }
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

        // The copy job's permit-bound fetch (its piece's copyWithPermit) over the built store,
        // under the name its frame (the ResultSuspendContinuation) resumes; its values in that frame's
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
        fun appendChunk(maxLength: Long, sb: StringBuilder, onProgress: (Long) -> Any?, text: String) {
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
            val latest = store.scopeFor(turn.scope.sessionID)
            // The session must still compare equal to the one the turn was captured with. Any
            // change to it, or its removal, makes the scope stale.
            if (latest != turn.scope) {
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
                    store.prefetchResource(request)
                }
                return Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Cancellation, errors that shouldRethrow selects, and RESOURCE_DELETED propagate.
                // Every other failure is handed back to the caller as a Result.
                if (!shouldRethrow(e) && (e as? VmHistoryException)?.kind != ErrorCode.RESOURCE_DELETED) {
                    return Result.failure(e)
                }
                throw e
            }
        }

        // What run reads an item's text and an error notice's text through. A text item
        // without content is its summary's text (then preview, body); an error notice is left out unless errors are
        // included. context turns each text into the copied form.
        fun renderMessage(msg: VmHistoryItem, includeErrors: Boolean, sessionId: String, context: (String) -> String): String? {
            if (msg.kind == "error_notification" && !includeErrors) return ""
            val summary = runCatching { app.model.TimelineSupport.lazyEventMapper.value.fromJson(msg.summaryJson) as? Map<*, *> }.getOrNull()
                ?: return null
            val text = (summary["text"] ?: summary["preview"] ?: summary["body"]) as? String ?: return ""
            return context(text)
        }

        /** The streamed text of error notice [msg] (from [start] in [sb]) in its copied form; none unless errors are included. */
        fun renderErrorNotification(includeErrors: Boolean, msg: VmHistoryItem, sessionId: String, sb: StringBuilder, start: Int, context: (String) -> String): String? =
            if (!includeErrors) "" else context(sb.substring(start))

        /** A stale scope ends the copy at once instead of being handed back as one read's failure (a guess). */
        fun shouldRethrow(e: Exception): Boolean = (e as? VmHistoryException)?.kind == ErrorCode.STALE_SCOPE
    }
}

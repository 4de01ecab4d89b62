/*
 * Runs one of two composer actions chosen by kind. Kind 0 sends the draft, but only when the state
 * reports it is ready. It first looks for a queued submission built from the same text revision
 * and attachment set and resends that. Otherwise it builds a JSON event body, checks size limits,
 * queues the submission, caches image previews for the attachments and starts the send with a new
 * outgoing message, or sets a send error when a limit fails. Any other kind prunes sent messages,
 * bumps the text revision, clears the quote and tries to restore a failed send; both paths compare
 * old and new state before notifying the controller.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup2.TextUtils2
import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotOutgoing
import com.alnevio.mobile.features.qbot.QbotSubmission
import org.json.JSONArray
import org.json.JSONObject

/**
 * kind selects the branch in invoke; holder owns every map and state flow read or written here.
 */
class QbotSubmitAction(
    private val kind: Int,
    private val holder: ComposerDraftController
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val previewCache = holder.pendingReleases
                val submissions = holder.submissions
                val attachments = holder.attachments
                val stateFlow = this.holder.stateFlow
                if (stateFlow.value.isReadyToSend) {
                    val dr = holder.onDraftListener
                    dr?.invoke()
                    // The state is read again after the draft listener runs, so changes the
                    // listener makes are seen by the lookup.
                    val state = stateFlow.value
                    // A submission matches when it has the same text revision and exactly the same
                    // attachment keys, and the last match wins. Retrying an unchanged draft
                    // therefore reuses its uuid instead of queuing a duplicate.
                    val existing = submissions.values.lastOrNull { s ->
                        s.textRevision == state.textRevision && s.attachmentIds == attachments.keys
                    }
                    if (existing != null) {
                        val id = existing.uuid
                        // A resend starts only while the composer is enabled, the bot is not
                        // paused and no send is in flight; otherwise nothing happens.
                        if (stateFlow.value.enabled && !stateFlow.value.botPaused && !stateFlow.value.sending) {
                            val resumed = submissions[id]
                            if (resumed != null) {
                                // Compared against the current state, which can differ from the
                                // snapshot used to find the match.
                                val retainPendingText = stateFlow.value.textRevision == resumed.textRevision && attachments.keys == resumed.attachmentIds
                                // Only the outgoing entry with the matching uuid is switched to
                                // Sending, and every other entry keeps its status.
                                holder.startSend(
                                    submission = resumed,
                                    outgoing = stateFlow.value.outgoing.map { e ->
                                        if (e.uuid == id) {
                                            e.copy(
                                                status = SendStatus.Sending
                                            )
                                        } else {
                                            e
                                        }
                                    },
                                    restore = retainPendingText
                                )
                            }
                        }
                    } else {
                        // One fresh uuid identifies the queued submission, the event payload and
                        // the outgoing message.
                        val messageUuid = TextUtils2.randomUuid("messageUuid")
                        // If any attachment has no uploaded file yet, this non-local return ends
                        // invoke without sending or setting an error.
                        val files = attachments.values.map { it.file ?: return }
                        // Two attachments pointing at the same uploaded file are not sent.
                        if (files.map { it.id }.toSet().size == files.size) {
                            val text = state.text
                            val replyTarget = state.quote?.itemId
                            val contentItems = JSONArray()
                            // Blank text is left out, so a message with only attachments has an
                            // empty content array.
                            if (text.isNotBlank()) {
                                contentItems.put(JSONObject().put("type", "text").put("text", text))
                            }
                            // client_type is always set; the reply target and the attachment list
                            // are added only when present.
                            val qbot = JSONObject().put("client_type", "mobile")
                            if (replyTarget != null) {
                                qbot.put("reply_to_item_id", replyTarget)
                            }
                            if (files.isNotEmpty()) {
                                val attachmentsArray = JSONArray()
                                for (a in files) {
                                    attachmentsArray.put(JSONObject().put("file_id", a.id))
                                }
                                qbot.put("attachments", attachmentsArray)
                            }
                            val message = JSONObject()
                                .put("type", "message")
                                .put("role", "user")
                                .put("content", contentItems)
                            val acpPayload = JSONObject()
                                .put("type", "user")
                                .put("uuid", messageUuid)
                                .put("message", message)
                                .put("qbot", qbot)
                            // The body wraps a single user event whose payload carries the message
                            // and the qbot metadata.
                            val body = JSONObject()
                                .put("events", JSONArray().put(JSONObject().put("event_type", "user").put("payload", acpPayload)))
                                .toString()
                            // A body may hold at most 1 MiB of UTF-8; all queued bodies together at most 4 MiB as UTF-16.
                            if (body.toByteArray(Charsets.UTF_8).size <= 1048576) {
                                // Queued bodies are counted at two bytes per char. Two queued
                                // bodies of 1,000,000 chars count as 4,000,000, which leaves room
                                // for a new body of at most 97,152 chars.
                                var queuedBytes = 0L
                                for (p in submissions.values) {
                                    queuedBytes += p.body.length.toLong() * 2L
                                }
                                if (body.length.toLong() * 2L + queuedBytes <= 4194304L) {
                                    val attachmentIds = attachments.keys.toSet()
                                    val submission = QbotSubmission(
                                        uuid = messageUuid,
                                        body = body,
                                        textRevision = state.textRevision,
                                        attachmentIds = attachmentIds,
                                        files = files
                                    )
                                    // Queued before the send starts, so a later retry of the same
                                    // draft finds it in the lookup above.
                                    submissions[messageUuid] = submission
                                    // Keys are attachment positions, and only attachments with
                                    // both a pending request and a file get an entry. A second
                                    // attachment without a preview gives keys 0 and 2.
                                    val images = buildMap<Int, String> {
                                        var i = 0
                                        for (item in attachments.values) {
                                            val next = i + 1
                                            val cache = item.pendingRequest
                                            val selection = item.client
                                            val liveFile = item.file
                                            if (cache != null && liveFile != null) {
                                                val ownedPath = selection.ownedPath
                                                val ownedPaths = previewCache.ownedPaths
                                                val key = selection.id
                                                val cachedEntries = previewCache.previews
                                                // Putting under an existing selection id replaces
                                                // that entry. The old file's ownership mapping is
                                                // removed only if it still points at this key.
                                                val replaced = cachedEntries.put(
                                                    key,
                                                    CachedSelection(
                                                        selection = selection,
                                                        thumbnail = cache,
                                                        file = liveFile,
                                                        ownedPath = ownedPath
                                                    )
                                                )
                                                if (replaced != null && ownedPaths[replaced.file.id] == key) {
                                                    ownedPaths.remove(replaced.file.id)
                                                }
                                                // ownedPaths maps a file id back to the selection id
                                                // whose cached preview owns it.
                                                ownedPaths[liveFile.id] = key
                                                // Evict the oldest previews while more than 64 are kept or they exceed 32 MiB.
                                                while (true) {
                                                    if (cachedEntries.size <= 64) {
                                                        // Negative sizes count as zero, so they cannot
                                                        // offset larger files in the total.
                                                        val current = cachedEntries.values.sumOf { it.file.size.coerceAtLeast(0L) }
                                                        if (current <= 33554432L) {
                                                            break
                                                        }
                                                    }
                                                    // The first key is evicted on each pass. The entry
                                                    // just added can go too, for example when its file
                                                    // alone exceeds 32 MiB; the loop then stops on the
                                                    // emptied map.
                                                    val oldest = cachedEntries.keys.first()
                                                    val cached = cachedEntries.remove(oldest) ?: break
                                                    if (ownedPaths[cached.file.id] == oldest) {
                                                        ownedPaths.remove(cached.file.id)
                                                    }
                                                    // A preview still in use leaves the cache but is not
                                                    // released here.
                                                    if (!previewCache.isInUse(oldest)) {
                                                        previewCache.release(cached.selection, cached.thumbnail)
                                                    }
                                                    AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_composer event=image_preview_evicted")
                                                }
                                                put(i, key)
                                            }
                                            i = next
                                        }
                                    }
                                    val attachmentItems = attachments.values.map { attachment ->
                                        val file = attachment.file ?: throw IllegalArgumentException("Required value was null.")
                                        val name = file.filename
                                        QbotAttachment(
                                            name = name,
                                            fileType = name.substringAfterLast('.', missingDelimiterValue = "FILE").uppercase(),
                                            size = file.size,
                                            source = TextUtils2.singletonMap("file_id", file.id),
                                            thumbnail = attachment.thumbnail
                                        )
                                    }
                                    val outgoingMessage = QbotOutgoing(
                                        messageUuid,
                                        text,
                                        attachmentItems,
                                        SendStatus.Sending,
                                        quote = state.quote,
                                        imageKeys = images
                                    )
                                    // Logs how many of the message's image keys still have a
                                    // cached preview after eviction.
                                    if (images.isNotEmpty()) {
                                        val previewCount = images.values.count { previewCache.hasPreview(it) }
                                        AppLogger.debugCache("qbot_composer event=message_image_previews count=$previewCount")
                                    }
                                    // The draft is restored on success, and the return skips the
                                    // size-error path below.
                                    holder.startSend(
                                        submission = submission,
                                        outgoing = state.outgoing + outgoingMessage,
                                        restore = true
                                    )
                                    return
                                }
                            }
                            // Reached only when a size limit fails: the send error is set and
                            // nothing is queued.
                            val previous = stateFlow.value
                            val next = previous.copy(sendError = 2131887515)
                            val outgoing = next.outgoing
                            holder.stateFlow.value = next
                            // Notifies when outgoing, enabled, paused, sending or the send request
                            // changed, or when only the text revision changed while a message is
                            // unknown or failed. Here only sendError differs, so onChanged is not
                            // called.
                            if (previous.outgoing == outgoing && previous.enabled == next.enabled && previous.botPaused == next.botPaused && previous.sending == next.sending && previous.sendRequest == next.sendRequest) {
                                if (previous.textRevision != next.textRevision && outgoing.any { it.status.isUnknownOrFailed() }) {
                                    holder.onChanged()
                                }
                            } else {
                                holder.onChanged()
                            }
                        }
                    }
                }
            }

            else -> {
                // Sent messages are pruned before the state is read, then the text revision is
                // bumped by one and the quote is cleared.
                holder.pruneSentMessages()
                val previous = holder.stateHolder.value
                // A new text revision stops any queued submission from matching the draft in the
                // kind 0 lookup.
                val next = previous.copy(textRevision = previous.textRevision + 1L, quote = null)
                holder.stateFlow.value = next
                val previousOutgoing = previous.outgoing
                val outgoing = next.outgoing
                // The revision always differs here, so with the other fields equal, onChanged runs
                // only if some outgoing message is unknown or failed.
                if (previousOutgoing == outgoing && previous.enabled == next.enabled && previous.botPaused == next.botPaused && previous.sending == next.sending && previous.sendRequest == next.sendRequest) {
                    if (previous.textRevision != next.textRevision && outgoing.any { it.status.isUnknownOrFailed() }) {
                        holder.onChanged()
                    }
                } else {
                    holder.onChanged()
                }
                // Restoring a failed send is tried only after the new state is published.
                holder.tryRestoreFailedSend()
            }
        }
    }
}

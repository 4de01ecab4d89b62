/*
 * Holds the chat composer's draft for one bot session (text, quote, attachments, outgoing messages
 * and not-yet-accepted submissions) and publishes it through a state flow. attachSession binds a
 * session, rebuilds that state from the saved draft, then starts item observation and the
 * file-config load. reset saves the draft, increments the generation counter and clears
 * everything. Launched coroutines capture the generation and drop their results once it has moved
 * on. startSend shows an optimistic state and runs the submit; tryRestoreFailedSend can later put
 * a failed message's text, quote and files back into an empty composer, and notifyIfChanged
 * decides which state changes fire onChanged.
 */
package app.cytalio

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.UnexpectedStatusException
import app.startup.AppScope
import app.chat.ui.ComposerUploadCache
import com.alnevio.mobile.core.ui.ConversationAttachmentSelection
import app.chat.ui.EditorAttachment
import app.chat.ui.LoadState
import app.chat.ui.CachedFile as PreparedConversationAttachment
import com.alnevio.mobile.features.qbot.QbotFileConfig
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOutgoing
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSavedAttachment
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import com.alnevio.mobile.features.qbot.QbotSubmission
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ComposerDraftController(
    private val scope: AppScope,
    private val processor: ComposerUploadCache,
    private val sessionProvider: CardActionRef,
    private val context: Context,
    internal val onChanged: ChatViewActions,
) {
    /**
     * The bound session, or null when none is bound; enabling, sending, retrying and watching all
     * require it.
     */
    internal var session: QbotRepository? = null
    internal var draftRecord: DraftSaver? = null
    /**
     * Increased only by reset; any coroutine that captured an older value ignores its own result.
     */
    @JvmField internal var generation = 0L
    /**
     * Set by activate and cleared by reset; while false, updateActive keeps the composer disabled
     * and the item watch drops emissions.
     */
    private var active = false
    private var sendJob: Job? = null
    private var restoreJob: Job? = null
    internal var onDraftListener: ChatViewActions? = null
    /**
     * Ids of the items known when the last send started; passed to the next observeItems call and
     * cleared when that watch ends.
     */
    internal var restoredItemIds: MutableSet<String>? = null
    /**
     * Read once after a send whose submission is no longer tracked, then set to null, so each
     * value excludes known items at most once.
     */
    internal var pendingItemIds: MutableSet<String>? = null

    /** The upload cache the composer's attachments are imported into and released from (the release frames). */
    internal val attachmentProcessor: ComposerUploadCache get() = processor

    internal val stateFlow = MutableStateFlow(QbotComposerState())
    internal val stateHolder = stateFlow.asStateFlow()
    /**
     * Keyed by selection id; map iteration order gives both the display order and the saved order
     * of attachments.
     */
    @JvmField internal val attachments = mutableMapOf<String, UploadSession>()
    /**
     * Given a check for whether an id is still attached and the callback that releases an
     * attachment's cached file.
     */
    internal val pendingReleases =
        PendingReleases({ id -> id in attachments }, ::release)
    /**
     * Submissions still being tracked, keyed by uuid; accepted ones are never restored into it.
     */
    internal val submissions = mutableMapOf<String, QbotSubmission>()
    /** The server's message for the last failed send (QbotActionRunner kind 0), when it gave one. */
    internal val failureMessage = MutableStateFlow<String?>(null)
    /**
     * Latest list emitted by the item watch; startSend snapshots its ids into restoredItemIds.
     */
    private var items: List<QbotItem> = emptyList()

    /**
     * Unlike updateActive, this enables the composer without checking active, since it sets active
     * itself.
     */
    fun activate(isPrimary: Boolean) {
        active = true
        updateState { state ->
            state.copy(enabled = isPrimary && session != null)
        }
    }

    /**
     * Binds a session and merges its saved draft into whatever the user typed meanwhile; throws
     * CancellationException if a reset happened during the fetch or the account gate fails,
     * leaving nothing bound.
     */
    suspend fun attachSession(e: QbotRepository2) {
        // The same session instance only restarts the watch; no draft is reloaded.
        if (session === e) {
            startAttachmentWatch()
            return
        }
        if (session != null && session !== e) {
            reset()
        }
        // Captured before the suspending fetch so a reset during it (generation then differs)
        // aborts the bind.
        val nextGeneration = generation
        val f = e.fetchStatus()
        if (nextGeneration != generation || !e.checkAccountGate()) throw CancellationException("QBot draft owner changed")
        session = e
        draftRecord = f
        if (f != null) {
            val durableDraft = f.initialDraft
            val keptSubmissions = submissions
            val keptAttachments = attachments
            // A saved attachment with a local path gets a File URI and a prepared copy; without
            // one it keeps only its saved URI and has no pendingRequest.
            durableDraft.attachments.forEach { saved ->
                val file = saved.path?.let(::File)
                val imageUri = file?.toUri() ?: saved.uri.toUri()
                keptAttachments[saved.id] = UploadSession(
                    client = ConversationAttachmentSelection(uri = imageUri, id = saved.id),
                    botId = "restored",
                    uploadKey = saved.uploadKey,
                ).apply {
                    pendingRequest = file?.let {
                        PreparedConversationAttachment(
                            file = it,
                            name = saved.name,
                            mimeType = saved.mediaType,
                            isImage = saved.image,
                        )
                    }
                    this.file = saved.file
                    thumbnail = saved.thumbnail
                    // Ready only when a bot-side file was saved; otherwise the upload must be
                    // retried, so it shows Failed.
                    setState(
                        if (saved.file != null) {
                            LoadState.Ready
                        } else {
                            LoadState.Failed
                        },
                    )
                }
            }
            // Only unaccepted submissions come back, as deep copies.
            durableDraft.submissions
                .filterNot(QbotSubmission::accepted)
                .forEach { submission -> keptSubmissions[submission.uuid] = submission.deepCopy() }
            // Text edited before the saved draft arrived wins over the saved text and quote.
            val edited = stateHolder.value.textRevision != 0L
            val merged = stateHolder.value
            // Outgoing items without a kept submission are dropped; Sending or Unknown become
            // Failed because no send is running after a restore.
            val outgoing = durableDraft.outgoing.filter { item -> item.uuid in keptSubmissions }.map { item ->
                if (item.status == SendStatus.Sending || item.status == SendStatus.Unknown) item.copy(status = SendStatus.Failed) else item
            }
            stateFlow.value = merged.copy(
                text = if (edited) merged.text else durableDraft.text,
                textRevision = if (edited) 1L + maxOf(merged.textRevision, durableDraft.textRevision) else durableDraft.textRevision,
                outgoing = outgoing,
                quote = if (edited) merged.quote else durableDraft.quote,
            )
            val activeSession = session
            if (activeSession != null) {
                val currentGeneration = generation
                // Images that have a bot file and a local copy but no thumbnail get one
                // regenerated, tagged with the current generation.
                for ((selectionId, upload) in keptAttachments) {
                    val request = upload.pendingRequest
                    if (request != null && upload.file != null && request.isImage && upload.thumbnail == null) {
                        upload.setState(LoadState.Preparing)
                        upload.job = scope.launch(block = QbotArtifactThumbnailCoroutine(context, request, upload, currentGeneration, this, selectionId, activeSession))
                    }
                }
            }
            publishState()
            // A failed item counts as already returned to the draft only when the composer shows
            // exactly its text, quote and revision, and the attachment ids match.
            keptSubmissions.values.forEach { submission ->
                val item = stateHolder.value.outgoing.find { outgoing -> outgoing.uuid == submission.uuid } ?: return@forEach
                val currentState = stateHolder.value
                if (!item.status.isUnknownOrFailed() ||
                    submission.textRevision != currentState.textRevision ||
                    item.text != currentState.text ||
                    item.quote != currentState.quote ||
                    submission.attachmentIds != keptAttachments.keys
                ) {
                    return@forEach
                }
                submission.returnedToDraft = true
            }
            // Skipped when the user typed first, so their text is never replaced by a failed
            // message.
            if (!edited) tryRestoreFailedSend()
            onChanged.invoke()
        }
        startAttachmentWatch()
        val configGeneration = generation
        // The loader gets the generation so its result is discarded if the session changes first.
        scope.launch { ComposerFileConfigLoader(e, configGeneration, this@ComposerDraftController).load() }
    }

    /** The bot's file settings (ComposerFileConfigLoader) while [sessionGeneration] is current: may files be attached. */
    fun applyFileConfig(sessionGeneration: Long, config: QbotFileConfig) {
        if (generation != sessionGeneration) return
        updateState { it.copy(filesEnabled = config.enabled) }
    }

    /** No file settings could be had for [sessionGeneration]: no files are attached. */
    fun clearFileConfig(sessionGeneration: Long) {
        if (generation != sessionGeneration) return
        updateState { it.copy(filesEnabled = false) }
    }

    /** [attachSession] under the name its suspension frame calls it. */
    suspend fun refreshToken(session: QbotRepository) = attachSession(session)

    /**
     * saveDraft runs first, while draftRecord is still set, so the last state is queued before the
     * record is dropped.
     */
    fun reset() {
        saveDraft()
        // Invalidates every pending coroutine before anything is cleared.
        generation += 1L
        sendJob?.cancel()
        restoreJob?.cancel()
        // Captured before draftRecord is nulled, so the release coroutine still has a record to
        // release through.
        val previousDraft = draftRecord
        val previousAttachments = attachments.values.toList()
        previousAttachments.forEach { it.job?.cancel() }
        attachments.clear()
        // NonCancellable so the cached copies are still released even though the jobs above were
        // cancelled.
        scope.launch(NonCancellable) {
            previousAttachments.forEach { uploads ->
                uploads.pendingRequest?.file?.let { previousDraft?.releaseAttachment(it) }
            }
        }
        pendingReleases.releaseAll()
        draftRecord = null
        submissions.clear()
        items = emptyList()
        restoredItemIds = null
        pendingItemIds = null
        active = false
        session = null
        stateFlow.value = QbotComposerState()
        onChanged.invoke()
    }

    /**
     * Once the user edits, failed messages already put back into the draft leave the outgoing list
     * and their submissions are forgotten; returns early when none qualify.
     */
    fun pruneSentMessages() {
        val removed = stateHolder.value.outgoing
            .filter { it.status.isUnknownOrFailed() && submissions[it.uuid]?.returnedToDraft == true }
            .mapTo(mutableSetOf()) { it.uuid }
        if (removed.isEmpty()) return
        removed.forEach { submissions.remove(it) }
        updateState { it.copy(outgoing = it.outgoing.filter { message -> message.uuid !in removed }) }
        AppLogger.infoSend("qbot_composer event=returned_draft_edited count=${removed.size}")
    }

    fun buildAttachmentItems(): List<EditorAttachment> {
        // Example: restored attachments all share botId "restored", so while one regenerates its
        // thumbnail (Preparing), the Ready restored ones also display Preparing.
        val checkingBotIds = attachments.values
            .filter { it.state == LoadState.Preparing }
            .mapTo(mutableSetOf(), UploadSession::botId)
        return attachments.values
            .map { state ->
                val client = state.pendingRequest
                val botFile = state.file
                val displayState = if (state.state == LoadState.Ready && state.botId in checkingBotIds) {
                    LoadState.Preparing
                } else {
                    state.state
                }
                EditorAttachment(
                    id = state.client.id,
                    uri = state.client.uri,
                    name = botFile?.filename ?: client?.name ?: "…",
                    mimeType = botFile?.contentType ?: client?.mimeType.orEmpty(),
                    size = botFile?.size ?: client?.file?.length(),
                    isImage = client?.isImage == true ||
                        state.client.uri != Uri.EMPTY && botFile != null && botFile.contentType.startsWith("image/"),
                    status = displayState,
                )
            }
    }

    /**
     * Failed and unknown messages are left out; the rest get local preview URIs resolved from
     * their image keys.
     */
    fun withResolvedPreviews(): List<QbotOutgoing> =
        stateHolder.value.outgoing
            .filterNot { it.status.isUnknownOrFailed() }
            .map { item ->
                item.copy(
                    localImageUris = pendingReleases.resolveLocalUris(
                        item.imageKeys,
                        item.attachments,
                        true,
                    ),
                )
            }

    fun saveDraft() {
        // Without a draft record nothing is saved.
        val recorder = draftRecord ?: return
        val state = stateHolder.value
        recorder.queueDraft(
            QbotSavedDraft(
                text = state.text,
                textRevision = state.textRevision,
                quote = state.quote,
                attachments = attachments.values.map { item ->
                    QbotSavedAttachment(
                        id = item.client.id,
                        uri = item.client.uri.toString(),
                        uploadKey = item.uploadKey,
                        path = item.pendingRequest?.file?.path,
                        name = item.pendingRequest?.name.orEmpty(),
                        mediaType = item.pendingRequest?.mimeType.orEmpty(),
                        image = item.pendingRequest?.isImage == true,
                        file = item.file,
                        thumbnail = item.thumbnail,
                    )
                },
                submissions = submissions.values.map(QbotSubmission::deepCopy),
                outgoing = state.outgoing.map { it.copy(imageKeys = emptyMap(), localImageUris = emptyMap()) },
            ),
        )
    }

    /**
     * Does nothing without the attachment or a bound session; the upload's error, if any, goes to
     * AttachmentTask with kind 1.
     */
    fun retryAttachment(attachmentId: String) {
        val state = attachments[attachmentId] ?: return
        val activeSession = session ?: return
        val currentGeneration = generation
        val recorder = draftRecord
        state.setState(LoadState.Preparing)
        // Started lazily so state.job is assigned before the body runs, which the identity check
        // in finally relies on.
        state.job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                activeSession.uploadAttachment(state, recorder)?.let { error ->
                    AttachmentTask(currentGeneration, this@ComposerDraftController, attachmentId, state, error, 1)()
                }
            } finally {
                // Clears the job only if no newer retry replaced it.
                currentCoroutineContext()[Job]?.let { job ->
                    if (state.job === job) state.job = null
                }
                // Republishes only when no reset happened and the same attachment object is still
                // in the map.
                if (generation == currentGeneration && attachments[attachmentId] === state) {
                    publishState()
                }
            }
        }.also(Job::start)
        // Publishes at once so the Preparing state is visible before the upload finishes.
        publishState()
    }

    fun publishState() {
        updateState { it.copy(attachments = buildAttachmentItems()) }
    }

    fun setQuote(quote: QbotQuote) {
        // Ignored with no session or while the bot is paused; otherwise the revision and focus
        // counters each go up by one and any send error is cleared.
        if (session == null || stateHolder.value.botPaused) return
        pruneSentMessages()
        updateState {
            it.copy(
                quote = quote,
                sendError = null,
                textRevision = it.textRevision + 1L,
                focusRequest = it.focusRequest + 1L,
            )
        }
    }

    fun startAttachmentWatch() {
        val activeSession = session ?: return
        // Only one watch runs at a time; a call while it is active does nothing.
        if (restoreJob?.isActive == true) return
        val currentGeneration = generation
        restoreJob = scope.launch {
            try {
                activeSession.observeItems(restoredItemIds.orEmpty()).collect { configFiles ->
                    if (generation != currentGeneration || session !== activeSession || !active) return@collect
                    items = configFiles
                    sessionProvider.invoke(configFiles)
                    onChanged.invoke()
                }
            } finally {
                // The item ids from the last send affect only the first watch started after it.
                restoredItemIds = null
            }
        }
    }

    fun releaseAttachmentFile(
        recorder: DraftSaver?,
        clientFile: ConversationAttachmentSelection,
        botFile: PreparedConversationAttachment?,
    ) {
        // Only the prepared copy's file is released, and only when a draft record is given; it
        // runs on the IO dispatcher and cannot be cancelled.
        scope.launch(NonCancellable + Dispatchers.IO) {
            botFile?.file?.let { recorder?.releaseAttachment(it) }
        }
    }

    /**
     * The release callback handed to pendingReleases; it uses whichever draft record is current
     * when it runs.
     */
    private fun release(selection: ConversationAttachmentSelection, prepared: PreparedConversationAttachment?) {
        releaseAttachmentFile(draftRecord, selection, prepared)
    }

    fun removeAttachment(id: String) {
        val state = attachments.remove(id) ?: return
        pruneSentMessages()
        // When pendingReleases defers the release, nothing more happens here; otherwise a running
        // upload is cancelled and an idle attachment has its file released.
        if (!pendingReleases.deferRelease(id)) {
            if (state.job?.isActive == true) {
                state.job?.cancel()
            } else {
                releaseAttachmentFile(draftRecord, state.client, state.pendingRequest)
            }
        }
        publishState()
        // Removing the last attachment may leave the composer empty, which lets a failed send come
        // back.
        tryRestoreFailedSend()
    }

    fun restoreFailedSubmission(
        state: QbotComposerState,
        submission: QbotSubmission,
        cleared: QbotClearedDraft?,
    ): QbotComposerState {
        // Returns the state unchanged unless the composer still has the revision recorded when it
        // was cleared, holds no attachments, and the message is still listed.
        if (cleared == null || state.textRevision != cleared.revision) return state
        if (attachments.isNotEmpty()) return state
        val item = state.outgoing.find { it.uuid == submission.uuid } ?: return state
        val localPreviews = pendingReleases.resolveLocalUris(item.imageKeys, item.attachments, true)
        // zip pairs ids with files and stops at the shorter list; each id reuses the session
        // cleared at send time if there is one, or else becomes a Ready attachment previewed from
        // the local URI at the same index.
        submission.attachmentIds.zip(submission.files).forEachIndexed { index, (id, file) ->
            val client = cleared.attachments[id] ?: ConversationAttachmentSelection(
                uri = localPreviews[index]?.firstOrNull()?.toUri() ?: Uri.EMPTY,
                id = id,
            ).let { selection ->
                UploadSession(
                    client = selection,
                    botId = "restored",
                ).apply {
                    this.file = file
                    setState(LoadState.Ready)
                }
            }
            attachments[id] = client
        }
        // Example: state revision 7 gives the submission and the returned state revision 8, which
        // marks the submission as matching the composer.
        submission.textRevision = state.textRevision + 1L
        submission.returnedToDraft = true
        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_composer event=failed_draft_restored")
        return state.copy(
            text = item.text,
            quote = item.quote,
            textRevision = submission.textRevision,
            attachments = buildAttachmentItems(),
        )
    }

    /**
     * Runs only while nothing is sending, no external flow is open and the composer is empty; it
     * restores the latest failed or unknown message not yet returned to the draft.
     */
    fun tryRestoreFailedSend() {
        val current = stateHolder.value
        if (current.sending || current.externalFlow || current.text.isNotEmpty() || current.quote != null || attachments.isNotEmpty()) return
        val item = current.outgoing.findLast { message ->
            message.status.isUnknownOrFailed() && submissions[message.uuid]?.returnedToDraft == false
        } ?: return
        val submission = submissions[item.uuid] ?: return
        val expected = stateHolder.value
        // The cleared draft carries the current revision, so the revision check in
        // restoreFailedSubmission passes.
        val restored = restoreFailedSubmission(expected, submission, QbotClearedDraft(expected.textRevision, emptyMap()))
        stateFlow.value = restored
        saveDraft()
        notifyIfChanged(expected, restored)
    }

    /**
     * Also requires active; a primary composer restarts the item watch.
     */
    fun updateActive(isPrimary: Boolean) {
        updateState { state ->
            state.copy(enabled = isPrimary && session != null && active)
        }
        if (isPrimary) {
            startAttachmentWatch()
        }
    }

    fun setPaused(paused: Boolean) {
        // Same value: no update and no log.
        if (stateHolder.value.botPaused == paused) return
        updateState { it.copy(botPaused = paused) }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_composer event=lifecycle_changed paused=$paused")
    }

    /**
     * With restore, the composer is cleared and its attachment sessions are moved aside so a
     * failed send can bring them back.
     */
    fun startSend(
        submission: QbotSubmission,
        outgoing: List<QbotOutgoing>,
        restore: Boolean,
    ) {
        submission.returnedToDraft = false
        // Snapshots the known item ids for the next item watch.
        restoredItemIds = items.mapTo(mutableSetOf(), QbotItem::itemId)
        val restoredAttachments = if (restore) {
            attachments.toMap().also { attachments.clear() }
        } else {
            emptyMap()
        }
        val currentRevision = stateHolder.value.textRevision
        updateState { current ->
            current.copy(
                sending = true,
                sendRequest = current.sendRequest + 1L,
                outgoing = outgoing,
                sendError = null,
                text = if (restore) "" else current.text,
                attachments = if (restore) emptyList() else current.attachments,
                textRevision = if (restore) currentRevision + 1L else current.textRevision,
                quote = if (restore) null else current.quote,
            )
        }
        val optimistic = stateHolder.value
        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_composer event=optimistic_shown")
        // A cleared draft is recorded only when the composer is empty after the optimistic update;
        // otherwise a failure never restores into it.
        val clearedDraft = if (
            optimistic.text.isEmpty() &&
            optimistic.quote == null &&
            attachments.isEmpty()
        ) {
            QbotClearedDraft(
                revision = optimistic.textRevision,
                attachments = restoredAttachments,
            )
        } else {
            null
        }
        val activeSession = session ?: return
        val currentGeneration = generation
        val recorder = draftRecord
        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_composer event=submit_started")
        sendJob = scope.launch {
            // The submission is recorded first, so a failed send can be retried from the saved draft.
            recorder?.upsertSubmission(submission)
            // The submit (SubmitCoroutine2): the body admitted, the outgoing item then marked accepted
            // (QbotDispatchTask kind 0) or failed and given back (QbotActionRunner kind 0).
            submitCoroutine(currentGeneration, activeSession, submission, clearedDraft, recorder)
            // Results are ignored after a reset or a session change.
            if (generation != currentGeneration || session !== activeSession) return@launch
            when {
                // If the submission is no longer tracked, the item list is refreshed once,
                // excluding the pending ids; otherwise the draft is saved with the still-tracked
                // submission.
                submission.uuid !in submissions -> pendingItemIds?.let { known ->
                    pendingItemIds = null
                    activeSession.refreshItems(snapshot = false, excludeKnownItems = known)
                }
                else -> saveDraft()
            }
            recorder?.finishSubmission(submission.uuid)
            // The send is over: the composer may send again.
            updateState { it.copy(sending = false) }
            tryRestoreFailedSend()
        }
    }

    /**
     * Every change made through here goes through notifyIfChanged.
     */
    private fun updateState(make: (QbotComposerState) -> QbotComposerState) {
        val oldState = stateHolder.value
        val newState = make(oldState)
        stateFlow.value = newState
        notifyIfChanged(oldState, newState)
    }

    /**
     * Changes to text, quote or attachments alone never fire onChanged.
     */
    private fun notifyIfChanged(oldState: QbotComposerState, newState: QbotComposerState) {
        // A revision change alone notifies only while some outgoing message is unknown or failed.
        if (oldState.outgoing != newState.outgoing ||
            oldState.enabled != newState.enabled ||
            oldState.botPaused != newState.botPaused ||
            oldState.sending != newState.sending ||
            oldState.sendRequest != newState.sendRequest ||
            oldState.textRevision != newState.textRevision &&
            newState.outgoing.any { it.status.isUnknownOrFailed() }
        ) {
            onChanged.invoke()
        }
    }
}

/** Deletes an attachment's cached copy in the upload cache (and the local copy the app made of it), as its import's discard does. */
internal suspend fun ComposerUploadCache.releaseCachedFile(selection: ConversationAttachmentSelection, cachedFile: PreparedConversationAttachment?) =
    discardDocument(app.chat.ui.ImportRequest(selection.uri, selection.ownedPath), cachedFile)

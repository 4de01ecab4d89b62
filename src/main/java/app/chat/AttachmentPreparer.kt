/*
 * Runs one preparation coroutine per draft id and publishes each draft's status through a
 * StateFlow. prepareAttachments compares the incoming drafts with the stored ones under `lock`. It
 * cancels ids that are gone, gives each new or changed draft a fresh attempt number, and marks it
 * PENDING. It then launches lazy jobs outside the lock. A job writes its result only while its
 * attempt is still current, so a newer call, a retry or cancelPending leaves older results
 * unpublished. cancelPending clears everything, and retry restarts one file draft while keeping
 * the others.
 */
package app.chat

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.diagnostics.AppLogger

/**
 * Asynchronously prepares attachment drafts and reports status.
 */
internal class AttachmentPreparer(
    private val scope: CoroutineScope,
    private val draftStore: ImagePreparationCoroutine,
    private val fileStore: SectionLoader,
    private val uploader: Any
) {
    /**
     * Guards drafts, attemptIndex, jobs and writes to _state. The launched coroutines take it too
     * when they publish.
     */
    internal val lock = Any()
    /**
     * Is never reset, even by cancelPending, so an attempt number is never reused and a late
     * result from a cancelled job cannot match a newer attempt.
     */
    private val sequence = AtomicLong(0)
    /**
     * Holds the last draft accepted per id. Equality against the incoming draft decides whether
     * that id restarts.
     */
    internal val drafts = mutableMapOf<String, AttachmentSourceProvider>()
    internal val attemptIndex = mutableMapOf<String, Long>()
    internal val jobs = mutableMapOf<String, Job>()
    private val _state = MutableStateFlow(ConversationAttachmentPreparationState())
    val state: StateFlow<ConversationAttachmentPreparationState> = _state.asStateFlow()

    // What FileCacheSync reads: the remote target the file drafts were prepared for, and the
    // published preparations.
    internal var cachedValue: app.model.RemoteFilePreparationTarget? = null
    /**
     * Returns the same _state instance that `state` wraps read-only.
     */
    internal val stateFlow: MutableStateFlow<ConversationAttachmentPreparationState> get() = _state

    fun cancelPending() {
        synchronized(lock) {
            // Read before clearing so the log reports how many jobs were cancelled.
            val size = jobs.size
            jobs.values.forEach { it.cancel() }
            jobs.clear()
            drafts.clear()
            attemptIndex.clear()
            // Once attemptIndex is emptied, any job still finishing sees null for its id and drops
            // its result.
            _state.value = ConversationAttachmentPreparationState()
            if (size > 0) {
                AppLogger.logApp("attachment prepare-cancel active_count=$size")
            }
        }
    }

    /** A file draft's preparation starts again (the host's onRetryFileDraft, BoundCallback). */
    fun retry(draft: ConversationFileDraft) {
        // Removing the stored draft first makes it compare unequal in prepareAttachments, so it
        // gets a new attempt even if the draft is unchanged. The file list leaves out this id and
        // then appends the draft at the end.
        val (images, files) = synchronized(lock) {
            drafts.remove(draft.id)
            drafts.values.filterIsInstance<Image>().map { it.draft } to
                drafts.values.filterIsInstance<FileDraftState>().map { it.draft }.filter { it.id != draft.id }
        }
        // Runs after the lock is released; prepareAttachments takes it on its own.
        prepareAttachments(images, files + draft)
    }

    // No file holds `sync`'s body; written as the log of the drafts handed in (a guess).
    private fun sync(imageDrafts: List<ConversationImageDraft>, fileDrafts: List<ConversationFileDraft>) {
        AppLogger.logApp("attachment prepare-sync images=${imageDrafts.size} files=${fileDrafts.size}")
    }

    fun prepareAttachments(
        imageDrafts: List<ConversationImageDraft>,
        fileDrafts: List<ConversationFileDraft>
    ) {
        sync(imageDrafts, fileDrafts)
        // A later put overwrites an earlier one, so if ids repeat, the last draft wins and a file
        // draft replaces an image draft with the same id.
        val next = buildMap<String, AttachmentSourceProvider> {
            imageDrafts.forEach { put(it.id, Image(it)) }
            fileDrafts.forEach { put(it.id, FileDraftState(it)) }
        }
        val started = mutableListOf<Pair<String, AttachmentSourceProvider>>()
        synchronized(lock) {
            // Ids that are stored but absent from the new set; their jobs, drafts, attempts and
            // status entries are all dropped.
            val removed = drafts.keys - next.keys
            removed.forEach { id ->
                jobs.remove(id)?.cancel()
                drafts.remove(id); attemptIndex.remove(id)
            }
            val states = _state.value.entries.toMutableMap()
            removed.forEach { states.remove(it) }
            next.forEach { (id, draft) ->
                if (drafts[id] != draft) {
                    jobs.remove(id)?.cancel()
                    drafts[id] = draft
                    // For example, if the counter is at 4, two changed drafts get attempts 5 and 6
                    // in iteration order.
                    val attempt = sequence.incrementAndGet()
                    attemptIndex[id] = attempt
                    states[id] = AttachmentPreparationEntry(draft.getAttachmentSource(), AttachmentPreparationState.PENDING)
                    started += id to draft
                    AppLogger.logApp("attachment prepare-start kind=${draft.getAttachmentSource().name.lowercase()} attempt=${attemptIndex.getValue(id)}")
                }
            }
            // Publishes the removals and the new PENDING entries together.
            _state.value = ConversationAttachmentPreparationState(states)
        }
        started.forEach { (id, draft) ->
            val attempt = synchronized(lock) { attemptIndex[id] } ?: return@forEach
            // Started lazily so the job is recorded in jobs, or cancelled, before it can run.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                val entry = draft.prepareAttachment(draftStore, fileStore, uploader, attempt)
                synchronized(lock) {
                    // Results of a superseded attempt are dropped.
                    if (attemptIndex[id] == attempt) {
                        _state.value = ConversationAttachmentPreparationState(_state.value.entries + (id to entry))
                    }
                }
            }
            // If another call replaced the draft or its attempt in the meantime, the job is
            // cancelled before it starts and never publishes.
            synchronized(lock) { if (drafts[id] == draft && attemptIndex[id] == attempt) { jobs[id] = job } else { job.cancel() } }
            job.start()
        }
    }
}

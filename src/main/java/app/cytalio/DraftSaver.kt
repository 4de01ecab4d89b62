package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSavedDraft
import com.alnevio.mobile.features.qbot.QbotSubmission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Saves the draft in a single background job at a time; lock guards every mutable field.
 */
class DraftSaver(
    val initialDraft: QbotSavedDraft,
    val scope: CoroutineScope,
    val repository: QbotDraftSaveCoroutine
) {
    var requestedVersion = 0L
    var completedVersion = 0L
    var job: Job? = null
    var failure: Exception? = null
    var cancelled: Boolean = false
    var closed: Boolean = false
    val lock = Any()
    var draft = initialDraft

    /**
     * Keeps joining until no save is pending or the saver is closed, so saves requested during a
     * join are waited for too. A recorded failure is rethrown.
     */
    suspend fun joinUntilIdle() {
        while (true) {
            val coroutine = synchronized(lock) {
                if (closed) {
                    null
                } else {
                    ensureStarted()
                    job
                }
            } ?: return
            coroutine.join()
            synchronized(lock) { failure }?.let { throw it }
        }
    }

    /** Waits for the pending saves, so an attachment is released only once the saved draft no longer needs it (the release frames). */
    suspend fun awaitRelease() = joinUntilIdle()

    /** [awaitRelease] under the name the deferred release's frame calls it. */
    suspend fun awaitSubmit() = joinUntilIdle()

    /**
     * Closes the saver for good and resets the draft and the failure before cancelling, so no new
     * job can start once this returns.
     */
    suspend fun cancelAndJoin() {
        val coroutine = synchronized(lock) {
            cancelled = true
            closed = true
            draft = QbotSavedDraft()
            failure = null
            job
        } ?: return
        coroutine.cancelAndJoin()
    }

    /** Replaces the draft to save and starts a save, unless the saver is closed. */
    fun queueDraft(next: QbotSavedDraft) = update { next }

    /** Records a submission in the saved draft (replacing one with the same uuid) before it is sent. */
    fun upsertSubmission(submission: QbotSubmission) = update { current ->
        current.copy(submissions = current.submissions.filterNot { it.uuid == submission.uuid } + submission.deepCopy())
    }

    /** Drops a finished submission from the saved draft. */
    fun finishSubmission(uuid: String) = update { current ->
        current.copy(submissions = current.submissions.filterNot { it.uuid == uuid })
    }

    /**
     * Deletes an attachment's local copy once the composer lets it go; a file the saved draft still
     * names is kept (the next save removes the draft's copies it no longer holds).
     */
    suspend fun releaseAttachment(file: File) {
        val kept = synchronized(lock) { draft.attachments.any { it.path == file.path } }
        if (!kept) withContext(Dispatchers.IO) { file.delete() }
    }

    private fun update(change: (QbotSavedDraft) -> QbotSavedDraft) {
        synchronized(lock) {
            if (closed) return
            draft = change(draft)
            requestedVersion += 1L
            ensureStarted()
        }
    }

    // Must be called while holding lock.
    fun ensureStarted() {
        if (closed) return
        val coroutine = job
        // Returns early while a job is active, so two saves never run at once.
        if (coroutine != null && coroutine.isActive) return
        // Nothing is pending once the completed version equals the requested version.
        if (this@DraftSaver.completedVersion == this@DraftSaver.requestedVersion) return
        this.failure = null
        // The job is launched lazily and started only after this point; it is stored while the
        // lock is still held.
        val started = scope.launch(start = CoroutineStart.LAZY, block = { DraftSaveJob(this@DraftSaver) })
        started.start()
        this.job = started
    }
}

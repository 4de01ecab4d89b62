/*
 * Keeps the notices shown during a voice call in two state flows: active prompts, which stay until
 * removed, and passing notices, which expire after five seconds. post trims a notice, drops blank
 * or already-seen ids, and then either promotes it to the active list or queues it as a passing
 * notice. Every id that is accepted is recorded in a bounded seen-set, so a repeat post of the
 * same id is reported as handled without showing it twice. Passing notices are capped at three,
 * and each one owns an expiry job on the host scope that removes it when it finishes.
 */
package app.voice4

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RealtimeVoiceSystemNoticeStore(
    private val host: CoroutineScope,
) {
    private val onNoticePosted: () -> Unit = {}
    /**
     * Guards the id sets and both notice lists against the expiry jobs that run on the host scope.
     */
    private val lock = Any()
    /**
     * Cap on passing notices; older ones are dropped first.
     */
    private val maxPending = 3
    /**
     * While this set is empty, post refuses every notice.
     */
    private val knownIds = linkedSetOf<String>()
    /**
     * Ids already posted or activated, in insertion order so that the oldest can be evicted first.
     */
    private val dismissedIds = linkedSetOf<String>()
    private val pendingNotices = MutableStateFlow<List<SystemNotice>>(emptyList())
    val pendingNoticesState: StateFlow<List<SystemNotice>> = pendingNotices.asStateFlow()
    private val activeNotices = MutableStateFlow<List<SystemNotice>>(emptyList())
    val activeNoticesState: StateFlow<List<SystemNotice>> = activeNotices.asStateFlow()
    /** What the voice call shows: the active prompts, then the passing notices. */
    val uiState: Flow<List<SystemNotice>> = combine(activeNotices, pendingNotices) { active, pending -> active + pending }
    /**
     * One pending removal job per passing notice id.
     */
    private val expiryJobs = mutableMapOf<String, Job>()
    private val conversationIdBySession = mutableMapOf<String, String>()
    private val answeredIds = mutableSetOf<String>()
    private val pendingAnswers = mutableMapOf<String, ToolDecision>()
    /** Titles of the known sessions, by trimmed session id. */
    private val sessionTitles = mutableMapOf<String, String>()

    /** Whether the voice conversation knows any session; push notices are posted here only then. */
    val hasKnownSessions: Boolean
        get() = synchronized(lock) { knownIds.isNotEmpty() }

    /** The known title of that session, or null when the id is blank or the session has none. */
    fun sessionTitle(sessionId: String?): String? {
        val id = sessionId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return synchronized(lock) { sessionTitles[id] }
    }

    /**
     * Cancels every expiry job and empties the lists and maps, but leaves knownIds as it is, so
     * hasKnownSessions keeps its value.
     */
    fun clear() {
        expiryJobs.values.forEach { it.cancel() }
        expiryJobs.clear()
        pendingNotices.value = emptyList()
        activeNotices.value = emptyList()
        dismissedIds.clear()
        conversationIdBySession.clear()
        answeredIds.clear()
        pendingAnswers.clear()
        sessionTitles.clear()
    }

    /**
     * Returns false when the id or message is blank after trimming, or when no session is known.
     * Returns true both when the notice is shown and when its id was already seen.
     */
    fun post(notice: SystemNotice): Boolean {
        val noticeId = notice.id.trim()
        val message = notice.message.trim()
        if (noticeId.isEmpty() || message.isEmpty()) return false
        val normalized = SystemNotice(
            id = noticeId,
            message = message,
            kind = notice.kind,
            executionType = notice.executionType,
            sessionID = notice.sessionID?.trim()?.takeIf { it.isNotEmpty() },
            sourceEventID = notice.sourceEventID?.trim()?.takeIf { it.isNotEmpty() },
            localizationKey = notice.localizationKey,
        )
        var activated = false
        synchronized(lock) {
            if (knownIds.isEmpty()) {
                return false
            }
            if (dismissedIds.contains(normalized.id)) {
                return true
            }
            // The session id is already trimmed, or null, at this point; null becomes empty so
            // that the check below treats it as having no session.
            val sessionID = normalized.sessionID?.trim() ?: ""
            val missingSource = normalized.sourceEventID.isNullOrBlank()
            val kind = normalized.kind
            // Prompts tied to a session stay until answered; everything else expires
            val isPrompt = kind == SessionEventType.NEEDS_INPUT ||
                kind == SessionEventType.PLAN_REVIEW ||
                kind == SessionEventType.APPROVAL ||
                kind == SessionEventType.PENDING_INTERACTION
            // A pending interaction only needs a session id, while the other prompt kinds also
            // need a source event. For example, an approval that has a session but no source event
            // falls through and expires as a passing notice.
            if (isPrompt && sessionID.isNotEmpty() &&
                (kind == SessionEventType.PENDING_INTERACTION || !missingSource)
            ) {
                promoteToActive(normalized)
                activated = true
            } else {
                enqueueTransient(normalized)
            }
        }
        onNoticePosted()
        logActivity(normalized, activated)
        return true
    }

    /**
     * Unlike post, this does not trim the id, does not check known sessions, and does not lock; it
     * returns false only for an id that has already been seen.
     */
    fun activate(notice: SystemNotice): Boolean {
        val noticeId = notice.id
        if (dismissedIds.contains(noticeId)) return false
        activeNotices.value = activeNotices.value + notice
        rememberDismissed(noticeId)
        return true
    }

    /**
     * The lookup uses the trimmed session id, matching the way ids are normalized elsewhere.
     */
    fun getConversationId(sessionID: String): String? = synchronized(lock) {
        conversationIdBySession[sessionID.trim()]
    }

    private fun promoteToActive(notice: SystemNotice) {
        activeNotices.value = activeNotices.value + notice
        rememberDismissed(notice.id)
    }

    /**
     * Example: with A, B and C pending, posting D keeps B, C and D, and A's expiry job is
     * cancelled because A is no longer listed.
     */
    private fun enqueueTransient(notice: SystemNotice) {
        val merged = pendingNotices.value + notice
        val kept = merged.takeLast(maxPending)
        merged.asSequence()
            .map(SystemNotice::id)
            .filterNot { id -> kept.any { it.id == id } }
            .forEach(::cancelExpiryJob)
        pendingNotices.value = kept
        rememberDismissed(notice.id)
        scheduleExpiry(notice.id)
    }

    /**
     * Any earlier job for the same id is cancelled first, so a re-queued id restarts its
     * five-second timer.
     */
    private fun scheduleExpiry(noticeId: String) {
        cancelExpiryJob(noticeId)
        expiryJobs[noticeId] = host.launch {
            delay(5_000L)
            // The removal takes the lock because it runs on the host scope, concurrently with
            // post.
            synchronized(lock) {
                expiryJobs.remove(noticeId)
                pendingNotices.value = pendingNotices.value
                    .filterNot { it.id == noticeId }
            }
        }
    }

    private fun cancelExpiryJob(noticeId: String) {
        expiryJobs.remove(noticeId)?.cancel()
    }

    private fun rememberDismissed(
        noticeId: String,
    ) {
        dismissedIds += noticeId
        // Bounds the seen-set at 512 ids; once an id is evicted, a later post of that id is shown
        // again.
        while (dismissedIds.size > 512) {
            dismissedIds.remove(dismissedIds.first())
        }
    }

    private fun logActivity(
        notice: SystemNotice,
        activated: Boolean,
    ) {
        // Logs the kind in lower case together with whether the notice became an active prompt.
        AppLogger.infoVoice(
            "realtime_voice_system_notice_posted kind=${notice.kind.name.lowercase()} " +
                "pending=$activated",
        )
    }

}

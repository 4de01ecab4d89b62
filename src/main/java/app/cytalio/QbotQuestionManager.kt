/*
 * Keeps per-item draft answers for qbot questions and permission prompts and turns them into
 * submissions over the current connection. Callers edit answers with updateDraftAnswer, then
 * either confirm them question by question with confirmQuestion or fire an action with
 * handleAction. Both of those can reach submitAction, which marks the draft Submitting, launches a
 * job on appScope and sets it back to Idle when the call ends. Drafts live in mutable sessions and
 * are copied to the drafts flow by publishDrafts after each change. A generation counter, bumped
 * by reset, lets late results from a replaced connection be dropped.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.voice4.canSkipQuestion
import app.voice4.canSubmitAction
import app.voice4.isQuestionAnswered
import app.voice4.isQuestionComplete
import app.voice4.isReadyToSubmit
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QbotQuestionManager(
    private val appScope: CoroutineScope,
    private val qbotTracker: QbotRepository,
    private val qbotRepository: QbotRepository,
    private val voiceRepository: QbotRepository
) {
    /**
     * Set by start and cleared by reset. Submissions return without doing anything while it is
     * null, and updateAvailability treats null as unavailable.
     */
    private var connection: QbotConnection? = null

    /** Incremented when the connection resets to reject stale async results. */
    private var generation = 0
    /**
     * Snapshot of every session's draft keyed by item ID. publishDrafts rebuilds it whole, so a
     * session edited without that call stays unseen by collectors.
     */
    private val _drafts = MutableStateFlow<Map<String, QbotDraftState>>(emptyMap())
    val drafts: StateFlow<Map<String, QbotDraftState>> = _drafts.asStateFlow()

    /** Global error message (string resource ID) not attached to a specific draft. */
    private val _errors = MutableStateFlow<Int?>(null)
    val errors: StateFlow<Int?> = _errors.asStateFlow()

    /** Active draft sessions keyed by item ID, each owning its submission job. */
    private val sessions = mutableMapOf<String, QbotDraftSession>()

    /** Reported availability for permission and question items; null until reported. */
    private val _availability = MutableStateFlow<Boolean?>(null)
    val availability: StateFlow<Boolean?> = _availability.asStateFlow()
    /** Availability used when none is reported or for other item kinds. */
    private var fallbackEnabled = false

    var approvalHandler: ((QbotItem, QbotAction) -> Unit)? = null

    /**
     * Moving to a different connection object resets first, so sessions and jobs never carry over.
     * Passing the same instance again, or starting from none, keeps the existing sessions.
     */
    fun start(connection: QbotConnection) {
        if (this.connection != null && this.connection !== connection) reset()
        this.connection = connection
    }

    /** Cancels all in-flight submissions and clears draft state. */
    fun reset() {
        // Bumped before jobs are cancelled, so any completion block already handed to
        // runOnConnection fails isCurrent and leaves the cleared state alone.
        generation += 1
        sessions.values.forEach { it.job?.cancel() }
        // Writes false only if availability was reported before. A null value stays null, so
        // isAvailable keeps using the fallback.
        if (_availability.value != null) updateAvailability(false)
        sessions.clear()
        connection = null
        fallbackEnabled = false
        _errors.value = null
        publishDrafts()
    }

    /**
     * Applies transform to one question's stored answer, starting from an empty QbotAnswerDraft
     * when there is none. Returns false when there is no ready session or the text budget would be
     * exceeded. Returns true for a real change and also for a transform that leaves the answers
     * equal.
     */
    fun updateDraftAnswer(
        item: QbotItem, question: QbotQuestion,
        transform: (QbotAnswerDraft) -> QbotAnswerDraft
    ): Boolean {
        val session = findReadyDraft(item, question) ?: return false
        val answers = session.draft.answers
        val current = answers[question.id] as? QbotAnswerDraft ?: QbotAnswerDraft()
        val new = transform(current)
        val updated = answers + (question.id to new)
        // Returning before the budget check means an unchanged answer never sets the budget error.
        if (updated == session.draft.answers) return true // idempotent no-op
        // Global text budget across all active sessions
        val otherTotal = sessions.values
            .filter { it !== session }
            .flatMap { it.draft.answers.values.filterIsInstance<QbotAnswerDraft>() }
            .sumOf { it.text.length }
        // Counts the characters of this session's updated answers plus every other session's
        // answers. For example, with 500000 characters elsewhere, bringing this session to 30000
        // is refused because 530000 exceeds 524288. Values that are not QbotAnswerDraft are not
        // counted.
        if (otherTotal + updated.values.filterIsInstance<QbotAnswerDraft>().sumOf { it.text.length } > 524288) {
            _errors.value = 2131887515
            return false
        }
        // Any edit clears the pending value, the draft error and the active action, and unconfirms
        // this question so it must be confirmed again.
        session.pending = null
        session.draft = session.draft.copy(
            answers = updated,
            error = null,
            confirmedQuestions = session.draft.confirmedQuestions - question.id,
            activeAction = null
        )
        publishDrafts()
        return true
    }

    /**
     * Marks one question confirmed, and submits question.answer when it is the last question and
     * the draft is complete. With skip true the answer must already be complete. Otherwise an
     * incomplete answer passes only if canSkipQuestion accepts it. Returns true whenever the
     * confirmation is recorded, whether or not a submission starts.
     */
    fun confirmQuestion(
        item: QbotItem, question: QbotQuestion, skip: Boolean
    ): Boolean {
        val summary = item.summary
        val session = findReadyDraft(item, question) ?: return false
        val answers = session.draft.answers
        val q = summary.questions
        if (!q.contains(question) || question.isQuestionAnswered()) return false

        val answer = answers[question.id] as? QbotAnswerDraft
        if (answer == null || !question.isQuestionComplete(answer)) {
            if (skip) return false
            if (!item.canSkipQuestion(question, answers[question.id] as? QbotAnswerDraft ?: QbotAnswerDraft())) return false
        }
        // Confirming the last question without skip needs the whole draft to pass isReadyToSubmit.
        if (!skip && q.lastOrNull()?.id == question.id && !item.isReadyToSubmit(session.draft)) {
            return false
        }

        // A submittable question.answer action is required even when nothing is submitted, because
        // the same action is used if this turns out to be the final step.
        val action = summary.actions.firstOrNull { it.id == "question.answer" && item.canSubmitAction(it) } ?: return false
        var confirmed = session.draft.confirmedQuestions + question.id

        // With a preset answer every unanswered question needs a complete draft answer.
        val isComplete = if (skip) {
            val draft = session.draft
            // indexOfFirst gives -1 when no unanswered question lacks a complete draft. For
            // example, with three questions where the second is already answered and the other two
            // have complete drafts, it gives -1, so isComplete is true. An empty list gives false.
            q.isNotEmpty() && q.indexOfFirst {
                if (it.isQuestionAnswered()) return@indexOfFirst false
                val saved = draft.answers[it.id] as? QbotAnswerDraft
                saved == null || !it.isQuestionComplete(saved)
            } < 0
        } else {
            item.isReadyToSubmit(session.draft)
        }
        // Only the last question can trigger submission. On submit, every question ID becomes
        // confirmed, including answered ones and any never confirmed on their own.
        val shouldSubmit = isComplete && q.lastOrNull()?.id == question.id
        if (shouldSubmit) confirmed = q.map { it.id }.toSet()

        session.draft = session.draft.copy(confirmedQuestions = confirmed)

        val logEntry = "qbot_question event=confirm total=${q.size} complete=$isComplete preset=$skip submitting=$shouldSubmit"
        AppLogger.info("Alnevio.State", logEntry)
        // submitAction publishes on its own, so publishDrafts is needed only on the path that does
        // not submit.
        if (shouldSubmit) submitAction(session, action) else publishDrafts()
        return true
    }

    /**
     * Drops the action when the item is unavailable, the action cannot be submitted, no session
     * slot is free, or a submission is running. A question.answer that is not ready sets an error
     * on the draft instead of submitting. approval.respond calls approvalHandler before
     * submitting.
     */
    fun handleAction(item: QbotItem, action: QbotAction) {
        val id = action.id
        if (!isAvailable(item) || !item.canSubmitAction(action)) return
        val session = obtainDraft(item) ?: return
        if (session.draft.phase != SubmitState.Idle || session.job?.isActive == true) return

        if (id == "question.answer" && !item.isReadyToSubmit(session.draft)) {
            session.draft = session.draft.copy(error = 2131887383)
            publishDrafts()
            return
        }
        if (id == "approval.respond") approvalHandler?.invoke(item, action)
        submitAction(session, action)
    }

    /**
     * Fetches the item again and stores it on the session only while the session still matches the
     * given generation. On failure it sets the phase back to Idle and logs only the exception
     * class name. Cancellation is rethrown untouched.
     */
    suspend fun refreshDeferred(connection: QbotConnection, generation: Int, session: QbotDraftSession) {
        try {
            val refreshed = (connection as DefaultQbotConnection).fetchItem(session.item.itemId)
            runOnConnection(connection, generation, session) {
                session.item = refreshed
                publishDrafts()
            }
        } catch (e: CancellationException) { throw e
        } catch (error: Exception) {
            runOnConnection(connection, generation, session) {
                session.draft = session.draft.copy(phase = SubmitState.Idle)
                publishDrafts()
            }
            AppLogger.error("Alnevio.Qbot", "qbot_card event=refresh_deferred category=${error.javaClass.simpleName}")
        }
    }

    /** True while the session still belongs to the current connection generation. */
    internal fun isCurrent(generation: Int, session: QbotDraftSession): Boolean {
        // Both checks are needed: the generation catches a reset, and the identity check catches a
        // session that was evicted or replaced under the same item ID.
        return generation == this.generation && sessions[session.item.itemId] === session
    }

    /** Runs [block] through the connection only if the session is still current. */
    private suspend fun runOnConnection(
        connection: QbotConnection,
        generation: Int,
        session: QbotDraftSession,
        block: () -> Unit
    ) {
        (connection as DefaultQbotConnection).dispatch {
            // The check runs inside the block passed to dispatch, so it sees the state at the
            // moment the block runs.
            if (isCurrent(generation, session)) block()
        }
    }

    /**
     * user_question items submit their answers through submitQuestionAnswer and record the item as
     * questionOutcome. Other kinds call confirmPermission. Only the question path clears
     * questionOutcome on failure and schedules a refresh on success.
     */
    private fun submitAction(session: QbotDraftSession, preferred: QbotAction?) {
        val item = session.item
        val wasUserQuestion = item.kind == "user_question"
        if (wasUserQuestion) {
            val action = preferred ?: session.draft.activeAction ?: return
            val active = connection ?: return
            val generation = generation
            // Captured before the draft is marked Submitting, so the answers sent are the ones
            // present at this point.
            val draft = session.draft
            session.pending = null
            session.draft = draft.copy(
                phase = SubmitState.Submitting,
                error = null,
                activeAction = action,
                questionOutcome = item
            )
            publishDrafts()
            // Stored on the session so reset can cancel it, and so findReadyDraft and handleAction
            // refuse new work while it is active.
            session.job = appScope.launch {
                try {
                    qbotRepository.submitQuestionAnswer(active.baseUrl, active.token, item, action, draft)
                    runOnConnection(active, generation, session) {
                        session.draft = session.draft.copy(phase = SubmitState.Idle)
                        publishDrafts()
                    }
                    scheduleRefreshCoroutine(active, generation, session)
                } catch (e: CancellationException) { throw e
                } catch (e: Exception) {
                    runOnConnection(active, generation, session) {
                        session.draft = session.draft.copy(phase = SubmitState.Idle, questionOutcome = null)
                        publishDrafts()
                    }
                }
            }
            return
        }
        val active = connection ?: return
        val generation = generation
        // Choosing a different action from the active one discards the pending value.
        if (preferred != null && preferred != session.draft.activeAction) session.pending = null
        val draft = session.draft
        session.draft = draft.copy(
            phase = SubmitState.Submitting,
            error = null,
            activeAction = preferred ?: draft.activeAction
        )
        publishDrafts()
        session.job = appScope.launch {
            try {
                qbotRepository.confirmPermission(
                    active.baseUrl, active.token, session.item, preferred ?: session.draft.activeAction
                )
                runOnConnection(active, generation, session) {
                    session.draft = session.draft.copy(phase = SubmitState.Idle)
                    publishDrafts()
                }
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) {
                runOnConnection(active, generation, session) {
                    session.draft = session.draft.copy(phase = SubmitState.Idle)
                    publishDrafts()
                }
            }
        }
    }

    /**
     * Finds the draft session for a live question, or null if the question
     * is already answered, invalid, or has an active submission.
     */
    private fun findReadyDraft(item: QbotItem, question: QbotQuestion): QbotDraftSession? {
        if (!isAvailable(item) || question.isQuestionAnswered() ||
            !item.summary.questions.contains(question)) {
            return null
        }
        if (item.summary.actions.none { it.id == "question.answer" && item.canSubmitAction(it) }) {
            return null
        }
        val session = obtainDraft(item) ?: return null
        // A running job or a phase other than Idle keeps the question read-only until the
        // submission ends.
        if (session.job?.isActive == true || session.draft.phase != SubmitState.Idle) return null
        return session
    }

    /**
     * Gets or creates a session for the given item.
     * At capacity, evicts a session without an active job that is idle or settled;
     * returns null if no session can be evicted.
     */
    private fun obtainDraft(item: QbotItem): QbotDraftSession? {
        val itemId = item.itemId
        sessions[itemId]?.let { return it }
        // Sessions are capped at 32. Eviction takes the first match in the map's insertion order.
        // When every session is busy, the error resource is set and null is returned.
        if (sessions.size >= 32) {
            // Evict a session with no active job that is idle or settled to make room.
            val evicted = sessions.entries.firstOrNull { (_, s) ->
                s.job?.isActive != true &&
                    (s.draft.phase == SubmitState.Idle
                        || s.draft.permissionStatus != null
                        || s.draft.questionOutcome != null)
            }
            if (evicted != null) sessions.remove(evicted.key)
            else { _errors.value = 2131887400; return null }
        }
        // An evicted item that comes back gets a fresh session and loses its earlier answers.
        val lifecycle = QbotDraftSession()
        lifecycle.item = item
        lifecycle.draft = QbotDraftState()
        sessions[item.itemId] = lifecycle
        return lifecycle
    }

    fun updateAvailability(freshHealthy: Boolean) {
        // Never true without a connection, so a healthy report made before start stores false.
        val effective = freshHealthy && connection != null
        // Returning early on an unchanged value means the log line is written only on a
        // transition.
        if (_availability.value == effective) return
        _availability.value = effective
        AppLogger.info("Alnevio.State", "qbot_question event=availability enabled=$effective")
    }

    /**
     * Permission and question items follow the reported availability once one exists. Every other
     * kind, and those two before any report, use fallbackEnabled.
     */
    private fun isAvailable(item: QbotItem): Boolean =
        when (item.kind) {
            "permission", "user_question" ->
                _availability.value ?: fallbackEnabled
            else -> fallbackEnabled
        }

    internal fun publishDrafts() {
        // StateFlow compares values with equals, so a map equal to the previous one does not
        // re-emit.
        _drafts.value = sessions.mapValues { it.value.draft }
    }

}

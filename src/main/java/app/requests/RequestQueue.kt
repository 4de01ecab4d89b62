package app.requests

import app.auth3.CacheGenerationKey
import app.automation.AutomationActionResult
import app.automation.AutomationDraft
import app.automation.AutomationReconciler
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.model.RemoteEnvironment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The automation screen's queue of local (device) requests: the operations journal that
 * [AutomationReconciler] keeps for the signed-in account, read lazily on first use.
 */
class RequestQueue(private val reconciler: dagger.Lazy<AutomationReconciler>) {
    val operations: StateFlow<List<LocalAutomationOperation>> get() = reconciler.get().operations

    /** Asks the server for the latest outcome of every request whose outcome is not confirmed. */
    suspend fun fetchLatest() {
        val journal = reconciler.get()
        // The signed-in account's journal is loaded first (AutomationApplyJob: switchAccount under a valid
        // session, then reconcileAll when the account changed); reconcileAll alone skips a journal not loaded.
        val key = journal.auth.findSessionForToken(null) ?: return
        var loaded = false
        app.automation.AutomationApplyJob(journal, key, { changed -> loaded = changed }, "automation_fetch_latest").run()
        if (!loaded) journal.reconcileAll()
    }

    /** Drops [operation] from the journal of the account it was loaded for. */
    fun dismissJournal(operation: LocalAutomationOperation) {
        val journal = reconciler.get()
        val accountId = journal.accountId ?: return
        journal.persistAndPrune(accountId, journal.operations.value.filterNot { it.requestId == operation.requestId }.toMutableList())
    }

    private val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** [fetchLatest] started in the queue's own scope, for callers that do not wait (the Java actions). */
    @JvmName("fetchLatest")
    fun fetchLatestInBackground() {
        requestScope.launch { fetchLatest() }
    }

    /** Drops every journal entry whose outcome is settled (needs no more reconciliation). */
    fun dismissJournal() {
        val journal = reconciler.get()
        val accountId = journal.accountId ?: return
        journal.persistAndPrune(accountId, journal.operations.value.filter { journal.needsReconciliation(it) }.toMutableList())
    }

    // The local automations' store calls, in the shapes of their frames
    // (app.automation.RefreshContinuation, ResumeContinuation; ResumeLambda's FlowSuspendE/F hand on here).
    // Each runs its suspend body on the caller's continuation, as a compiled suspend function would.

    /**
     * [updateItem] in the shape of its frame (RefreshContinuation): the placeholder arguments of a resumed call are
     * never read.
     */
    fun refresh(
        task: AutomationTask?,
        environment: RemoteEnvironment?,
        enabled: Boolean,
        session: CacheGenerationKey?,
        continuation: Continuation<Any?>,
    ): Any? = suspend {
        updateItem(checkNotNull(task) { "no automation" }, environment, enabled, session)
    }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * Pauses or resumes [task] ([enabled]) on the server for [session]'s account, then reconciles the journal. The
     * answer is Applied with the updated task, or Pending while the server's copy has no id yet (a guess: no file
     * shows when a toggle stays pending). The environment is carried along unread.
     */
    suspend fun updateItem(
        task: AutomationTask,
        environment: RemoteEnvironment?,
        enabled: Boolean,
        session: CacheGenerationKey?,
    ): AutomationActionResult {
        val journal = reconciler.get()
        session?.let { journal.repository.refreshAccount(it) }
        val updated = journal.repository.submitAutomationAction(task, if (enabled) "resume" else "pause")
        journal.reconcileAll()
        return if (updated.isMissing()) AutomationActionResult.Pending else AutomationActionResult.Applied(updated)
    }

    /** A toggle left pending ends as a failure the caller reports (AutomationToggleJob); never returns. */
    fun fail(): Nothing = throw IllegalStateException("Pending")

    /** Saves [draft] (a new local automation when none is given an original) in [environment]; the saved task. */
    fun resume(
        draft: AutomationDraft?,
        environment: RemoteEnvironment?,
        session: CacheGenerationKey?,
        continuation: Continuation<Any?>,
    ): Any? = suspend {
        val journal = reconciler.get()
        session?.let { journal.repository.refreshAccount(it) }
        val base = draft ?: AutomationDraft(creationSource = AutomationSource2.LOCAL)
        journal.repository.saveAutomation(if (environment != null) base.copy(environmentId = environment.id) else base)
    }.startCoroutineUninterceptedOrReturn(continuation)

    /** Page [page] (an offset) of [task]'s runs, read from the server (MergeSessionItems; a guess from the caller). */
    suspend fun removeItem(task: AutomationTask, page: Int): app.automation.AutomationPage<app.automation.AutomationRun> =
        reconciler.get().repository.listRuns(task, page)

    /** The local tasks' page at [offset] (AutomationSyncJob; the queue's own source, a guess). */
    suspend fun loadItems(offset: Int): app.automation.AutomationPage<AutomationTask> =
        reconciler.get().repository.listAutomations(AutomationSource2.LOCAL, offset)

    // AccountStateUpdater's and AutomationDetailLoader's fetch. [task] as the
    // server holds it now, at least at its version ([silent] skips the cached copy); the name is the first
    // commit's, the body a guess from both callers (they compare the result's version with the shown one).
    suspend fun saveItems(task: AutomationTask, silent: Boolean): AutomationTask =
        reconciler.get().repository.fetchAutomation(task.source, task.automationId, task.version, silent)
}

/*
 * Keeps a per-account journal of local automation operations, stored as JSON in the encrypted
 * store under a scoped key and mirrored in a StateFlow, and drives each unsettled operation toward
 * a confirmed result. switchAccount cancels every job and loads the target account's journal.
 * reconcileAll then starts one job per operation still needing reconciliation, and each job polls
 * the repository with back-off. Pushed results and poll outcomes both go through runInScope, which
 * serializes edits and writes them through persistAndPrune. Accounts in deletedAccounts are no
 * longer loaded, persisted or polled.
 */
package app.automation

import app.auth3.RequestFailure
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.sellerel.AgentUiUtils
import app.notification.ServiceStarter
import app.session2.AutomationStateMapper
import app.ui.qbot.withStatusMessage
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class AutomationReconciler(
    internal val repository: AutomationSessionRepository,
    internal val auth: AuthSessionManager,
    internal val store: EncryptedPrefsStore,
    stream: ServiceStarter,
    moshi: Moshi
) {
    private val dispatcher = Dispatchers.IO
    /**
     * SupervisorJob lets one failing reconcile job end without cancelling its siblings or the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    internal val mutex = Mutex()
    /**
     * A concurrent set, because reconcile coroutines read it without holding any lock.
     */
    internal val deletedAccounts = ConcurrentHashMap.newKeySet<String>()
    /**
     * Keyed by requestId; every access in this class is inside synchronized(jobs).
     */
    internal val jobs = mutableMapOf<String, Job>()
    /**
     * Caps repository lookups at two at once across all reconcile jobs.
     */
    private val semaphore = Semaphore(2)
    private val operationsAdapter = moshi.adapter<List<LocalAutomationOperation>>(
        Types.newParameterizedType(List::class.java, LocalAutomationOperation::class.java)
    )
    internal val operationsState = MutableStateFlow<List<LocalAutomationOperation>>(emptyList())
    val operations: StateFlow<List<LocalAutomationOperation>> = operationsState.asStateFlow()
    
    @Volatile
    var accountId: String? = null
        internal set

    // Still awaiting reconciliation: outcome unknown, or succeeded but not yet confirmed.
    fun needsReconciliation(operation: LocalAutomationOperation): Boolean = operation.phase == SendStatus.UNKNOWN || (operation.phase == SendStatus.SUCCEEDED && !operation.replicaConfirmed)

    /**
     * Writes the store before publishing the StateFlow, then cancels and drops jobs whose
     * requestId left the journal. The CancellationException for a deleted account ends the calling
     * coroutine as a cancellation rather than as a failure.
     */
    internal fun persistAndPrune(accountId: String, operations: MutableList<LocalAutomationOperation>) {
        if (accountId in deletedAccounts) {
            throw CancellationException("Account deleted")
        }
        store.putCommit(AgentUiUtils.buildScopedKey("automation.requests.v1", accountId), operationsAdapter.toJson(operations))
        operationsState.value = operations
        val activeIds = operations.map { it.requestId }.toSet()
        synchronized(jobs) {
            jobs.keys.filterNot { it in activeIds }.forEach { jobs.remove(it)?.cancel() }
        }
    }

    /**
     * A pushed result of a local automation request: the journal's operation [requestId] is reconciled under the
     * session [generation] it arrived with; a result that names no request changes nothing.
     */
    internal suspend fun handleResult(generation: CacheGenerationKey, requestId: String?, payload: () -> Map<String, Any?>) {
        // A null id or an empty payload leaves the journal untouched.
        if (requestId == null || payload().isEmpty()) return
        // The pushed report is applied to the journal's operation first (AutomationStateMapper's kind 2).
        if (operations.value.any { it.requestId == requestId }) {
            runInScope(generation, requestId) { AutomationStateMapper(2, payload())(it) as LocalAutomationOperation }
        }
        // Runs even when the id is not in the journal; reconcile then returns on its first
        // attempt.
        reconcile(generation, requestId)
    }

    fun switchAccount(accountId: String, force: Boolean) {
        if (accountId in deletedAccounts) {
            throw CancellationException("Account deleted")
        }
        // The same account without force keeps the current journal and its jobs.
        if (this.accountId == accountId && !force) return
        synchronized(jobs) {
            jobs.values.forEach { it.cancel() }
            jobs.clear()
            // A missing key yields an empty journal, while JSON that fails to parse throws.
            // Pending items are passed through withStatusMessage with null.
            val loadedOperations = store.get(AgentUiUtils.buildScopedKey("automation.requests.v1", accountId))
                ?.let { operationsAdapter.fromJson(it) ?: throw IllegalStateException("Invalid operation journal") }
                .orEmpty()
                .map { item -> if (item.isPending) withStatusMessage(item, null) else item }
            operationsState.value = loadedOperations
            this.accountId = accountId
        }
    }

    /** Forgets [userId]'s automations: the account counts as deleted and, when it is the active one, its jobs stop. */
    suspend fun clearUser(userId: String) = AutomationAccountCleanup(this, userId).cleanup()

    suspend fun reconcileAll() {
        // With no session, nothing is launched; the journal must also belong to that session's
        // user.
        val account = auth.findSessionForToken(null) ?: return
        if (accountId != account.userId || account.userId in deletedAccounts) return
        operations.value.filter(::needsReconciliation).forEach { operation ->
            synchronized(jobs) {
                // An operation with a live job is skipped; a finished or cancelled job is
                // replaced.
                if (jobs[operation.requestId]?.isActive == true) return@synchronized
                // The job starts while the jobs lock is held, so any pruning it triggers waits
                // until the map holds the job.
                jobs[operation.requestId] = scope.launch(start = CoroutineStart.LAZY) { reconcile(account, operation.requestId) }.also { it.start() }
            }
        }
    }

    /**
     * Makes up to seven attempts spread over 60 s (0+1+2+4+8+15+30). The loop ends once the
     * account is deleted, the session is invalid, or the operation is settled. A found automation
     * marks it SUCCEEDED and confirmed, so the next attempt stops. A miss keeps the phase and
     * clears replicaConfirmed.
     */
    suspend fun reconcile(key: CacheGenerationKey, requestId: String) {
        // Retries with growing back-off while the operation still needs reconciling.
        listOf(0L, 1_000L, 2_000L, 4_000L, 8_000L, 15_000L, 30_000L).forEach { backoffMillis ->
            delay(backoffMillis)
            if (key.userId in deletedAccounts) return
            // The empty block only checks that the session is still valid.
            if (auth.withValidSession(key, suspend { }) is RequestFailure) return
            val operation = operations.value.firstOrNull { it.requestId == requestId && needsReconciliation(it) } ?: return
            try {
                val automation = semaphore.withPermit { repository.findLocalAutomation(operation) }
                runInScope(key, requestId) { current ->
                    current.copy(
                        phase = if (automation != null) SendStatus.SUCCEEDED else current.phase,
                        replicaConfirmed = automation != null
                    )
                }
                AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_reconcile action=${operation.action} found=${automation != null}")
            } catch (t: CancellationException) {
                throw t
            } catch (_: Exception) {
                AppLogger.warnApp("automation_reconcile_failed action=${operation.action}")
            }
        }
    }

    /**
     * The mutex orders suspending writers, and the jobs lock excludes switchAccount, so accountId
     * cannot change mid-edit.
     */
    private suspend fun runInScope(
        key: CacheGenerationKey,
        requestId: String,
        block: (LocalAutomationOperation) -> LocalAutomationOperation
    ) {
        withContext(dispatcher) {
            mutex.withLock {
                synchronized(jobs) {
                    // After an account switch the old account's result is not written into the new journal.
                    if (accountId != key.userId) return@synchronized
                    val operations = operationsState.value.toMutableList()
                    val index = operations.indexOfFirst { it.requestId == requestId }
                    if (index < 0) throw IllegalStateException("Automation operation disappeared during reconciliation")
                    operations[index] = block(operations[index])
                    // Re-entering synchronized(jobs) inside persistAndPrune is allowed, because
                    // JVM monitors are reentrant.
                    persistAndPrune(key.userId, operations)
                }
            }
        }
    }
}

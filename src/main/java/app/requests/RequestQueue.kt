package app.requests

import app.automation.AutomationReconciler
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
        reconciler.get().reconcileAll()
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
}

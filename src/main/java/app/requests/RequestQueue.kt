package app.requests

import app.automation.AutomationReconciler
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import kotlinx.coroutines.flow.StateFlow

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
}

/*
 * Deletes an account's local data while holding the reconciler's mutex. The id is added to
 * deletedAccounts. If it is the active account, its jobs are cancelled and cleared, its operations
 * are emptied and accountId is reset. Its repository data and stored requests are then removed.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.sellerel.AgentUiUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock

class AutomationAccountCleanup(
    val manager: AutomationReconciler,
    val pendingAccountId: String,
) {
    suspend fun cleanup() {
        manager.mutex.withLock {
            manager.deletedAccounts += pendingAccountId
            // The deleted account is the active one: stop its jobs and reset its state.
            if (manager.accountId == pendingAccountId) {
                synchronized(manager.jobs) {
                    manager.jobs.values.forEach { job: Job -> job.cancel() }
                    manager.jobs.clear()
                }
                manager.operationsState.value = emptyList()
                manager.accountId = null
            }
            manager.repository.clearUserData(aid = pendingAccountId)
            // The scoped key pairs the base key with this account's id, so stored requests of
            // other accounts are kept.
            manager.store.delete(key = AgentUiUtils.buildScopedKey(baseKey = "automation.requests.v1", accountId = pendingAccountId))
        }
        AppLogger.log(level = LogLevel.INFO, tag = "Alnevio.State", message = "automation_account_deleted_cleanup")
    }
}

/*
 * Runs one apply pass for a cache key: it skips accounts marked deleted, lets the session task set
 * a shared changed flag, and calls reconcileAll only when that flag was set.
 */
package app.automation

import app.auth3.CacheGenerationKey
import app.automation.AccountApplyTask as SessionCreateTask
import kotlin.jvm.internal.Ref

internal class AutomationApplyJob(
    private val sync: AutomationSessionSync,
    private val key: CacheGenerationKey,
    private val onDone: (Boolean) -> Unit,
    private val reason: String
) {
    suspend fun run() {
        if (key.userId in sync.deletedAccounts) return
        // Set by the session task when something was changed
        val changed = Ref.BooleanRef()
        sync.auth.withValidSession(key, SessionCreateTask(sync, key, onDone, changed, reason, null))
        if (!changed.element) return
        // Reconciling is skipped when the task left nothing changed.
        sync.reconcileAll()
    }
}

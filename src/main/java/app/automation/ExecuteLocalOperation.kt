/*
 * Reconciles a local automation operation by passing the session key and only the operation's
 * request id to the reconciler.
 */
package app.automation

import app.auth3.CacheGenerationKey
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation

/**
 * Runs a local automation operation through the reconciler.
 */
private class ExecuteLocalOperation(
    private val repository: AutomationReconciler,
    private val session: CacheGenerationKey,
    private val operation: LocalAutomationOperation,
) {
    suspend fun execute() {
        repository.reconcile(session, operation.requestId)
    }
}

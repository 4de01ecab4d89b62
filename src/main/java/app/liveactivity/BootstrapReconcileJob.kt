/*
 * Reconciles one stored session key and tags the run with the bootstrap_reconcile reason.
 */
package app.liveactivity

internal class BootstrapReconcileJob(
    private val manager: LiveActivityTokenManager,
    private val sessionKey: String,
) {
    suspend operator fun invoke() {
        manager.reconcileWithKey(
            key = sessionKey,
            reason = "bootstrap_reconcile",
        )
    }
}

/*
 * Retries any pending live-activity unregister and delete for the signed-in user. It then
 * refreshes the capability when a vendor channel exists.
 */
package app.liveactivity

import app.auth3.AuthSessionManager

internal class PendingDeleteRetryJob(
    private val manager: LiveActivityTokenManager,
) {
    suspend operator fun invoke() {
        val store = manager.authSessionStore.get() as AuthSessionManager
        val key = store.findSessionForToken(null)
        if (key == null) {
            manager.logLifecycle("pending_delete_retry", "skipped", "not_signed_in")
        } else {
            val userId = key.userId
            // Each retry runs inside claimTokenOwnership for this user. A false result is logged
            // as a stale auth generation.
            val deleteClaimed = store.claimTokenOwnership(userId) { k ->
                manager.retryLiveActivityUnregisterIfPending(k)
            }
            val retryClaimed = store.claimTokenOwnership(userId) { k ->
                manager.retryPendingDelete(k)
            }
            if (!deleteClaimed || !retryClaimed) {
                manager.logLifecycle("pending_delete_retry", "skipped", "stale_auth_generation")
            }
        }
        // This step runs even when no user is signed in.
        if (!manager.skipIfNoVendorChannel("app_start")) {
            manager.upsertCapability()
        }
    }
}

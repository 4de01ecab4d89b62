/*
 * Deletes the live token for one key through the manager's retrying delete.
 */
package app.liveactivity

internal class ReconcileWithKeyJob(
    private val manager: LiveActivityTokenManager,
) {
    suspend operator fun invoke(key: String) {
        manager.deleteLiveTokenWithRetry(key)
    }
}

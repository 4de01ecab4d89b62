/*
 * Upserts the device capability first, then reconciles with no auth generation.
 */
package app.liveactivity

internal class ManagerStartupJob(
    private val manager: LiveActivityTokenManager,
) {
    suspend operator fun invoke() {
        manager.upsertCapability()
        manager.reconcile(auth = null)
    }
}

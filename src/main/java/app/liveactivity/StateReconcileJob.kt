/*
 * Runs a manager reconcile scoped to the cache generation key given at construction.
 */
package app.liveactivity

import app.auth3.CacheGenerationKey

internal class StateReconcileJob(
    private val manager: LiveActivityTokenManager,
    private val generationKey: CacheGenerationKey,
) {
    suspend operator fun invoke() {
        manager.reconcile(auth = generationKey)
    }
}

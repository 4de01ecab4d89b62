/*
 * Runs the account expiry check for a scene on Dispatchers.Default. A false answer from the guide
 * source cancels the caller.
 */
package app.sellerel

import app.diagnostics.EncryptedPrefsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelleRelLoader(
    private val guideSource: CampaignGuideSource,
    private val exposedBridge: EncryptedPrefsStore,
    private val skillKey: String,
) {
    suspend fun load(
        sceneKey: String?,
    ) = withContext(Dispatchers.Default) {
        AccountExpiryCheck(guideSource, exposedBridge, skillKey, sceneKey)()
    }
}

/*
 * Asks the guide source, through a ChatSuspendLambda built from the prefs store and keys, whether
 * the guide may go ahead. A false answer ends the caller with a CancellationException.
 */
package app.sellerel

import app.artifact.ChatSuspendLambda
import app.diagnostics.EncryptedPrefsStore
import java.util.concurrent.CancellationException

internal class AccountExpiryCheck(
    private val guideSource: CampaignGuideSource,
    private val exposedBridge: EncryptedPrefsStore,
    private val skillKey: String,
    private val sceneKey: String?,
) {
    suspend operator fun invoke() {
        val result = guideSource(ChatSuspendLambda(exposedBridge, skillKey, sceneKey))
        if (!result) {
            throw CancellationException("Feature guide account expired")
        }
    }
}

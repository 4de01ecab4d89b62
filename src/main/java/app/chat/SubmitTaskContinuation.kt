/*
 * Wraps cacheKey, sessionId and the snapshot's generation in an AuthCallback, then calls
 * syncSession with it, the snapshot and listener.
 */
package app.chat

import app.auth3.CacheGenerationKey
import app.chat.ui.AuthCallback
import app.session.ConfigSnapshot

private suspend fun SessionViewModel.submitTask(cacheKey: CacheGenerationKey, sessionId: String, listener: QuickStartGuide, result : ConfigSnapshot) {
    syncSession(AuthCallback(cacheKey, sessionId, result.generation), result, listener)
}

/*
 * Loads the quick start guide for the signed-in user and keeps applying its updates through the
 * session controller. If the user is signed out, restricted or has no stored session, the
 * selection is cleared and loading stops. Otherwise guide outcomes are collected with
 * collectLatest, which drops an unfinished apply when a newer outcome arrives. Any failure other
 * than cancellation is logged and replaced by a fallback guide, which is applied inside a session
 * update.
 */
package app.chat

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.auth3.SessionState
import app.auth3.SignedIn as SignedInState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collectLatest

private class QuickStartGuideLoader(
    private val controller: SessionViewModel,
    private val actions: QuickStartGuide,
) {
    suspend fun load(state: SessionState) {
        val createSession = (state as? SignedInState)?.session
        // A state that is not SignedIn yields a null session, so it takes the same path as
        // restricted access.
        if (createSession == null || createSession.serviceAccess.isRestricted()) {
            this.controller.clearSelection()
            return
        }
        val cacheKey = this.controller.sessions.findByUser(createSession.user.id)
        if (cacheKey == null) {
            this.controller.clearSelection()
            return
        }
        val cacheKey2 = this.controller.buildCacheKey()
        try {
            val guideUpdates = this.controller.qcs.observe(QuickStartHolder.quickStartGuide, ValidQuickStartGuideRef.INSTANCE)
            guideUpdates.collectLatest { outcome ->
                controller.applyQuickStartGuide(cacheKey, cacheKey2, actions, outcome)
            }
        } catch (error: CancellationException) {
            // Rethrown so that coroutine cancellation is neither logged as a failure nor answered
            // with the fallback guide.
            throw error
        } catch (error: Exception) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "quick_start_guide stage=failed error_type=" + error.javaClass.simpleName,
                null,
            )
            this.controller.sessions.update(cacheKey) {
                controller.applyFallbackGuide(cacheKey2, cacheKey, actions)
            }
        }
    }
}

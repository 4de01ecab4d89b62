/*
 * Loads one profile by settling the session for the id, stopping quietly when that yields null,
 * and then loading it without hydrating images. Cancellation is rethrown, and any other failure is
 * always logged.
 */
package app.cytalio

import java.util.concurrent.CancellationException

internal suspend fun AvatarSession.profileLoadCoroutine(profileId: Int) {
    try {
        val surface = settleSession(profileId) ?: return
        loadSession(surface, profileId, hydrateImages = false)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        // Only a load that is still current reports its failure in the state.
        if (isCurrentEpoch(profileId)) {
            stateFlow.value = stateHolder.value.copy(
                loading = false,
                error = R.string.qbot_profile_load_failed,
                needsRefresh = true,
                avatarFile = null
            )
        }
        logState("load_failed")
    }
}

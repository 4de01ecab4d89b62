/*
 * Collects the auth manager's combined state for as long as run is active.
 */
package app.chat

import app.auth3.AuthSessionManager
import kotlinx.coroutines.flow.collectLatest

internal class StateUpdateCoroutine(
    private val authManager: AuthSessionManager,
    private val chatStateHolder: ChatViewModel,
    private val chatState: app.preferences.UserPreferencesStore,
) {
    suspend fun run() {
        // collectLatest cancels an unfinished collector call when a newer state arrives.
        authManager.combinedState.collectLatest(LegacyDeviceUpgradeCoroutine(chatStateHolder, chatState, null))
    }
}

/*
 * Asks the session store to refresh the user's profile with forceRefresh set to true.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

internal class SetEnabledAction(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.authSessionStore.refreshProfile(forceRefresh = true)
    }
}

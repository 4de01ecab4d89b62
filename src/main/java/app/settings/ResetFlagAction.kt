/*
 * Signs the user out through the session store, then sets the view model's update-available flag
 * to true.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

internal class ResetFlagAction(
    private val viewModel: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authSessionStore.signOut()
        viewModel.mutableUpdateAvailable.value = true
    }
}

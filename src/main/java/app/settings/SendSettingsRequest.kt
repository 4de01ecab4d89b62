/*
 * Asks the app update manager to check for updates, passing a fixed current version code and the
 * build variant name as the channel.
 */
package app.settings

import app.auth3.AppVariantHolder
import kotlinx.coroutines.CoroutineScope

internal class SendSettingsRequest(
    private val viewModel: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.appUpdateManager.check(
            currentVersionCode = 76,
            channel = AppVariantHolder.variantName,
        )
    }
}

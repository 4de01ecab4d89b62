/*
 * Applies changes to the bot settings state through the settings manager for one repository and
 * index, either storing a loaded device list or running a batch callback.
 */
package app.cytalio

import app.auth2.MultiActionCallback

class QbotListUpdater(
    private val settingsManager: QbotSettingsManager,
    private val repository: QbotSettingsRepository,
    private val index: Int
) {
    /** The bot's devices as loaded: the screen shows them and stops loading. */
    suspend operator fun invoke(environments: List<QbotEnvironmentSummary>) =
        settingsManager.applyUpdate(repository, index) { state: QbotSettingsState ->
            state.copy(environments = environments, loadingDevices = false, devicesError = null, devicesNeedRefresh = false)
        }

    /**
     * The batch goes to a callback instead of a state-copy lambda.
     */
    suspend fun update(updateBatch: List<Long>) {
        settingsManager.applyUpdate(repository, index, MultiActionCallback(settingsManager, 19, updateBatch))
    }
}

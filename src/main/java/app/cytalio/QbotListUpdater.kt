package app.cytalio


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
}

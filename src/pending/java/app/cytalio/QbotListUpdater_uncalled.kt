// QbotListUpdater.update (app/cytalio/QbotListUpdater.kt), which no file calls (grep of src/main, src/pending, stubs and
// src/test for "QbotListUpdater": its callers only invoke it); moved here line for line, out of the build, in a copy of
// the class's fields.
package app.cytalio

import app.auth2.MultiActionCallback

class QbotListUpdaterUncalled(
    private val settingsManager: QbotSettingsManager,
    private val repository: QbotSettingsRepository,
    private val index: Int
) {
    /**
     * Hands the batch of ids to the settings manager for the slot at index, wrapped in a callback
     * tagged 19.
     */
    suspend fun update(updateBatch: List<Long>) {
        settingsManager.applyUpdate(repository, index, MultiActionCallback(settingsManager, 19, updateBatch))
    }
}

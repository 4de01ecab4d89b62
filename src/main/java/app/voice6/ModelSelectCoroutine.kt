package app.voice6

/** Loads the scheduler metadata of the selected model, if one is selected. */
suspend fun modelSelectCoroutine(selectedModelId: String?, viewModel: VoiceHistorySession) {
    // A null id skips loading, so no metadata request is made without a selection.
    if (selectedModelId != null) {
        viewModel.loadSchedulerMetadata(selectedModelId)
    }
}

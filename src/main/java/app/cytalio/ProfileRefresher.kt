package app.cytalio

import kotlinx.coroutines.CoroutineScope

/** Resets the list loader to its initial state, then loads the list again. */
internal fun qbotListRefreshTask(
    viewModel: QbotProfileViewModel,
    client: QbotProfileClient,
): suspend CoroutineScope.() -> Unit = {
    val loader = viewModel.listState
    loader.reset(loader.initialState)
    loader.load {
        // Reset happens first, so the reload always starts from the initial state rather than from
        // stale list data.
        viewModel.reloadFrom(client)
    }
}

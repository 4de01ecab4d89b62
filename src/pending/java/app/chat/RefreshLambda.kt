package app.chat

import app.session3.HistoryCache

/**
 * Only forwards the cache to recordReplayBoundary; nothing else happens here.
 */
private suspend fun refreshLambda(viewModel: SessionController, source: HistoryCache) {
    viewModel.recordReplayBoundary(source)
}

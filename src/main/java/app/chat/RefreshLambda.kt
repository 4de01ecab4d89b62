package app.chat

import app.session3.HistoryCache

/**
 * Only forwards the cache to recordReplayBoundary; nothing else happens here.
 */
private suspend fun refreshLambda(viewModel: SessionController, source: HistoryCache) {
    viewModel.recordReplayBoundary(source)
}

/** The transcript refresh's locked step: the history cache becomes the replay boundary. */
internal class RefreshLambda(
    private val viewModel: SessionController,
    private val source: HistoryCache,
) : suspend () -> Unit {
    /** The lambda form the locked callers build it in: no completion yet, and the kind 0 of the merged lambda. */
    constructor(viewModel: SessionController, source: HistoryCache, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(viewModel, source)

    override suspend fun invoke() = refreshLambda(viewModel, source)
}

package app.session3

import kotlinx.coroutines.CoroutineScope

class FlagPollCoroutine(
    private val source: Dd.n_2,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Calls m() on the source and always reports true.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        source.m()
        return true
    }
}

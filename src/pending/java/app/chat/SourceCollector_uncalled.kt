// The resumed-refresh collector of the quick-start suggestion panel: constructed only by the panel's resumed-refresh
// start (app/chat/AwaitResumedAction.uncalled.kt), which no built code reaches. Moved here whole, line for line. Stays
// out of the build.
package app.chat

import kotlinx.coroutines.CoroutineScope

/**
 * A suspend function that ignores its CoroutineScope and only refreshes the session view model.
 */
class SourceCollector(
    private val source: SessionViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        source.loadSession()
    }
}

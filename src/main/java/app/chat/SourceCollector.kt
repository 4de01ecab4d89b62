/*
 * Suspend function object that calls loadSession on the view model; the scope goes unused.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class SourceCollector(
    private val source: SessionViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        source.loadSession()
    }
}

/*
 * Suspend function object that, when enabled, parses the target's summary JSON using the key and
 * page id, and otherwise returns null.
 */
package app.chat

import app.model.VmContentPage
import app.model.VmHistoryItem
import kotlinx.coroutines.CoroutineScope

class ThreadLookupLambda(
    private val source: VmContentPage,
    private val target: VmHistoryItem?,
    private val key: String?,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? {
        if (enabled) {
            // When enabled, target and key must be non-null, or the !! assertions throw.
            return ErrorNotificationParser.parse(
                target!!.summaryJson,
                key!!,
                source.pageId
            )
        }
        return null
    }
}

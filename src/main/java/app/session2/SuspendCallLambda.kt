/*
 * Resolves pages for a key through the conversation repository and returns the result.
 */
package app.session2

import kotlinx.coroutines.CoroutineScope

class SuspendCallLambda(
    private val owner: ConversationRepository3,
    private val pages: List<Any?>,
    private val key: String,
) {
    suspend fun invoke(scope: CoroutineScope): Any? = owner.resolvePages(pages, key)
}

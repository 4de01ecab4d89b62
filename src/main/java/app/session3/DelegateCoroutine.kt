/*
 * When launched as a coroutine, runs ChatModelResolver.sequenceNumber for its owner.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope

class DelegateCoroutine(
    private val owner: ChatModelResolver,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatModelResolver.sequenceNumber(owner)
    }
}

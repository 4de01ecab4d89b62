/*
 * A suspending function object that ignores its scope and reloads the owner's session detail with
 * false.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class SyncCoroutine2(
    private val owner: SessionController,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.loadSessionDetail(false)
    }
}

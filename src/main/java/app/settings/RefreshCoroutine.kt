/*
 * Suspend function object that ignores its scope and calls retryFetchUsage on the owner.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(
    private val owner: UsageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.retryFetchUsage()
    }
}

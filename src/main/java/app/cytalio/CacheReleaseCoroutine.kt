/*
 * Runs a QbotNavigationTask for one task id on the given account, which must be a DefaultAccount
 * or the cast throws ClassCastException.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class CacheReleaseCoroutine(
    private val source: Account,
    private val cache: CacheRepository,
    private val taskId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (source as DefaultAccount).execute(
            QbotNavigationTask(cache, source, taskId, 1)
        )
    }
}

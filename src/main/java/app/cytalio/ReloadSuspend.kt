/*
 * Reloads the given user's account data; the passed coroutine scope is not used.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class ReloadSuspend(
    val account: QbotAccountService,
    val userId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (account as DefaultQbotAccountService).reload(userId)
    }
}

package app.session3

import app.account.SecondaryApi
import app.model.VmHistoryScope
import kotlinx.coroutines.delay

internal class ApiClient2(
    private val client: SecondaryApi,
    private val key: String,
) {
    // Polls every 10 ms until the scope for the key becomes available.
    suspend fun invokeSuspend(): VmHistoryScope {
        // This loop never gives up; it ends only when a scope is found or the coroutine is
        // cancelled.
        while (true) {
            // A null lookup waits and retries, while a found scope returns at once.
            (client.scopeFor(key) ?: run {
                delay(10L)
                return@run null
            })?.let { return@invokeSuspend it }
        }
    }
}

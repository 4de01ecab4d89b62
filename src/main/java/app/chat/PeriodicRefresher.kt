/*
 * Adapts DeviceState.refresh into a suspend lambda that takes a scope, which it ignores.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class PeriodicRefresher(private val refresher: DeviceState) : suspend (CoroutineScope) -> Unit {
    suspend fun run() = refresher.refresh()

    override suspend fun invoke(scope: CoroutineScope) = run()
}

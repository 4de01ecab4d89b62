/*
 * Suspend callback that refreshes the device state's devices with bumpQuery set.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class ComposerSuspendLambda(
    private val deviceState: DeviceState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        deviceState.refreshDevices(bumpQuery = true)
    }
}

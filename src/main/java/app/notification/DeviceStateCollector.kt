/*
 * Sends one Unit on the signal channel for each emitted network state, while collection runs.
 */
package app.notification

import kotlinx.coroutines.channels.Channel

internal suspend fun collectDeviceState(manager: NotificationStreamManager, signal: Channel<Unit>) {
    with(manager) {
        networkConnectivityObserver.networkStates.collect {
            signal.send(Unit)
        }
    }
}

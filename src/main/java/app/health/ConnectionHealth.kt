package app.health

import app.session3.ChannelFailure
import app.session3.SyncChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Which sync channels are degraded: a failure marks its channel, a recovery clears it. */
class ConnectionHealth {
    private val degraded = MutableStateFlow<Set<SyncChannel>>(emptySet())

    val degradedChannels: StateFlow<Set<SyncChannel>> get() = degraded

    fun report(failure: ChannelFailure, error: Throwable) {
        degraded.value = degraded.value + failure.channel
    }

    fun markRecovered(channel: SyncChannel) {
        if (channel in degraded.value) degraded.value = degraded.value - channel
    }
}

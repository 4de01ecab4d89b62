package app.notification

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The push (system event) stream's connection, as [app.session2.PushEventParser.connect] opens and loses it. */
enum class PushConnectionState { DISCONNECTED, CONNECTING, CONNECTED }

/**
 * The push stream's connection state store that `NotificationServiceSetup` watches for the push service: the
 * parser sets it, the service is told of each change.
 */
class PushConnectionStateStore {
    private val state = MutableStateFlow(PushConnectionState.DISCONNECTED)
    val connectionState: StateFlow<PushConnectionState> = state.asStateFlow()

    fun update(value: PushConnectionState) {
        state.value = value
    }
}

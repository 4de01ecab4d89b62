package remote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Where the conversation's device is reached, and whether it is. */
data class ConnectionInfo(val deviceName: String?, val isConnected: Boolean)

/** A channel's live state: its connection and the thread's status as the device reports it. */
class RemoteChannelStatus(val connectionInfo: StateFlow<ConnectionInfo?>, val threadStatus: StateFlow<String?>)

/** One conversation's channel to its device; [update] records what the device last reported. */
class RemoteChannel {
    private val info = MutableStateFlow<ConnectionInfo?>(null)
    private val thread = MutableStateFlow<String?>(null)
    private val status = RemoteChannelStatus(info.asStateFlow(), thread.asStateFlow())

    fun status(): RemoteChannelStatus = status

    fun update(connection: ConnectionInfo?, threadStatus: String?) {
        info.value = connection
        thread.value = threadStatus
    }
}

/** A conversation's remote session: its key and its channel. */
class RemoteSession(val key: Any, val channel: RemoteChannel)

/** The remote sessions of the open conversations, one per key. */
class RemoteSessionManager {
    private val sessions = LinkedHashMap<Any, RemoteSession>()

    @Synchronized
    fun session(key: Any): RemoteSession = sessions.getOrPut(key) { RemoteSession(key, RemoteChannel()) }

    /** Opens the session of this key and hands the target on to [onOpen]. */
    fun <T> open(key: Any, target: T, onOpen: ((T) -> Unit)?) {
        session(key)
        onOpen?.invoke(target)
    }

    @Synchronized
    fun close(key: Any) {
        sessions.remove(key)
    }
}

val LocalRemoteSessionManager = staticCompositionLocalOf { RemoteSessionManager() }

@Composable
fun rememberRemoteSession(key: Any, manager: RemoteSessionManager): RemoteSession? =
    remember(key, manager) { manager.session(key) }

/** The connection as the composer shows it: connected or not, and the device and thread status. */
data class ConnectionSummary(val isConnected: Boolean, val deviceName: String?, val threadStatus: String?)

/** No channel, or no report yet, counts as not connected. */
fun summarizeConnection(channel: RemoteChannel?, info: ConnectionInfo?, threadStatus: String?): ConnectionSummary =
    ConnectionSummary(channel != null && info?.isConnected == true, info?.deviceName, threadStatus)

package app.feedback

import android.net.ConnectivityManager
import android.net.Network

/**
 * Kind 0 expects owner to be a NetworkConnectivityMonitor, and any other kind expects a
 * MultiRoleHolder. A mismatch throws ClassCastException.
 */
internal class NetworkStateCallback(private val kind: Int, private val owner: Any?) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                val monitor = owner as NetworkConnectivityMonitor
                var regained = false
                // Check and set run under the state holder lock, so concurrent callbacks report
                // each change once. Signals are sent after the lock is released.
                synchronized(monitor.stateHolder) {
                    // Returning here leaves onAvailable, so nothing is signalled before
                    // registration.
                    if (!monitor.stateHolder.registered) return
                    if (monitor.stateHolder.registry.value) return  // already reported
                    monitor.stateHolder.registry.value = true
                    regained = true
                }
                if (regained) {
                    AppLogger.delegate.log("Beacon.Network", "network regained -> signal SSE reconnect", null)
                    monitor.pendingEventsSink.j(true)
                    monitor.reconnectSignal.j(Unit)
                }
            }
            else -> {
                val monitor = owner as MultiRoleHolder
                monitor.onNetworkChanged(network, true)
            }
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> {
                val monitor = owner as NetworkConnectivityMonitor
                var lost = false
                synchronized(monitor.stateHolder) {
                    if (!monitor.stateHolder.registered) return
                    if (!monitor.stateHolder.registry.value) return  // already reported
                    monitor.stateHolder.registry.value = false
                    lost = true
                }
                if (lost) {
                    // Only a regained network sends the reconnect signal, so loss does not send
                    // it.
                    AppLogger.delegate.log("Beacon.Network", "network lost -> signal SSE stop", null)
                    monitor.pendingEventsSink.j(false)
                }
            }
            else -> {
                val monitor = owner as MultiRoleHolder
                monitor.onNetworkChanged(network, false)
            }
        }
    }
}

/*
 * Receives Android network callbacks and, depending on kind, either updates a
 * NetworkConnectivityMonitor's connected flag or passes the event to a MultiRoleHolder. For kind 0
 * the flag is changed under a lock on the monitor's state holder. Only a real transition while the
 * holder is enabled is logged and sent to pendingEventsSink as true or false, and a regain also
 * emits to pendingEvents. Any other kind passes the network and its availability to
 * onNetworkChanged.
 */
package app.feedback

import android.net.ConnectivityManager
import android.net.Network
import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow

internal class NetworkStateCallback(private val kind: Int, private val owner: Any?) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                val monitor = owner as NetworkConnectivityMonitor
                var regained = false
                synchronized(monitor.stateHolder) {
                    // The return leaves onAvailable from inside synchronized, which releases the
                    // lock, so nothing is emitted.
                    if (!monitor.stateHolder.enabled) return
                    if ((monitor.stateHolder.mutableValue as MutableStateFlow<Boolean>).value) return  // already reported
                    (monitor.stateHolder.mutableValue as MutableStateFlow<Boolean>).value = true
                    regained = true
                }
                // The emits happen after the lock is released, so collectors never run inside the
                // critical section.
                if (regained) {
                    AppLogger.info("Beacon.Network", "network regained -> signal SSE reconnect", null)
                    monitor.pendingEventsSink.tryEmit(true)
                    monitor.pendingEvents.tryEmit(Unit)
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
                    if (!monitor.stateHolder.enabled) return
                    if (!(monitor.stateHolder.mutableValue as MutableStateFlow<Boolean>).value) return  // already reported
                    (monitor.stateHolder.mutableValue as MutableStateFlow<Boolean>).value = false
                    lost = true
                }
                if (lost) {
                    AppLogger.info("Beacon.Network", "network lost -> signal SSE stop", null)
                    monitor.pendingEventsSink.tryEmit(false)
                }
            }
            else -> {
                val monitor = owner as MultiRoleHolder
                monitor.onNetworkChanged(network, false)
            }
        }
    }
}

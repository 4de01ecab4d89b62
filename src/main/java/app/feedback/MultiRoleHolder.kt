package app.feedback

import android.net.Network

/** Owner of a NetworkStateCallback of a kind other than 0: told of each network gained or lost. */
interface MultiRoleHolder {
    fun onNetworkChanged(network: Network, available: Boolean)
}

/*
 * Maps a raw connection status string to CONNECTED when it is "connected" or "authorized" in any
 * letter case; null or any other text gives DISCONNECTED.
 */
package app.model

object ConnectionStatusMapper {
    fun toConnectionStatus(connectionStatus: String?): ConnectionStatus =
        when (connectionStatus?.lowercase()) {
            "connected", "authorized" -> ConnectionStatus.CONNECTED
            else -> ConnectionStatus.DISCONNECTED
        }
}

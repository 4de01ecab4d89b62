/*
 * Holds a device's environment ID, name, connection status and an optional last-active time.
 * Equality, hashing and the text form cover exactly those four properties.
 */
package app.account

import app.model.ConnectionStatus2
import java.time.Instant

class PossibleLegacyDesktopDevice(
    val environmentID: String,
    val name: String,
    val connectionStatus: ConnectionStatus2,
    val lastActiveAt: Instant?
) {
    /**
     * Two instances are equal only when all four properties match, and two null lastActiveAt
     * values count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PossibleLegacyDesktopDevice) return false

        if (environmentID != other.environmentID) return false
        if (name != other.name) return false
        if (connectionStatus != other.connectionStatus) return false
        if (lastActiveAt != other.lastActiveAt) return false

        return true
    }

    /**
     * A null lastActiveAt contributes 0, which keeps hashing consistent with equals.
     */
    override fun hashCode(): Int {
        var result = environmentID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + connectionStatus.hashCode()
        result = 31 * result + (lastActiveAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PossibleLegacyDesktopDevice(environmentID=$environmentID, name=$name, connectionStatus=$connectionStatus, lastActiveAt=$lastActiveAt)"
    }
}

/*
 * Pairs a nullable route with its argument map. Equality and hashing compare the map by its
 * entries, so snapshots with equal routes and equal arguments match.
 */
package app.navigation

class DestinationSnapshot(
    val route: String?,
    val arguments: Map<String, TelemetryValue?>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DestinationSnapshot) return false
        if (route != other.route) return false
        if (arguments != other.arguments) return false
        return true
    }

    override fun hashCode(): Int {
        // A null route hashes as 0, and the map's content hash is then folded in.
        var result = route?.hashCode() ?: 0
        result = 31 * result + arguments.hashCode()
        return result
    }

    override fun toString(): String = "QDestinationSnapshot(route=$route, arguments=$arguments)"
}

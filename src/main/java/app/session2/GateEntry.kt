/*
 * Pairs a CountingMutexGuard with a mutable count of users.
 */
package app.session2

internal class GateEntry(val gate: CountingMutexGuard) {
    var users: Int = 0
    /**
     * Equality and hash include the mutable count, so users must not change while an entry sits in
     * a hash set or serves as a map key.
     */
    override fun equals(other: Any?): Boolean = this === other || other is GateEntry && gate == other.gate && users == other.users
    override fun hashCode(): Int = 31 * gate.hashCode() + users.hashCode()
    override fun toString(): String = "Entry(gate=$gate, users=$users)"
}

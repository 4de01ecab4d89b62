/*
 * Describes where and for whom a remote file is prepared: environment, workspace, optional
 * session, account scope and generation, and an optional owner. Each instance also creates its own
 * scope ID and reserved session ID. A few read-only aliases serve callers that use other property
 * names.
 */
package app.model

import metrics.Metric
import java.util.UUID

class RemoteFilePreparationTarget(
    val environmentID: String,
    val workspaceID: String,
    val sessionID: String?,
    val accountScope: String,
    val accountGeneration: Long,
    val owner: Metric?
) {
    // Each target gets fresh random IDs.
    val scopeID: String = UUID.randomUUID().toString()
    /**
     * Both UUIDs take part in equals and hashCode. As a result, two targets built from identical
     * arguments still compare unequal, barring a UUID collision.
     */
    val reservedSessionID: String = UUID.randomUUID().toString()

    /** [environmentID] and [scopeID] under the names the remote file uploader reads them by. */
    val environmentId: String get() = environmentID
    /**
     * Widens the non-null scopeID to a nullable type. It never returns null itself.
     */
    val scopeId: String? get() = scopeID

    /** The owner that prepared the target, as the message senders read it. */
    val provenance: Metric? get() = owner

    /**
     * Lists scopeID and reservedSessionID before accountGeneration, which differs from the
     * constructor order.
     */
    override fun toString(): String = "RemoteFilePreparationTarget(environmentID=$environmentID, workspaceID=$workspaceID, sessionID=$sessionID, accountScope=$accountScope, scopeID=$scopeID, reservedSessionID=$reservedSessionID, accountGeneration=$accountGeneration, owner=$owner)"

    override fun hashCode(): Int {
        var result = environmentID.hashCode()
        result = 31 * result + workspaceID.hashCode()
        result = 31 * result + (sessionID?.hashCode() ?: 0)
        result = 31 * result + accountScope.hashCode()
        result = 31 * result + scopeID.hashCode()
        result = 31 * result + reservedSessionID.hashCode()
        result = 31 * result + accountGeneration.hashCode()
        result = 31 * result + (owner?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteFilePreparationTarget) return false
        if (environmentID != other.environmentID) return false
        if (workspaceID != other.workspaceID) return false
        if (sessionID != other.sessionID) return false
        if (accountScope != other.accountScope) return false
        if (scopeID != other.scopeID) return false
        if (reservedSessionID != other.reservedSessionID) return false
        if (accountGeneration != other.accountGeneration) return false
        if (owner != other.owner) return false
        return true
    }
}

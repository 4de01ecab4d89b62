/*
 * Reports the input identity of the session scope's current turn. With no known identity it asks
 * the DAO for the latest active turn without a source. Otherwise it matches the caller's turn,
 * event, UUID and canonical message ID, then applies the terminal-status filter.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmHistoryScope
import app.model.VmSourceIdentity

private val TERMINAL_TURN_STATUSES = setOf("completed", "failed", "interrupted")

class ActiveTurnQuery(
    public val existing: VmSourceIdentity?,
    public val request: VmHistoryScope,
) {
    suspend fun run(dao: VmDao): VmSourceIdentity? {
        // Only finalized turns, or closed turns with a terminal status, are reported.
        val current = (if (existing == null) {
            dao.latestActiveWithoutSource(request.namespace, request.sessionID)
        } else {
            dao.activeForSource(
                namespace = request.namespace,
                sessionID = request.sessionID,
                turnID = existing.vmTurnID,
                eventID = existing.eventID,
                uuid = existing.uuid,
                canonicalMessageID = existing.canonicalMessageID,
            )
        })?.takeIf {
            it.finalized || (it.closed && it.status in TERMINAL_TURN_STATUSES)
        }
        // The identity returned holds the turn's own input event, UUID and canonical ID, not the
        // values passed in.
        return current?.let {
            VmSourceIdentity(
                eventID = it.inputEventID,
                uuid = it.inputUUID,
                canonicalMessageID = it.inputCanonicalID,
                vmTurnID = it.turnID,
            )
        }
    }
}

/*
 * Holds a page of session ids with a total count and optional details of the latest session.
 * Equality comes from the data class, while hashCode and toString are written by hand to include a
 * cursor that is always null.
 */
package app.automation

import java.time.Instant

data class AutomationVisibleSessions(
    val sessionIds: ArrayList<String>,
    val total: Long,
    val latestCreatedSessionId: String?,
    val hasUnread: Boolean?,
    val latestCreatedAt: Instant?,
    val sortTime: Instant?,
) {
    override fun hashCode(): Int {
        // The cursor is always null and still takes its slot in the hash.
        var result = (sessionIds.hashCode() * 31 + total.hashCode()) * 961
        // With an empty sessionIds (hash 1) and total 0, result is (1 * 31 + 0) * 961 = 29791
        // here. Each null field then adds 0 before the next multiply by 31.
        result = (result + (latestCreatedSessionId?.hashCode() ?: 0)) * 31
        result = (result + (hasUnread?.hashCode() ?: 0)) * 31
        result = (result + (latestCreatedAt?.hashCode() ?: 0)) * 31
        return result + (sortTime?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "AutomationVisibleSessions(sessionIds=$sessionIds, total=$total, nextCursor=null, " +
            "latestCreatedSessionId=$latestCreatedSessionId, hasUnread=$hasUnread, " +
            "latestCreatedAt=$latestCreatedAt, sortTime=$sortTime)"
}

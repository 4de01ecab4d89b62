/*
 * Records a change to a session. Status, unread and pinned are nullable, while purpose, execution
 * type and employee type are always set.
 */
package app.model

import java.time.Instant

data class SessionUpdatedEvent(
    val eventId: String,
    val sessionId: String,
    val createdAt: Instant,
    val sessionStatus: String?,
    val unread: Boolean?,
    val pinned: Boolean?,
    val sessionPurpose: String,
    val executionType: String,
    val employeeType: String
) : NamedDescriptor() {
    /**
     * Uses the same mapping as the creation event: the event ID becomes the name and the session
     * ID the description.
     */
    override fun getName(): String = eventId
    override fun getDescription(): String = sessionId

    /**
     * Labelled SessionUpdated; null fields print as "null".
     */
    override fun toString(): String =
        "SessionUpdated(eventId=$eventId, sessionId=$sessionId, createdAt=$createdAt, " +
            "sessionStatus=$sessionStatus, unread=$unread, pinned=$pinned, sessionPurpose=$sessionPurpose, " +
            "executionType=$executionType, employeeType=$employeeType)"
}

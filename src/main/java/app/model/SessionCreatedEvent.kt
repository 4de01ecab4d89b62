/*
 * Records a session creation. As a NamedDescriptor, it reports the event ID as its name and the
 * session ID as its description.
 */
package app.model

import java.time.Instant

data class SessionCreatedEvent(
    val eventId: String,
    val sessionId: String,
    val createdAt: Instant,
    val title: String,
    val sessionPurpose: String,
    val executionType: String
) : NamedDescriptor() {
    override fun getName(): String = eventId
    override fun getDescription(): String = sessionId

    /**
     * Replaces the generated data-class toString with one labelled SessionCreated.
     */
    override fun toString(): String =
        "SessionCreated(eventId=$eventId, sessionId=$sessionId, createdAt=$createdAt, title=$title, " +
            "sessionPurpose=$sessionPurpose, executionType=$executionType)"
}

/*
 * Records one automation event's ID, creation time and untyped payload, using the event ID as its
 * name.
 */
package app.model

import java.time.Instant

data class LocalAutomationResult(
    val eventId: String,
    val createdAt: Instant,
    val payload: Map<String, Any?>,
) : NamedDescriptor() {
    override fun getName(): String = eventId
}

/*
 * Timestamped activity envelope whose descriptor name is its event id.
 */
package app.model

import java.time.Instant

data class TaskActivity(
    val eventId: String,
    val createdAt: Instant,
    val envelope: TaskActivityEnvelope,
) : NamedDescriptor() {
    override fun getName(): String = eventId
}

package app.model

import java.time.Instant

/**
 * Event emitted when an environment is created.
 */
data class EnvironmentCreated(
    override val eventId: String,
    val createdAt: Instant,
    val environmentId: String,
    val name: String,
    val type: String
) : ConnectorStatus()

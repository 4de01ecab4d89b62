package app.model

import java.time.Instant

/**
 * Event emitted when an environment is created.
 */
data class EnvironmentCreated(
    override val eventId: String,
    val createdAt: Instant,
    val environmentId: String,
    // NamedDescriptor's getName() is the event id: the environment's name gets its own getter.
    @get:JvmName("getEnvironmentName")
    val name: String,
    val type: String
) : ConnectorStatus()

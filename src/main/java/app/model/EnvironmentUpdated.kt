/*
 * Connector status event reporting a change to one environment, with the connection status kept as
 * the raw string.
 */
package app.model

import java.time.Instant

data class EnvironmentUpdated(
    override val eventId: String,
    val createdAt: Instant,
    val environmentId: String,
    val connectionStatus: String?,
    val firstConnected: Boolean?,
    val hasProjectsPatch: Boolean
) : ConnectorStatus()

/*
 * Fetches a profile through the connection, passing its lease session id, base URL and bot id.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

internal class LoadProfileEffect(
    private val connection: ArtifactConnection
) {
    suspend fun CoroutineScope.effect(): Any? =
        connection.profiles.getProfile(connection.lease.sessionId, connection.baseUrl, connection.botId)
}

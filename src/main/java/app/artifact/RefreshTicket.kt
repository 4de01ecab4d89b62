/*
 * Groups a refresh generation number with its account key, environment and request mutex.
 */
package app.artifact

import kotlinx.coroutines.sync.Mutex

internal data class RefreshTicket(
    val generation: Long,
    val accountKey: String,
    val environment: String,
    val requestMutex: Mutex,
)

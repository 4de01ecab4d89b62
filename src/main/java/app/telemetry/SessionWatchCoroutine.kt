/*
 * Collects the trimmed auth token and calls syncIdentity on each change, dropping repeats. It
 * keeps collecting while the StateFlow lives.
 */
package app.telemetry

import app.identity.getTrimmedAuthToken
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SessionWatchCoroutine(private val owner: FirebaseIdentitySync) {
    suspend fun run() {
        owner.authStates
            .map { it.getTrimmedAuthToken() }
            .distinctUntilChanged()
            .collect { owner.syncIdentity(it) }
    }
}

// The two members ExecuteRequestContinuation calls, written beside their owners
// (extensions, so the shared AuthSessionManager and QbotRepository files stay as they are).
package app.cytalio

import app.auth3.AppResult
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.SignedIn

/**
 * withValidSession whose block is handed the signed-in session's user id (the frame's `sessionID`).
 * Guess: no body anywhere; the id is the signed-in user's, read once the session is found valid.
 */
suspend fun <T> AuthSessionManager.withValidSession(
    sessionToken: CacheGenerationKey,
    block: suspend (String) -> T
): AppResult<T> = withValidSession(sessionToken) {
    val sessionID = (stateView.value as? SignedIn)?.session?.user?.id ?: sessionToken.userId
    block(sessionID)
}

/**
 * Guess: no body anywhere. Runs the interaction (the action) for this repository's lease when the
 * session it is handed is the lease's own user, answering true; a foreign session or key is refused
 * (false) without running it.
 */
suspend fun QbotRepository.requestInteraction(
    request: CacheGenerationKey,
    sessionID: String,
    secondValue: String,
    firstValue: String,
    action: () -> Unit
): Boolean {
    if (request.userId != lease.userId || sessionID != request.userId) return false
    if (secondValue.isEmpty() && firstValue.isEmpty()) return false
    action()
    return true
}

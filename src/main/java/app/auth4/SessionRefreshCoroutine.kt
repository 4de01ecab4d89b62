/*
 * Lets runBlocking call initializeSession, so the bootstrap task receives the result
 * synchronously.
 */
package app.auth4

import app.auth3.AuthSessionInitializeResult
import app.auth3.AuthSessionManager
import kotlinx.coroutines.CoroutineScope

internal class SessionRefreshCoroutine(private val sessions: AuthSessionManager) {
    suspend operator fun invoke(scope: CoroutineScope): AuthSessionInitializeResult = sessions.initializeSession()
}

/*
 * Runs one auth-related action chosen by kind. Kinds 2 and 3 clear the web session or delete
 * sessions from the artifact disk cache, and both return Unit. Every other kind returns the result
 * of refreshing the credential.
 */
package app.voice3

import app.auth3.AuthSessionManager
import app.cache2.DeleteSessionsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class SuspendTask(
    private val authManager: AuthSessionManager,
    private val kind: Int,
) {
    suspend fun run(): Any? {
        when (kind) {
            0, 1, 4 -> return authManager.refreshCredentialNow()
            2 -> authManager.sideEffects.clearWebSession()
            3 -> {
                val cache = authManager.sideEffects.artifactDiskCache
                // The cache deletion is moved onto the IO dispatcher, so the caller's context is
                // never blocked by disk work.
                withContext(Dispatchers.IO) {
                    DeleteSessionsCoroutine(cache, null).invokeSuspend(Unit)
                }
            }
            else -> return authManager.refreshCredentialNow()
        }
        return Unit
    }
}

package app.voicehistory

import app.auth3.AuthSessionManager
import app.voice3.SuspendTask

/**
 * A fresh access token for the voice history requests: runs [SuspendTask]'s credential refresh
 * (kinds 0, 1 and 4) and hands back the new token.
 */
class AuthTokenSupplier(
    authSessionManager: AuthSessionManager,
    kind: Int,
) : SuspendTask(authSessionManager, kind), suspend () -> String {
    override suspend fun invoke(): String = run() as String
}

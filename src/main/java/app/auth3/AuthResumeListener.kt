package app.auth3

/**
 * Told by the auth lifecycle when a sign-in resolves and when an unauthorized response has cleared
 * the session, so the listener can register or clean up what it keeps for the signed-in account.
 */
interface AuthResumeListener {
    /** A sign-in resolved for the device with [deviceId] (null when none is stored). */
    fun onLoginResolved(deviceId: String?)

    /** An unauthorized response cleared the session; [deletedToken] names the account it belonged to. */
    suspend fun onUnauthorizedCleanup(deletedToken: String?)
}

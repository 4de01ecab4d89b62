package app.cytalio

import app.auth3.RequestSuccess

/** Returns true when the session call made with the current key succeeds with true; false without a session or key. */
internal suspend fun QbotProfileRepository2.findKey(
    permissionId: String,
): Boolean {
    val session = sessions.findSessionForToken(null) ?: return false
    val key: String = credentials.apiKey()
    // An empty key means there is nothing to verify, so no session call is made.
    if (key.isEmpty()) return false
    // Only an exact success carrying true counts; any failure or false result returns false.
    return sessions.execute(session) { verifyKey(key, session, permissionId) } == RequestSuccess(true)
}

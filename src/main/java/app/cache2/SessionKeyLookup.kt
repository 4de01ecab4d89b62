/*
 * Runs a sync transaction on the active session when its account key matches the device id's
 * truncated, formatted SHA-256 digest; otherwise returns null.
 */
package app.cache2

import app.diagnostics.TextFormatter
import app.startup2.TextUtils2
import java.security.MessageDigest

internal suspend fun lookupSession(store: MessageCache, sessionId: String, sessionToken: String, deviceId: String): Any? {
    val dayCacheCoordinator = store.databases
    var lease = dayCacheCoordinator.activeSession()
    if (lease != null) {
        // The active session is only used when its key matches the hashed device id
        if (!lease.accountKey.equals(
                TextUtils2.digestBytes(deviceId, Charsets.UTF_8, "getBytes(...)", MessageDigest.getInstance("SHA-256"), "digest(...)")
                    .joinToString("", transform = TextFormatter(10) as (Byte) -> CharSequence)
                    .take(16)
            )
        ) {
            lease = null
        }
        if (lease != null) {
            // The key hashes id and token, each prefixed by its length and a colon, so id "ab"
            // with token "c" gives "2:ab1:c" and cannot collide with id "a" and token "bc".
            return dayCacheCoordinator.runLeasedOnSession(lease, transactionBlock(MessageDigest.getInstance("SHA-256").digest((sessionId.length.toString() + ":" + sessionId + sessionToken.length + ":" + sessionToken).toByteArray(Charsets.UTF_8)).joinToString("", transform = TextFormatter(15) as (Byte) -> CharSequence), lease))
        }
    }
    return null
}

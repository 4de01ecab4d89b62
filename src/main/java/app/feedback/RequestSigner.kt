package app.feedback

import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs the feedback uploads: a signed-in user's request carries the user, a one-time key, the time and an
 * authorization made with the user's token over the url and the signed length; a request without a user carries a
 * timestamp and a signature made with the machine id over the method, path, length and client request id.
 */
object RequestSigner {
    /** The headers of a signed-in user's request: Cosy-User, Cosy-Key, Cosy-Date and Authorization. */
    class AuthResult(val user: String, val key: String, val date: Long, val authorization: String)

    /** The X-Client-Timestamp header and the signature sent as "Signature <signature>". */
    class HmacSignature(val timestamp: String, val signature: String)

    @JvmStatic
    fun createAuthResult(user: UserInfo, url: String, payload: String): AuthResult {
        val key = UUID.randomUUID().toString()
        val date = System.currentTimeMillis() / 1000L
        val signature = hmacHex(user.securityOAuthToken.orEmpty(), listOf(user.uid, key, date.toString(), url, payload).joinToString("\n"))
        return AuthResult(user.uid, key, date, "Bearer " + signature)
    }

    @JvmStatic
    fun createHmacSignature(
        contentLength: Int,
        method: String,
        path: String,
        clientRequestId: String,
        machineId: String,
    ): HmacSignature {
        val timestamp = (System.currentTimeMillis() / 1000L).toString()
        val message = listOf(method, path, contentLength.toString(), clientRequestId, machineId, timestamp).joinToString("\n")
        return HmacSignature(timestamp, hmacHex(machineId, message))
    }

    private fun hmacHex(secret: String, message: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.ifEmpty { " " }.toByteArray(), "HmacSHA256"))
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

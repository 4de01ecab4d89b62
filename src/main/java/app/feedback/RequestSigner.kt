package app.feedback

import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The headers of a signed-in user's request: Cosy-User, Cosy-Key, Cosy-Date and Authorization. The
 * callers read them under two sets of names (userId/key/timestamp/authToken and cosyUser/cosyKey/cosyDate/
 * authorization, besides user/date): the fields carry the first set, the others read the same fields.
 */
class AuthResult(
    @JvmField val userId: String,
    @JvmField val key: String,
    @JvmField val timestamp: Long,
    @JvmField val authToken: String,
) {
    val user: String get() = userId
    val date: Long get() = timestamp
    val authorization: String get() = authToken
    val cosyUser: String get() = userId
    val cosyKey: String get() = key
    val cosyDate: Long get() = timestamp
}

/** The X-Client-Timestamp header and the signature sent as "Signature <signature>" (also read as `value`). */
class HmacSignature(@JvmField val timestamp: String, @JvmField val signature: String) {
    val value: String get() = signature
}

/**
 * Signs the feedback uploads, the image uploads and the speech socket (its callers name it RequestSigner and
 * CosySigner): a signed-in user's request carries the user, a one-time key, the time and an authorization made with
 * the user's token over the url and the signed payload; a request without a user carries a timestamp and a signature
 * made with the machine id (or the client's secret) over the method, path, length and client request id.
 */
object RequestSigner {
    @JvmStatic
    fun createAuthResult(user: UserInfo, url: String, payload: String): AuthResult {
        val key = UUID.randomUUID().toString()
        val date = System.currentTimeMillis() / 1000L
        val signature = hmacHex(user.securityOAuthToken.orEmpty(), listOf(user.uid, key, date.toString(), url, payload).joinToString("\n"))
        return AuthResult(user.uid, key, date, "Bearer " + signature)
    }

    /** createAuthResult as the speech socket calls it. */
    @JvmStatic
    fun sign(user: UserInfo, url: String, payload: String): AuthResult = createAuthResult(user, url, payload)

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

    /** createHmacSignature as the speech socket calls it. */
    @JvmStatic
    fun signRequest(contentLength: Int, method: String, path: String, clientRequestId: String, machineId: String): HmacSignature =
        createHmacSignature(contentLength, method, path, clientRequestId, machineId)

    private fun hmacHex(secret: String, message: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.ifEmpty { " " }.toByteArray(), "HmacSHA256"))
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

package app.cytalio

import app.navigation.DependencyProvider
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Where ProfileDatabase gets its payload codec from. */
object DatabaseTimestamps {
    fun profileCodec(): ProfilePayloadCodec = ProfilePayloadCodec { DependencyProvider(2).invoke() as SecretKey }
}

/**
 * Encrypts the cached bot profiles with AES-GCM under the app's keystore key for them (DependencyProvider
 * kind 2, "alnevio_qbot_profile_v1"). The scope (owner and bot key) is bound as associated data, so a
 * payload only decrypts under the scope it was written for. Stored form: the 12-byte IV, then the
 * ciphertext with its tag.
 */
class ProfilePayloadCodec(private val keyProvider: () -> SecretKey) {
    private val key by lazy(keyProvider)

    fun encryptString(text: String, scope: String): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        cipher.updateAAD(scope.toByteArray(Charsets.UTF_8))
        val sealed = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        val iv = cipher.iv
        return ByteBuffer.allocate(iv.size + sealed.size).put(iv).put(sealed).array()
    }

    fun decryptPayload(scope: String, payload: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, payload, 0, 12))
        cipher.updateAAD(scope.toByteArray(Charsets.UTF_8))
        return String(cipher.doFinal(payload, 12, payload.size - 12), Charsets.UTF_8)
    }
}

package app.diagnostics

import java.util.UUID

/**
 * The install's machine token, sent as Cosy-MachineId and hashed into feedback: made once as a
 * random UUID and kept in the encrypted preferences, so later reads return the same token.
 */
class MachineTokenProvider(private val encryptedStore: EncryptedPrefsStore) {
    @Synchronized
    fun getOrCreateMachineToken(): String =
        encryptedStore.get(MACHINE_TOKEN_KEY)?.takeUnless { it.isBlank() }
            ?: UUID.randomUUID().toString().also { encryptedStore.put(MACHINE_TOKEN_KEY, it) }

    private companion object {
        const val MACHINE_TOKEN_KEY = "machine_token"
    }
}

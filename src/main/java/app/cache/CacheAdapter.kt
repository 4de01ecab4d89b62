package app.cache

import app.diagnostics.EncryptedPrefsStore
import com.google.crypto.tink.Aead

/**
 * One holder class for several small roles; kind says which one. Kind 4 is the glyph path cache
 * (its target is an LRU map), kind 15 encodes cache payloads with the AEAD its supplier gives,
 * a store-backed adapter reads and removes string preferences, and the (kind, owner) form keeps
 * its owner for the callback that receives it.
 * It builds together with app.ui.LruMap (the glyph cache's map) and app.diagnostics.EncryptedPrefsStore.
 */
class CacheAdapter {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val owner: Any?

    constructor(kind: Int) {
        this.kind = kind
        this.owner = null
        // Access-ordered and capped, so the least recently drawn glyph path goes first.
        this.target = app.ui.LruMap(this)
    }

    constructor(kind: Int, owner: Any?) {
        this.kind = kind
        this.owner = owner
        this.target = null
    }

    constructor(store: EncryptedPrefsStore) {
        this.kind = 1
        this.owner = null
        this.target = store
    }

    constructor(source: Any?) {
        this.kind = 0
        this.owner = null
        this.target = source
    }

    fun readValue(key: String): String? = (target as EncryptedPrefsStore).get(key)

    fun removeKey(key: String) {
        (target as EncryptedPrefsStore).removeCommit(key)
    }

    private fun aead(): Aead = (owner as Function0<*>).invoke() as Aead

    /** The storage key is the associated data, so a payload only opens under the key it was written for. */
    fun encodePayload(value: String, storageKey: String): ByteArray =
        aead().encrypt(value.toByteArray(Charsets.UTF_8), storageKey.toByteArray(Charsets.UTF_8))

    fun decodePayload(storageKey: String, payload: ByteArray): String =
        String(aead().decrypt(payload, storageKey.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)

    override fun toString(): String = if (kind == 0 || kind == 1) target.toString() else super.toString()
}

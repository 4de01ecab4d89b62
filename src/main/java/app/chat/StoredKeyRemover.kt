package app.chat

import app.auth.SignedIn
import app.core.EventTransformer

class StoredKeyRemover(
    private val store: EventTransformer,
    private val keyHolder: SignedIn
) {

    /**
     * Removes the entry keyed by the signed-in user's uid; the result is whatever the store
     * returns.
     */
    suspend fun remove(): Any? = this.store.remove(this.keyHolder.uid)
}

/** Stores the acknowledgement of the signed-in account [signedIn] in [store] (LegacyDeviceUpgradeAck). */
suspend fun removeStoredKey(store: EventTransformer, signedIn: SignedIn): Any? = StoredKeyRemover(store, signedIn).remove()

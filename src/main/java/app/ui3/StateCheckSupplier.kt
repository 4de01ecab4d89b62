/*
 * Answers a yes/no question about one key in the chat store, as chosen by mode. It checks whether
 * a draft entry exists, whether something is pending, or whether the key is current.
 */
package app.ui3

import app.chat.ChatViewModel

class StateCheckSupplier private constructor(
    val mode: Int,
    val key: String,
    val store: ChatViewModel
) : () -> Any {

    /**
     * This constructor fixes mode 2, so invoke falls to the else branch.
     */
    constructor(key: String, store: ChatViewModel) : this(2, key, store)

    constructor(store: ChatViewModel, key: String, mode: Int) : this(mode, key, store)

    override fun invoke(): Any {
        return when (mode) {
            0 -> store.draftStore.drafts.value[key]?.entry != null
            1 -> store.hasPending(key)
            else -> key == store.currentKey()
        }
    }
}

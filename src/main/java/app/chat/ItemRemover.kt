/*
 * Runs as a no-argument callback that settles one send request's deferred entry in a
 * ComposerQueueState, finding the entry by the request's id in deferredOps.
 */
package app.chat

import app.session3.ComposerQueueState
import app.session3.SendRequest

// mode 0 retries or drops the deferred request; any other mode drops it and runs its retry callback
internal class ItemRemover(private val store: ComposerQueueState, private val item: SendRequest, private val mode: Int) : () -> Unit {
    override operator fun invoke() {
        when (mode) {
            0 -> {
                val messageId = item.id
                if (store.canOperate()) {
                    // firstOrNull takes only the first entry with this id, while the filter below
                    // removes every entry with that id.
                    val deferred = store.deferredOps.firstOrNull { it.requestID == messageId }
                    if (deferred != null && store.canOperate()) {
                        store.deferredOps = store.deferredOps.filter { it.requestID != messageId }
                        // The entry is taken out before it is re-queued; if queueMessage returns
                        // false, it is appended back at the end of deferredOps.
                        if (!store.queueMessage(deferred.message, { deferred.onLoading?.invoke() }, { deferred.onSuccess?.invoke() }, { deferred.onError?.invoke() as? Boolean ?: false }, { deferred.onCancel?.invoke() })) {
                            store.deferredOps = store.deferredOps + deferred
                        }
                    }
                } else {
                    val deferred = store.deferredOps.firstOrNull { it.requestID == messageId }
                    if (deferred != null) {
                        val onError = deferred.onError
                        // When the store can't operate, the entry is dropped only if its onError
                        // returns true. With no onError, it stays.
                        if (onError != null && onError.invoke() as Boolean) {
                            store.deferredOps = store.deferredOps.filter { it.requestID != messageId }
                        }
                    }
                }
            }
            else -> {
                val messageId = item.id
                val deferred = store.deferredOps.firstOrNull { it.requestID == messageId }
                if (deferred != null) {
                    // The entry is removed before onCancel runs, so the callback sees deferredOps
                    // without it.
                    store.deferredOps = store.deferredOps.filter { it.requestID != messageId }
                    deferred.onCancel?.invoke()
                }
            }
        }
    }

}

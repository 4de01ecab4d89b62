package app.session2

import kotlin.coroutines.AbstractCoroutineContextElement

/**
 * Coroutine context element carrying a message ID.
 */
public class MessageIdContext(public val messageID: String) : AbstractCoroutineContextElement(Key) {
    /**
     * The key is a WorkerEventFactory instance, so lookups must use this shared field.
     */
    public companion object {
        /** Coroutine context key. */
        @JvmField
        public val Key: WorkerEventFactory = WorkerEventFactory()
    }
}

package app.session3

/**
 * The sequence counter DelegateCoroutine runs through. No file holds the class; written
 * from its one caller: the static sequenceNumber of an owner hands out that owner's next number (guess: a counter from 1).
 */
class ChatModelResolver {
    private var sequence = 0L

    companion object {
        /** The next sequence number of [owner]. */
        @JvmStatic
        fun sequenceNumber(owner: ChatModelResolver): Long = synchronized(owner) { ++owner.sequence }
    }
}

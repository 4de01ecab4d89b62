package app.message.cache

/** The heap figures memory limits are worked out from. */
interface HeapBudget {
    fun maxBytes(): Long

    fun availableBytes(): Long
}

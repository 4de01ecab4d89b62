package state

/**
 * The keyed store `ClearOnInactive` empties while its message source holds messages. Written
 * from that one call: the values it holds, dropped by [clear].
 */
class Store {
    private val values = LinkedHashMap<String, Any?>()

    fun clear() = values.clear()
}

package app.cytalio

/**
 * Watches the conversation list's last visible row (StateCollectCoroutine hands it each change of
 * the key): a row keyed by an item id that comes into view at the bottom is the newest item read,
 * so its id goes to [tracker] once; other rows (headers, dividers) and an empty list send nothing.
 */
class QbotListObserver(private val tracker: ReadTracker) {
    private var lastSent: String? = null

    fun onLastVisibleKey(key: Any?) {
        val itemId = key as? String ?: return
        if (itemId == lastSent) return
        lastSent = itemId
        tracker.send(itemId)
    }
}

package app.notification

import java.time.Duration
import java.time.Instant
import java.util.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the banner on screen and the events queued behind it; acknowledging the shown one advances
 * to the next.
 */
class PendingEventQueue {
    @JvmField
    internal val lock = Any()
    internal val pendingEvents = ArrayDeque<InAppTaskCompletionBannerItem>()
    private val seenEventIds = linkedSetOf<String>()
    private val cachedEvents = linkedMapOf<String, Instant>()
    internal val state = MutableStateFlow<InAppTaskCompletionBannerItem?>(null)
    val stateHolder: StateFlow<InAppTaskCompletionBannerItem?> = state.asStateFlow()

    /** Whether the host is resumed: LifecycleObserverAction writes it under [lock], setForeground too. */
    @JvmField
    var resumed = false

    private var ready: Boolean
        get() = resumed
        set(value) { resumed = value }

    /** The banner on screen, under the name the home screen reads it. */
    val currentBanner: StateFlow<InAppTaskCompletionBannerItem?>
        get() = stateHolder

    /** Banners are taken only while the host is in the foreground. */
    fun setForeground(foreground: Boolean) {
        synchronized(lock) {
            ready = foreground
        }
    }

    /** Records the banner's session as shown now. */
    fun markShown(item: InAppTaskCompletionBannerItem) {
        synchronized(lock) {
            rememberEvent(item)
        }
    }

    /** Dismissing the banner on screen advances to the next queued one. */
    fun dismiss(item: InAppTaskCompletionBannerItem) {
        acknowledgeEvent(item.eventId)
    }

    fun acknowledgeEvent(expectedEventId: String) {
        synchronized(lock) {
            val current = state.value ?: return
            // Trimmed, so an id with surrounding whitespace still matches; a stale id leaves the
            // banner unchanged.
            if (current.eventId != expectedEventId.trim()) {
                return
            }

            // Null when the queue is empty, which clears the banner.
            val pending = pendingEvents.pollFirst()
            state.value = pending
        }
    }

    /**
     * Insertion order makes this evict oldest ids first until at most 64 remain.
     */
    fun trimSeenEventIds() {
        while (seenEventIds.size > 64) {
            val iterator = seenEventIds.iterator()
            if (!iterator.hasNext()) {
                return
            }
            iterator.next()
            iterator.remove()
        }
    }

    fun rememberEvent(event: InAppTaskCompletionBannerItem) {
        // Remove then reinsert moves the session to the newest end, so eviction drops the least
        // recently seen of over 64.
        cachedEvents.remove(event.sessionId)
        cachedEvents[event.sessionId] = event.occurredAt
        while (cachedEvents.size > 64) {
            val iterator = cachedEvents.entries.iterator()
            if (!iterator.hasNext()) {
                return
            }
            iterator.next()
            iterator.remove()
        }
    }

    // The names app.ui.qbot.enqueueNotification reads the queue under: whether the host takes banners, the seen
    // event ids, the banner on screen, the waiting banners, and each session's last shown time.
    internal val isHostActive: Boolean get() = ready
    internal val seenIds: MutableSet<String> get() = seenEventIds
    internal val current: MutableStateFlow<InAppTaskCompletionBannerItem?> get() = state
    internal val queue: ArrayDeque<InAppTaskCompletionBannerItem> get() = pendingEvents
    internal val recentlyShown: Map<String, Instant> get() = cachedEvents

    /** A banner shown or queued: its session's time is remembered for the dedupe window. */
    internal fun onEnqueued(item: InAppTaskCompletionBannerItem) = rememberEvent(item)

    /** After each change the seen ids are trimmed to the newest 64. */
    internal fun notifyChanged() = trimSeenEventIds()

    fun reset() {
        synchronized(lock) {
            ready = false
            pendingEvents.clear()
            seenEventIds.clear()
            cachedEvents.clear()
            state.value = null
        }
    }

    companion object {
        val DEFAULT_TIMEOUT: Duration = Duration.ofSeconds(5)

        /** A second banner for a session within this time of the last one is a duplicate. */
        val DEDUPE_WINDOW: Duration get() = DEFAULT_TIMEOUT
    }
}

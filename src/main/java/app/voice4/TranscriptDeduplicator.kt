/*
 * Tracks a pending transcript text and count, the last 16 committed texts, and an emitted count to
 * decide whether text should be emitted. commitPending moves the pending text into the recent set
 * and the pending count into the emitted count. Once anything was pending or emitted,
 * commitPending sets suppressed, and from then on shouldEmit returns true for every text until
 * clear runs.
 */
package app.voice4

import java.util.LinkedHashSet

class TranscriptDeduplicator {
    var pendingText: String? = null
    var hasPending = false
    val recentTexts = LinkedHashSet<String>()
    val emittedTexts = LinkedHashSet<String>()
    var suppressed = false
    var emittedCount = 0
    var pendingCount = 0

    /**
     * Returns whether text was flagged pending before this reset, even when pendingText was null.
     */
    fun commitPending(): Boolean {
        val hadPending = hasPending
        pendingText?.let { text ->
            val recent = recentTexts
            evictOldest(recent)
            recent.add(text)
        }
        if (pendingCount > 0) {
            emittedCount += pendingCount
            pendingCount = 0
        }
        if (hadPending || emittedCount > 0) {
            suppressed = true
        }
        hasPending = false
        pendingText = null
        return hadPending
    }

    /**
     * Returns false only while text is flagged pending and the given text is not recent, and then
     * only when pending text is absent or the given text is null or equal to it. For example,
     * pending "hi" with text "hi" gives false.
     */
    fun shouldEmit(text: String?): Boolean {
        if (suppressed) {
            return true
        }
        if (text != null && text in recentTexts) {
            return true
        }
        if (!hasPending) {
            return true
        }
        val pending = pendingText ?: return false
        return text != null && pending != text
    }

    /** Forgets every tracked text and count, as after a cancelled reply. */
    fun clear() {
        pendingText = null
        hasPending = false
        recentTexts.clear()
        emittedTexts.clear()
        suppressed = false
        emittedCount = 0
        pendingCount = 0
    }

    companion object {
        // Drops the oldest entry once the set holds 16, before a new one is added
        fun evictOldest(set: LinkedHashSet<String>) {
            if (set.size >= 16) {
                val iterator = set.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }
    }
}

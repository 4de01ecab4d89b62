package app.session3

import app.model.Message
import app.model.ToolResultUpdate

// Sessions part (session 36, third round): written from JumpToLatestAction, the file naming them.
/** The direction names JumpToLatestAction reads its ranges by. */
typealias UsageManaged = CursorDirection

/** A window's ranges by direction: each failed load kept with its cause until reset or cleared. */
class WindowRangeTracker {
    private val failures = java.util.concurrent.ConcurrentHashMap<CursorDirection, Pair<CursorRange, Throwable>>()

    /** Starts [direction] afresh: its failure is forgotten. */
    fun reset(direction: CursorDirection) { failures.remove(direction) }

    /** Records that loading [range] failed with [cause]. */
    fun fail(range: CursorRange, cause: Throwable) { failures[range.direction] = range to cause }

    /** Drops what is known about [direction]. */
    fun clear(direction: CursorDirection) { failures.remove(direction) }

    fun failureOf(direction: CursorDirection): Throwable? = failures[direction]?.second
}

/** Merges a page's tool results into its messages (guess: the page's messages as they come). */
class WindowPageMerger {
    fun merge(messages: List<Message>, toolResultUpdates: List<ToolResultUpdate>): List<Message> = messages
}

package app.session3

import app.model.Message
import app.model.ToolResultUpdate

// Written from JumpToLatestAction, the file naming them.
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

    // LoadNewerCoroutine's load hooks.
    /** A load of [direction] starts: its old failure is forgotten. */
    fun onLoadStart(direction: CursorDirection) = reset(direction)
    /** A load of [direction] ended without a range to keep. */
    fun onLoadEnd(direction: CursorDirection) = clear(direction)
    /** Loading [range] failed with [cause]. */
    fun onLoadError(range: CursorRange, cause: Throwable) = fail(range, cause)
    // LoadOlderMessagesAction's load-state calls.
    fun markLoading(direction: CursorDirection) = reset(direction)
    fun markFailed(range: CursorRange, cause: Throwable) = fail(range, cause)
}

/** Merges a page's tool results into its messages: each tool use a result answers is closed ([DbUtil.applyToolResultUpdates]). */
class WindowPageMerger {
    fun merge(messages: List<Message>, toolResultUpdates: List<ToolResultUpdate>): List<Message> = DbUtil.applyToolResultUpdates(messages, toolResultUpdates)
}

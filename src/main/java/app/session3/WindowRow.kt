package app.session3

import app.model.VmHistoryTurn
import app.model.VmItemBoundary

/**
 * One row of a turn window (written from SortComparator, its reader): the history entry of its turn and the item
 * pages read under it, oldest first; [latest] is the newest page, whose boundary is the row's paging position.
 */
class WindowRow(@JvmField val entry: Entry, private val pages: List<Page>) {
    class Entry(@JvmField val turn: VmHistoryTurn)

    class Page(@JvmField val boundary: VmItemBoundary?)

    /** The newest page read; a row with none has no boundary yet. */
    fun latest(): Page = pages.lastOrNull() ?: Page(null)
}

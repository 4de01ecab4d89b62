package app.cytalio

import androidx.compose.runtime.MutableState

/*
 * What SheetContentLambda's kinds 0 and 1 read, written from that one caller (no file builds those
 * kinds, so the members are guesses from their names and uses).
 */

/** The entries a sheet's own body lists (kind 0). */
class SheetOptions(val entries: List<Any?>)

/** A message of a list (kind 1's item): its title, its details (null: none) and whether it is the active one. */
class MessageEntry(val title: String, val details: String?, val isActive: Boolean)

/** How a message shows: its details collapsed, an edit open, a change pending. */
class MessageFlags(val collapsed: Boolean = false, val editing: Boolean = false, val pending: Boolean = false)

/** What a message's header offers: its edit. */
class MessageActions(val onEdit: (MessageEntry) -> Unit)

/** What a message's footer offers: labelled actions on it. */
class MessageFooterActions(val actions: List<Pair<String, (MessageEntry) -> Unit>>)

/** Kind 12 flips the expanded [state] of a message's header. */
class ToggleStateLambda(val state: MutableState<Boolean>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

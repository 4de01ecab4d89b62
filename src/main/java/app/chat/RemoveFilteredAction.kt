/*
 * Releases each draft in items that no longer appears, by equality, in the current list. Both kind
 * branches run the same filter and release.
 */
package app.chat

import androidx.compose.runtime.MutableState

internal class RemoveFilteredAction(
    private val items: ArrayList<DraftItem>,
    private val currentItems: MutableState<List<DraftItem>>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Release every item that is no longer part of the current state
        when (kind) {
            0 -> {
                // Each item is checked against the whole current list, so the cost grows with both
                // list sizes.
                items.filter { item -> currentItems.value.none { it == item } }
                    .forEach { releaseDraft(it) }
            }
            else -> {
                items.filter { item -> currentItems.value.none { it == item } }
                    .forEach { releaseDraft(it) }
            }
        }
    }
}

/*
 * Wraps a labeled item as a keyed entry. The label is its key; value items are described by kind,
 * all others as gaps.
 */
package app.chat

import app.model.LabeledItem
import app.model.ValueItem

data class VmItem(
    val value: LabeledItem,
) : KeyedItem {
    override fun getKey(): String = value.label
    override fun describe(): String {
        val label = value
        return when (label) {
            is ValueItem -> "vm:${label.value.item.kind}"
            else -> "vm:gap"
        }
    }
}

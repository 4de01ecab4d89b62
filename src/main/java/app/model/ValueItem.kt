/*
 * Wraps a timeline item as a labeled item, labeled by its timeline key.
 */
package app.model

data class ValueItem(val value: VmTimelineItem) : LabeledItem {
    override fun getLabel(): String = value.timelineKey

    override fun toString(): String = "Item(value=$value)"
}

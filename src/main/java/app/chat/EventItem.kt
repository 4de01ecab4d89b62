/*
 * Wraps a DisplayRowItem as a KeyedItem keyed by the row's lazyKey and always described as
 * "event"; equality, hash and string form follow the wrapped row.
 */
package app.chat

import app.model.DisplayRowItem

class EventItem(val value: DisplayRowItem) : KeyedItem {
    override fun getKey(): String = this.value.lazyKey

    override fun describe(): String {
        return "event"
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    override fun toString(): String {
        return "EventItem(value=" + this.value + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EventItem) {
            return false
        }
        return this.value == other.value
    }
}

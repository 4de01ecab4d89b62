/*
 * Writes an incoming value into the chat store under key, but only when condition returns true.
 * Mode 0 sends a String to setText, and any other mode wraps a list in ItemMapper for updateItems.
 */
package app.ui3

import app.chat.ChatViewModel
import app.navigation.ItemMapper

class ConditionalStoreWriter(
    val condition: () -> Any?,
    val store: ChatViewModel,
    val key: String,
    val mode: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                // The cast runs before the condition check, so a value of the wrong type throws
                // even when nothing would be written.
                val value = p1 as String
                if (condition.invoke() as Boolean) store.setText(key, value)
            }
            1 -> {
                val list = p1 as List<*>
                if (condition.invoke() as Boolean) store.updateItems(key, ItemMapper(8, list))
            }
            else -> {
                val list = p1 as List<*>
                if (condition.invoke() as Boolean) store.updateItems(key, ItemMapper(7, list))
            }
        }
        return Unit
    }
}

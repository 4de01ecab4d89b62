package support

import app.model.VmHistoryItem

/**
 * The sort keys of a VM history item as one merged selector class (ComponentBridge's check that a
 * page's items ascend): kind 2 the item's order, kind 3 its id (guess: the order first, the id breaking ties).
 */
class SelectorFunction(private val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(item: Any?): Comparable<*>? = when (kind) {
        2 -> (item as VmHistoryItem).itemOrder
        else -> (item as VmHistoryItem).itemID
    }
}

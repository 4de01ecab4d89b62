/*
 * Opens the legal store's editor, choosing its mode by kind.
 */
package app.cytalio

class ListActionCallback(
    private val store: LegalStateStore,
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: (Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 takes a Boolean and opens "list_empty" or "list_create" with no bot id.
                // Any other kind takes a bot id and opens "list".
                val isEmpty = receiver as Boolean
                store.openEditor(if (isEmpty) "list_empty" else "list_create", onSuccess, onFailure, null, isEmpty)
            }
            else -> {
                val botId = receiver as String
                store.openEditor("list", onSuccess, onFailure, botId, false)
            }
        }
    }
}

/*
 * Pairs an input ID with a cancel callback used when editing the queue.
 */
package app.chat

data class ComposerQueueEditingActions(
    val inputID: String,
    val onCancel: Function0<Unit>
)

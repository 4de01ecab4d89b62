/*
 * Wraps a one-argument callback. Each invoke casts the argument to the type that kind selects,
 * calls handler with it, and calls onDone. Kinds 0 and 1 both take a Boolean, 2 an AvailableModel,
 * 3 a String and 4 a ConversationMode. Any other kind takes a FileAttachmentContent. The cast runs
 * before either callback in every branch, so a wrong or null argument throws with neither callback
 * called.
 */
package app.chat

import app.model.AvailableModel
import app.model.ConversationMode
import app.model.FileAttachmentContent

// kind picks the argument type; the file case runs onDone before the handler.
class ValueDispatcher(
    private val handler: (Any?) -> Unit,
    private val onDone: () -> Unit,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Takes onDone first, the reverse of the primary constructor, and fixes kind at 5, which
     * selects the file branch.
     */
    constructor(onDone: () -> Unit, handler: (Any?) -> Unit) : this(handler, onDone, 5)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val kt = this
                val flag = p1 as Boolean
                kt.handler.invoke(flag)
                kt.onDone.invoke()
            }
            1 -> {
                val kt = this
                val flag = p1 as Boolean
                kt.handler.invoke(flag)
                kt.onDone.invoke()
            }
            2 -> {
                val kt = this
                val item = p1 as AvailableModel
                kt.handler.invoke(item)
                kt.onDone.invoke()
            }
            3 -> {
                val kt = this
                val s = p1 as String
                kt.handler.invoke(s)
                kt.onDone.invoke()
            }
            4 -> {
                val kt = this
                val mode = p1 as ConversationMode
                kt.handler.invoke(mode)
                kt.onDone.invoke()
            }
            else -> {
                val kt = this
                val item = p1 as FileAttachmentContent
                kt.onDone.invoke()
                kt.handler.invoke(item)
            }
        }
    }
}

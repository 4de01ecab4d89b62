/*
 * One-argument callable whose mode picks one of three actions. Modes 0 and 1 write accessibility
 * semantics, using threadId as the content description. Any other mode maps a ConversationThread,
 * setting its pinned flag only when the thread's id matches threadId.
 */
package app.chat

import app.model.ConversationThread
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected

class SemanticsOrThreadAction(
    val threadId: String,
    val mode: Int,
    val flag: Boolean,
) : (Any?) -> Any? {

    /**
     * Secondary constructor with its parameters swapped; it always selects mode 1, the
     * selected-state semantics.
     */
    constructor(flag: Boolean, threadId: String) : this(threadId, 1, flag)

    override fun invoke(
        p0: Any?,
    ): Any? {
        when (mode) {
            0 -> {
                val semantics = p0 as SemanticsPropertyReceiver
                semantics.contentDescription = threadId
                if (flag) {
                    // The heading role is added only when flag is true; the description is set in
                    // both cases.
                    semantics.heading()
                }
                return Unit
            }

            1 -> {
                val semantics = p0 as SemanticsPropertyReceiver
                semantics.selected = flag
                semantics.contentDescription = threadId
                return Unit
            }

            else -> {
                // With threadId "a" and flag true, a thread whose id is "a" becomes a copy with
                // isPinned true, and a thread whose id is "b" is returned as the same instance.
                // Mapping a list with this changes only the matching thread.
                return (p0 as ConversationThread)
                    .takeIf { p0.id == threadId }
                    ?.copy(isPinned = flag)
                    ?: p0
            }
        }
    }
}

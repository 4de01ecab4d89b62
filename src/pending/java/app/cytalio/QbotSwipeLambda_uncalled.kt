// Branch 1 of QbotSwipeLambda (app/cytalio/QbotSwipeLambda.kt) with its constructor, over TaskListUi.ThreadTimestamp,
// which no file declares; moved here line for line, out of the build (session 35, bots).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cytalio

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import app.chat.TaskListUi
import app.model.ConversationThread
import java.io.Serializable
import java.time.Instant
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange

class QbotSwipeLambdaBranch1(val branch: Int, val scale: Float, val state: Any?, val time: Serializable, val mode: Int, val value: Any?) {
    constructor(
        thread: ConversationThread,
        instant: Instant,
        scale: Float,
        modifier: Modifier,
        mode: Int,
    ) : this(1, scale, thread, instant, mode, modifier)

    fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            else -> {
                val thread = state as ConversationThread
                val instant = time as Instant
                val modifier = value as Modifier
                val composer = p1 as Composer
                val changed = updateChangedFlags(mode or 1)
                TaskListUi.ThreadTimestamp(thread, instant, scale, modifier, composer, changed)
            }
        }
        return Unit
    }
}

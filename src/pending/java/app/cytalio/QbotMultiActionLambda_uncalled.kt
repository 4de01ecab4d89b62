// Kinds 0, 2, 3 and the default of QbotMultiActionLambda (app/cytalio/QbotMultiActionLambda.kt), over KeyboardInsetsTracker,
// the realtime voice session's sends, TaskContextMenuState, captureThumbnail and PermissionOption in forms that no file
// declares; moved here line for line, out of the build (session 35, bots).
package app.cytalio

import android.view.View
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import app.chat.ConversationImageDraft
import app.chat.TaskContextMenuState
import app.chat.captureThumbnail
import app.voice4.PendingInteractionQueue
import app.voice4.RealtimeVoiceSession
import app.voice4.ToolApproval

class QbotMultiActionLambdaRest(val first: Any?, val kind: Int, val second: Any?) {
    fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            // Layout pass that reserves delta pixels below the child: the child is measured with
            // delta less height, then the layout height adds it back within the constraints.
            0 -> {
                val repository = first as IntState
                val appContext = second as KeyboardInsetsTracker
                val measure = p1 as MeasureScope
                val step = p2 as Measurable
                val requested = p3 as Constraints
                val bottom = repository.intValue
                // Extra space shrinks as the tracked fraction approaches 1.
                val delta = measure.roundToPx(((1f - appContext.fraction()) * 4).dp) + bottom
                val circle = step.measure(requested.offset(vertical = -delta))
                val progress = requested.constrainHeight(circle.height + delta)
                measure.layout(circle.width, progress, emptyMap()) { circle.place(0, 0) }
            }
            // Sends the draft text, with the image when present; the callback gets true only when
            // the response is PresentationStarted, and false at once when there is no session.
            2 -> {
                val requests = first as PresentationHandle?
                val status = second as FocusManager?
                val draft = p1 as String
                val channel = p2 as ConversationImageDraft?
                val serverId = p3 as (Boolean) -> Unit
                val session = requests?.session as RealtimeVoiceSession?
                if (session == null) {
                    serverId.invoke(false)
                } else if (channel != null) {
                    session.sendImage(channel, draft, { response ->
                        status?.clearFocus()
                        serverId.invoke(response is RealtimeResponse.PresentationStarted)
                    })
                } else {
                    session.sendText(draft, session.conversationIdProvider(), { response ->
                        status?.clearFocus()
                        serverId.invoke(response is RealtimeResponse.PresentationStarted)
                    })
                }
                Unit
            }
            // Opens a context menu for the thread at the given bounds, with a thumbnail captured
            // from the view.
            3 -> {
                val reason = first as View
                val updatedAt = second as MutableState<TaskContextMenuState?>
                val exportText = p1 as ConversationThread
                val priority = p2 as IntRect
                val humanMessage = p3 as String
                updatedAt.value = TaskContextMenuState(
                    exportText,
                    priority,
                    captureThumbnail(reason),
                    humanMessage,
                )
                Unit
            }
            else -> {
                val exception = first as () -> Unit
                val name = second as PendingInteractionQueue
                val option = p2 as PermissionOption
                val priority = p3 as String?
                exception()
                name.respond(ToolApproval(decision = option.decisionKey(), reason = priority.takeUnless { it.isNullOrBlank() }))
                Unit
            }
        }
    }
}

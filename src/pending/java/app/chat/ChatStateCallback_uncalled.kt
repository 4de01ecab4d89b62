// Kinds 7, 8, 9, 15, 26 and 27 of ChatStateCallback (app/chat/ChatStateCallback.kt), moved here line for line
// (chat K, session 47): they read a window's session details, timeline items, window events, stream updates and
// outgoing events (app.model.SessionDetails, TimelineItem, StreamUpdate, OutgoingEvent, WindowEvent) and the
// controller's session and item reads, which no file holds or calls. Out of the build.
// chatK, session 51: kind 5 (the history page) went back into the class over a written onHistoryPage.
package app.chat

import app.model.OutgoingEvent
import app.model.SessionDetails
import app.model.StreamUpdate
import app.model.TimelineItem

private fun chatStateCallbackPiece(controller: ChatWindowController, index: Int, value: Any?): Any? {
        return when (index) {
            7 -> {
                val status = value as String
                val owner = controller
                // Bumped before the session copy is written; a null current session is passed on
                // as null.
                owner.statusRevision += 1L
                val session: SessionDetails? = owner.currentSession()
                owner.updateSession(session?.copy(status = status))
                Unit
            }
            8 -> {
                val item = value as TimelineItem
                val owner = controller
                // An id alone is not enough: the item must also satisfy itemMatcher.
                owner.knownItemIds.contains(item.id) && owner.itemMatcher.matches(item)
            }
            9 -> {
                val session = value as SessionDetails
                controller.updateSession(session)
                Unit
            }
            15 -> {
                val event = value as WindowEvent
                controller.onWindowEvent(event)
                Unit
            }
            26 -> {
                val update = value as StreamUpdate
                controller.onStreamUpdate(update)
            }
            27 -> {
                val event = value as OutgoingEvent
                controller.connection.dispatch(event, false, null)
                Unit
            }
            else -> Unit
        }
}

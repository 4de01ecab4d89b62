package app.chat

import android.view.View
import androidx.compose.runtime.MutableState
import app.model.ConversationThread
import app.model.VoiceHistoryConversation

/**
 * Captures the view's window offset at the time of the callback so the menu can be placed in
 * window coordinates.
 */
fun voiceRowBoundsCallback(
    view: View,
    menuState: MutableState<VoiceContextMenuState?>,
): (VoiceHistoryConversation, W1.k_2) -> Unit = { conversation, rowBounds ->
    menuState.value = VoiceContextMenuState(conversation, rowBounds, windowOffsetOf(view))
}

/**
 * Same as the voice variant; the trailing null leaves the last menu field empty.
 */
fun threadRowBoundsCallback(
    view: View,
    menuState: MutableState<TaskContextMenuState?>,
): (ConversationThread, W1.k_2) -> Unit = { thread, rowBounds ->
    menuState.value = TaskContextMenuState(thread, rowBounds, windowOffsetOf(view), null)
}

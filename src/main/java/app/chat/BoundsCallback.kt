/*
 * Turns a row's reported bounds into context-menu state: each returned lambda writes the item, its
 * row bounds and the view's window offset into the given state.
 */
package app.chat

import android.view.View
import androidx.compose.runtime.MutableState
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import androidx.compose.ui.unit.IntRect

fun voiceRowBoundsCallback(
    view: View,
    menuState: MutableState<VoiceContextMenuState?>,
): (VoiceHistoryConversation, IntRect) -> Unit = { conversation, rowBounds ->
    menuState.value = VoiceContextMenuState(conversation, rowBounds, windowOffsetOf(view))
}

/**
 * The fourth TaskContextMenuState argument is always passed as null here.
 */
fun threadRowBoundsCallback(
    view: View,
    menuState: MutableState<TaskContextMenuState?>,
): (ConversationThread, IntRect) -> Unit = { thread, rowBounds ->
    menuState.value = TaskContextMenuState(thread, rowBounds, windowOffsetOf(view), null)
}

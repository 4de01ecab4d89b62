/*
 * Holds what a voice history row's context menu needs: the conversation, its bounds, and an
 * optional background image.
 */
package app.chat

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntRect
import app.model.VoiceHistoryConversation

data class VoiceContextMenuState(
    val conversation: VoiceHistoryConversation,
    val rowBoundsInRoot: IntRect,
    val background: ImageBitmap?
)

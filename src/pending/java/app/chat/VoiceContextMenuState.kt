package app.chat

import androidx.compose.ui.geometry.Rect
import app.model.VoiceHistoryConversation
import app.ui.BitmapImage

/**
 * Snapshot for an open context menu: the chosen conversation, its row bounds in root coordinates
 * for placing the menu, and an optional background image.
 */
data class VoiceContextMenuState(
    val conversation: VoiceHistoryConversation,
    val rowBoundsInRoot: Rect,
    val background: BitmapImage?
)

/*
 * Bundles a context menu's thread, its row bounds in root coordinates, and an optional bitmap and
 * automation id.
 */
package app.chat

import app.model.ConversationThread
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.graphics.ImageBitmap

data class TaskContextMenuState(
    val thread: ConversationThread,
    val rowBoundsInRoot: IntRect,
    val background: ImageBitmap?,
    val cloudAutomationId: String?,
)

/*
 * Logs, as a warning, whether the unread divider anchor arrived and whether older messages exist;
 * it changes no state.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.unreadDividerEffect(
    hasUnread: Boolean,
    unreadAnchorKey: String?,
    state: QbotConversationState,
    scrolledAnchorKey: MutableState<String?>
) {
    // No unread items, or no anchor scrolled to yet, skips the log.
    if (!hasUnread || scrolledAnchorKey.value == null) {
        return
    }
    val receivedUnreadDivider = unreadAnchorKey != null
    AppLogger.warn(
        "Alnevio.Window",
        "qbot_page event=unread_divider visible=$receivedUnreadDivider has_older=${state.hasOlder}"
    )
}

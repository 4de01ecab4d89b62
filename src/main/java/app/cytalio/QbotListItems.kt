@file:JvmName("QbotListItems")

package app.cytalio

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/*
 * The bot list's row pieces, as their Java restart frames call them (OverflowMenuContent).
 */

/**
 * The rows' shared swipe-reveal marker: the swipe frames (SwipeRevealCallback) read it before they reveal a row and
 * use nothing of it.
 */
@JvmField
val swipeRevealState: app.theme.ColorToken = app.theme.ColorToken()

/**
 * A bot row's menu: pin or unpin, mark read or unread, pause or resume, settings and delete, each offered as the
 * bot's state allows it (BotListStore's rules: an unread bot can be marked read, a settled bot paused or resumed).
 * Shown while [expanded]; [onDismiss] closes it, and a chosen item closes it and goes to [onAction].
 * (A guess from the frame's shape: the first commit's menu body stands in no file.)
 */
@Composable
fun OverflowMenu(bot: QbotProfileResponse, expanded: Boolean, onDismiss: () -> Unit, onAction: (MenuAction) -> Unit) {
    val unread = (bot.unreadCount ?: 0L) > 0L || bot.markedUnread == true
    val settled = bot.transition == null && bot.status != "deleting"
    val actions = buildList {
        add(if (bot.pinned == true) MenuAction.Unpin else MenuAction.Pin)
        add(if (unread) MenuAction.MarkRead else MenuAction.MarkUnread)
        if (settled) add(if (bot.status == "paused") MenuAction.Resume else MenuAction.Pause)
        if (bot.status != "deleting") {
            add(MenuAction.Settings)
            add(MenuAction.Delete)
        }
    }
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        actions.forEach { action ->
            DropdownMenuItem(
                text = { Text(stringResource(action.label)) },
                onClick = {
                    onDismiss()
                    onAction(action)
                },
                modifier = Modifier.testTag("qbot.list.menu.${action.name}"),
            )
        }
    }
}

private val MenuAction.label: Int
    get() = when (this) {
        MenuAction.Pin -> R.string.qbot_list_pin
        MenuAction.Unpin -> R.string.qbot_list_unpin
        MenuAction.MarkRead -> R.string.qbot_list_mark_read
        MenuAction.MarkUnread -> R.string.qbot_list_mark_unread
        MenuAction.Settings -> R.string.qbot_list_settings
        MenuAction.Pause -> R.string.qbot_settings_pause_action
        MenuAction.Resume -> R.string.qbot_settings_resume_action
        MenuAction.Delete -> R.string.qbot_delete
    }

// ---- part shell (shellJ): the unread mark app.ui.IndexedAction2 (kind 2) restarts ----

/** A bot row's unread mark: an 8 dp dot in [color]. (A guess from its name and argument.) */
@Composable
@JvmName("UnreadBadge")
fun UnreadBadge(color: androidx.compose.ui.graphics.Color) {
    androidx.compose.foundation.layout.Box(
        Modifier.size(8.dp).background(color, androidx.compose.foundation.shape.CircleShape),
    )
}

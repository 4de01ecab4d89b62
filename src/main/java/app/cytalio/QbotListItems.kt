@file:JvmName("QbotListItems")

package app.cytalio

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.ui.unit.sp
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
 * (A guess from the frame's shape: the menu body stands in no file.)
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

// ---- The unread mark app.ui.IndexedAction2 (kind 2) restarts ----

/** A bot row's unread mark: an 8 dp dot in [color]. (A guess from its name and argument.) */
@Composable
@JvmName("UnreadBadge")
fun UnreadBadge(color: androidx.compose.ui.graphics.Color) {
    androidx.compose.foundation.layout.Box(
        Modifier.size(8.dp).background(color, androidx.compose.foundation.shape.CircleShape),
    )
}

// ---- The bot row app.auth2.LoginFormDispatcher (its second shape) restarts, in the Java call form ----

/**
 * A bot's row: [leading] (its avatar), the bot's name over [subtitle], the row [selected] or not; a tap opens the bot
 * ([onOpen] with its id), the more control opens its menu ([onMenuOpenChange] true), and the menu (OverflowMenu, open
 * while [menuOpen]) closes through [onDismissMenu] and sends its choice to [onAction].
 * (A guess from the frame's arguments and OverflowMenu's: the row body stands in no file.)
 */
fun ListItem(
    bot: QbotProfileResponse,
    subtitle: String,
    selected: Boolean,
    menuOpen: Boolean,
    leading: @Composable () -> Unit,
    onOpen: (String) -> Unit,
    onMenuOpenChange: (Boolean) -> Unit,
    onDismissMenu: () -> Unit,
    onAction: (MenuAction) -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0008, changed,
    app.auth2.LoginFormDispatcher(bot, subtitle, selected, menuOpen, (leading as Any) as Function2<*, *, *>, onOpen, onMenuOpenChange, onDismissMenu, onAction, changed),
) {
    val botId = bot.botId.orEmpty()
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth()
            .background(if (selected) androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant else androidx.compose.ui.graphics.Color.Transparent)
            .clickable { onOpen(botId) }
            .padding(vertical = 12.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        leading()
        androidx.compose.foundation.layout.Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(bot.displayName)
            if (subtitle.isNotEmpty()) Text(subtitle, fontSize = 12.sp)
        }
        androidx.compose.foundation.layout.Box {
            androidx.compose.material3.TextButton(onClick = { onMenuOpenChange(true) }) { Text(stringResource(R.string.qbot_more)) }
            OverflowMenu(bot, menuOpen, onDismissMenu, onAction)
        }
    }
}

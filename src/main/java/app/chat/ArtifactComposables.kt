@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.testTag

// The artifact screens' own composables that the Java restart lambdas of app.chat call (ArtifactComposablesKt).

/** The room below an artifact list's last row, clear of the navigation bar. */
@Composable
fun Footer(modifier: Modifier) {
    Spacer(modifier.fillMaxWidth().navigationBarsPadding().height(24.dp))
}

/**
 * One bulleted line of [text] (its spans kept): the dot and the secondary-text style of the device
 * screens' label rows.
 */
@Composable
fun showBullet(text: androidx.compose.ui.text.AnnotatedString) {
    val colors = app.ui.getThemeLocals()
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(4.dp)
                .clip(androidx.compose.foundation.shape.CircleShape)
                .background(colors.textSecondary),
        )
        androidx.compose.material3.Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colors.textSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}

/**
 * The context menu of a voice conversation in the task list (its row long-pressed): over a scrim that dismisses it on
 * a tap, the row's snapshot ([VoiceContextMenuState.background]) where the row stood and, under it, the actions on
 * the conversation: pin (unpin when pinned), mark as read, rename, archive (unarchive when archived) and delete. Each
 * action runs its callback; [onDismiss] closes the menu. Nothing shows while not [visible].
 */
@Composable
fun SessionActionSheet(
    state: VoiceContextMenuState,
    visible: Boolean,
    onDismiss: () -> Unit,
    onPin: () -> Unit,
    onMarkRead: () -> Unit,
    onRename: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) {
    if (!visible) return
    val colors = app.ui.getThemeLocals()
    val conversation = state.conversation
    val bounds = state.rowBoundsInRoot
    val density = androidx.compose.ui.platform.LocalDensity.current
    androidx.compose.foundation.layout.Box(
        modifier
            .fillMaxSize()
            .background(colors.scrim)
            .clickable(onClick = onDismiss)
            .testTag("voiceConversation.contextMenu"),
    ) {
        state.background?.let { snapshot ->
            androidx.compose.foundation.Image(
                bitmap = snapshot,
                contentDescription = null,
                modifier = Modifier
                    .offset { androidx.compose.ui.unit.IntOffset(bounds.left, bounds.top) }
                    .size(with(density) { bounds.width.toDp() }, with(density) { bounds.height.toDp() }),
            )
        }
        androidx.compose.foundation.layout.Column(
            Modifier
                .offset { androidx.compose.ui.unit.IntOffset(bounds.left, bounds.bottom) }
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .width(220.dp)
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
                .background(colors.surface),
        ) {
            SessionActionRow(if (conversation.isPinned) "Unpin" else "Pin", "pin", colors.textPrimary, onPin)
            SessionActionRow("Mark as read", "markRead", colors.textPrimary, onMarkRead)
            SessionActionRow("Rename", "rename", colors.textPrimary, onRename)
            SessionActionRow(if (conversation.isArchived) "Unarchive" else "Archive", "archive", colors.textPrimary, onArchive)
            SessionActionRow("Delete", "delete", colors.error, onDelete)
        }
    }
}

/** One action of [SessionActionSheet]: its label in [color], tagged by [tag]. */
@Composable
private fun SessionActionRow(label: String, tag: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    androidx.compose.material3.Text(
        text = label,
        color = color,
        fontSize = 15.sp,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .testTag("voiceConversation.contextMenu.$tag")
            .padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

// ---- The dialogs app.feedback2.RequestDispatcher (kinds 7 and 8) restarts, in the Java call form ----
/** A tool's dialog: [title] and a close button ([onDismiss]). (A guess from its name and arguments.) */
fun ToolDialog(title: String, onDismiss: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0207, changed, app.feedback2.RequestDispatcher(title, onDismiss, changed, 7)) {
        app.ui.dialog.NoticeDialog(onDismiss, title = title)
    }

/** The device control dialog: [title] and a close button ([onDismiss]). (A guess from its name and arguments.) */
fun showDeviceControlDialog(title: String, onDismiss: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0208, changed, app.feedback2.RequestDispatcher(title, onDismiss, changed, 8)) {
        app.ui.dialog.NoticeDialog(onDismiss, title = title)
    }

// ---- The two row menus the ScreenLambda restarts (kinds 3 and 4), written (no
// file holds them): a voice conversation's and a thread's five actions, in the order the task list's sheet draws a
// row's pin, rename, archive, share and delete. Guess: the actions' order and labels, from ThreadActionsSheet.

/** A voice conversation's menu: pin (unpin when pinned), rename, archive, share, delete, each enabled while [enabled]. */
@Composable
fun renderActionMenu(enabled: Boolean, target: app.model.VoiceHistoryConversation, onPin: () -> Unit, onRename: () -> Unit, onArchive: () -> Unit, onShare: () -> Unit, onDelete: () -> Unit, modifier: Modifier) =
    RowActions(enabled, target.isPinned, listOf(onPin, onRename, onArchive, onShare, onDelete), modifier)

/** A thread's menu: as [renderActionMenu], over the thread's pinned flag. */
@Composable
fun ItemActionsMenu(enabled: Boolean, thread: app.model.ConversationThread, onPin: () -> Unit, onRename: () -> Unit, onArchive: () -> Unit, onShare: () -> Unit, onDelete: () -> Unit, modifier: Modifier) =
    RowActions(enabled, thread.isPinned, listOf(onPin, onRename, onArchive, onShare, onDelete), modifier)

@Composable
private fun RowActions(enabled: Boolean, pinned: Boolean, actions: List<() -> Unit>, modifier: Modifier) {
    androidx.compose.foundation.layout.Column(modifier.fillMaxWidth()) {
        val labels = listOf(
            if (pinned) com.alnevio.mobile.R.string.action_unpin else com.alnevio.mobile.R.string.action_pin,
            com.alnevio.mobile.R.string.action_rename,
            com.alnevio.mobile.R.string.action_archive,
            com.alnevio.mobile.R.string.task_list_share,
            com.alnevio.mobile.R.string.action_delete,
        )
        for ((label, action) in labels.zip(actions)) {
            androidx.compose.material3.TextButton(onClick = action, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
                androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(label), modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

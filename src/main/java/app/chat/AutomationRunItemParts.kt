package app.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationRun
import app.model.ConversationThread
import app.model.SessionSort
import app.navigation.RouteOptions
import app.navigation.Router
import app.ui.getThemeLocals
import java.time.Instant

// What AutomationRunItemContent (the automation's session and run rows) reads, over
// the built run, section and router; written from its calls (guesses where said).

/** A run's status, lower case. */
internal val AutomationRun.status: String get() = runStatus

/** A run's raw fields. */
internal val AutomationRun.fields: Map<String, Any?> get() = raw

/** A run's id. */
internal val AutomationRun.id: String get() = runId

/** The kind of threads a section groups. */
internal val ListSection.groupKind: ThreadBucket get() = kind

/** Opens [route] through the router's interceptors. */
internal fun Router.open(route: RouteOptions) { navigateWithInterceptors(route) }

/**
 * Whether a pinned session shows its pin: only in the date order, where pinned sessions sit among the date groups
 * (guess), and not in the action-required group, which is not a date group.
 */
internal fun shouldShowPin(sortOrder: SessionSort, groupKind: ThreadBucket): Boolean =
    sortOrder == SessionSort.DATE && groupKind != ThreadBucket.ACTION_REQUIRED

/** A lazy row's modifier: it moves with the list's changes. */
@Composable
internal fun LazyItemScope.animatedItemModifier(): Modifier = Modifier.animateItem()

/**
 * A session's row: its title (a pin mark when [showPin] and it is pinned, a dot while [isRunning], marked while
 * [isSelected]); a tap runs [onClick], a long press hands its position to [onLongClick]. [now] is kept.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun clipThreadItemWithLongPress(
    runnable: ConversationThread, showPin: Boolean, now: Instant, onClick: () -> Unit, isSelected: Boolean,
    onLongClick: (Offset) -> Unit, modifier: Modifier, isRunning: Boolean,
) {
    val colors = getThemeLocals()
    val marks = (if (isSelected) "\u2022 " else "") + (if (showPin && runnable.isPinned) "\uD83D\uDCCC " else "") +
        (if (isRunning) "\u25CF " else "")
    Text(
        marks + runnable.title,
        modifier.fillMaxWidth().pointerInput(runnable.id) { detectTapGestures(onLongPress = onLongClick, onTap = { onClick() }) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis,
    )
}

/** A run's row (its status over its start), marked while [isSelected]; a tap and a long press hand the run on. */
@Composable
internal fun renderConversation(
    conversation: AutomationRun, onClick: (AutomationRun) -> Unit, modifier: Modifier,
    onLongClick: (AutomationRun, Offset) -> Unit, isSelected: Boolean,
) {
    val colors = getThemeLocals()
    Column(
        modifier.fillMaxWidth().pointerInput(conversation.runId) {
            detectTapGestures(onLongPress = { onLongClick(conversation, it) }, onTap = { onClick(conversation) })
        }.padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text((if (isSelected) "\u2022 " else "") + conversation.runStatus, color = colors.textPrimary, fontSize = 15.sp)
        if (conversation.startedAt.isNotBlank()) Text(conversation.startedAt, color = colors.textSecondary, fontSize = 13.sp)
    }
}

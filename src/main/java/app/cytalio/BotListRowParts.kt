package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotProfileResponse

// The parts BotListItem (the bot row) draws with; guesses from their names.

/** A row is tappable unless its bot is deleted (a guess: a paused bot still opens). */
val QbotProfileResponse.isEnabled: Boolean
    get() = status != "deleted"

private typealias BuiltDragGestureHandler = DragGestureHandler

/** The row's drag handler in BotListItem's named shape, over the built [DragGestureHandler]. */
fun DragGestureHandler(
    selected: Boolean,
    dragState: MutableState<Boolean>,
    weight: Float,
    spacing: Float,
    expandedState: State<Float>,
    dragOffset: MutableState<Float>,
    pressedState: MutableState<Boolean>,
): PointerInputEventHandler = BuiltDragGestureHandler(
    selected, dragState, weight, spacing, expandedState as MutableFloatState, dragOffset, pressedState,
)

/** The row's leading part: the bot's round avatar mark holding [headerContent]. */
@Composable
fun BotListHeader(profile: QbotProfileResponse, headerContent: @Composable () -> Unit, trailingContent: (Boolean) -> Unit) {
    Box(
        Modifier.size(40.dp).background(MaterialTheme.colorScheme.secondaryContainer, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        headerContent()
    }
}

/** The row's text: the bot's name, the subtitle when there is one, and its unread count when above zero. */
@Composable
fun BotListInfo(profile: QbotProfileResponse, subtitle: String, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(profile.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle.isNotEmpty()) {
                Text(subtitle, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
            }
        }
        val unread = profile.unreadCount ?: 0L
        if (unread > 0) Text(unread.toString(), color = MaterialTheme.colorScheme.primary)
    }
}

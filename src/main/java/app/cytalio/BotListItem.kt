/*
 * Renders one bot as a full-size row with a layer transform, drag gestures and tap or long-press
 * handling over a header and an info column. BotListItem takes its pressed, drag, offset and
 * expansion states from the caller and hands the same objects to the gesture handler and layer
 * block. BotListRow remembers fresh states for each row and sets the height the item fills.
 */
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * 列表项
 */
@Composable
private fun BotListItem(
    weight: Float,
    backgroundColor: androidx.compose.ui.graphics.Color,
    botId: String,
    botName: String,
    selected: Boolean,
    spacing: Float,
    pressedState: androidx.compose.runtime.MutableState<Boolean>,
    profile: QbotProfileResponse,
    showAction: Boolean,
    onAction: (Boolean) -> Unit,
    label: String,
    onClick: () -> Unit,
    expandedState: androidx.compose.runtime.State<Float>,
    dragState: androidx.compose.runtime.MutableState<Boolean>,
    dragOffset: androidx.compose.runtime.MutableState<Float>,
    headerContent: @Composable () -> Unit,
    trailingContent: (Boolean) -> Unit,
    subtitle: String,
) {
    // Background, tags and gestures come before the padding, so the colored area and touch target
    // span the whole row. The pointerInput keys restart the DragGestureHandler when selected, the
    // dragging flag, weight or spacing change. For example, a selected row's first key goes from
    // true to false once dragState turns true. The state objects themselves are passed rather than
    // keyed.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .graphicsLayer(
                GraphicsLayerBlock(
                    current = weight,
                    expandedState = expandedState
                )
            )
            .background(backgroundColor, RectangleShape)
            .testTag("qbot.list.bot.$botId")
            .semantics(mergeDescendants = false) {
                // Descendants are not merged, so the row announces botName while its children keep
                // their own semantics.
                contentDescription = botName
            }
            .pointerInput(
                selected && !dragState.value,
                weight,
                spacing,
                block = DragGestureHandler(
                    selected = selected,
                    dragState = dragState,
                    weight = weight,
                    spacing = spacing,
                    expandedState = expandedState,
                    dragOffset = dragOffset,
                    pressedState = pressedState
                )
            )
            .combinedClickable(
                enabled = profile.isEnabled,
                role = Role.Button,
                onLongClickLabel = label,
                onLongClick = if (showAction) {
                    { onAction(dragState.value) }
                } else {
                    // With showAction false there is no long press at all. Otherwise the long
                    // press reports dragState as it is at press time. A profile with isEnabled
                    // false ignores both tap and long press.
                    null
                },
                onClick = onClick
            )
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BotListHeader(profile, headerContent, trailingContent)

        // weight(1f) gives the info column the width left after the header and the 14dp gap.
        BotListInfo(
            profile = profile,
            subtitle = subtitle,
            modifier = Modifier.weight(1f)
        )
    }
}

// The bot list screen's row (QbotHost's list), drawn through BotListItem with the row's
// own states; no drag reveal is offered (not selected), a tap opens the bot.
@Composable
fun BotListRow(profile: QbotProfileResponse, onClick: () -> Unit) {
    // Each state is remembered per row instance, so it survives recomposition and is not shared
    // between rows.
    val pressed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val dragging = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val offset = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(0f) }
    val expanded = androidx.compose.runtime.remember { androidx.compose.runtime.mutableFloatStateOf(0f) }
    // The item fills the maximum height, so this box bounds it at 72dp.
    androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().height(72.dp)) {
        // Arguments are positional: weight and spacing 0, a transparent background, a null botId
        // becomes an empty tag suffix, not selected, no long-press action, and empty label, slots
        // and subtitle.
        BotListItem(
            0f, androidx.compose.ui.graphics.Color.Transparent, profile.botId.orEmpty(), profile.displayName, false, 0f,
            pressed, profile, false, {}, "", onClick, expanded, dragging, offset, {}, {}, "",
        )
    }
}

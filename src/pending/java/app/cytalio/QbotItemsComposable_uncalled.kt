// Functions no file calls (qbotItemsContent, automationMenuContent), written against other versions of the
// composer key, the state holder and the automation detail types, which no file declares; the whole former
// QbotItemsComposable.kt, renamed line for line, out of the build.
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.Automation
import app.automation.AutomationActions
import app.automation.AutomationDetailState
import app.automation.AutomationLocation
import app.automation.automationMenuItemColors
import app.gesture.pressActions
import app.layout.boundsTracking
import app.ui.AlnevioIcon
import app.ui.AlnevioMenuItem
import com.alnevio.mobile.features.qbot.QbotItem

// 消息项列表。
internal fun qbotItemsContent(
    items: List<QbotItem>,
    viewModel: VoiceKey,
    callback: StateHolder,
    enabled: Boolean,
    onClick: ActionCallback,
    onDismiss: () -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // 三列缩略图，之间两个 8dp 间距。
    val tileSize = (maxWidth - 16.dp) / 3
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Emits one quote block per item whose summary has a non-null quote, above the tile row;
        // items without a quote add nothing here.
        items.forEach { item ->
            val quote = item.summary.quote
            if (quote != null) {
                // Each block gets its own item and a click lambda that captures that item's quote,
                // so a quote click opens the quote of the item it belongs to.
                CompositionLocalProvider(
                    LocalQbotItem provides item,
                    LocalQuoteClick provides { viewModel.openQuote(item, quote, callback) },
                ) {
                    // RecoSheetContent gets only the quote; it reaches the item and the click
                    // action through the provided locals.
                    RecoSheetContent(quote = quote)
                }
            }
        }
        // Each tile's side is tileSize, taken from maxWidth: with maxWidth 340dp, (340 − 16) / 3 =
        // 108dp, so three tiles plus two 8dp gaps fill the width.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the first three items become tiles. Press handling is gated by enabled, and
            // each tile reports its bounds to the state holder keyed by its item.
            items.take(3).forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .size(tileSize)
                        .clip(RoundedCornerShape(12.dp))
                        .pressActions(enabled, { onClick.onAction() }, { viewModel.select(item) })
                        .boundsTracking(true, onDismiss, onBoundsChanged = { bounds -> callback.updateBounds(item, bounds) }),
                ) {
                    // When the summary has no title, fallbackTitle(item) supplies one, so the tile
                    // always gets a text.
                    val title = item.summary.title ?: fallbackTitle(item)
                    val summary = item.summary
                    // The inner content carries a per-item test tag and its own click that opens
                    // that item, separate from the tile's press actions.
                    BotMessageContent(
                        title,
                        summary.subtitle,
                        summary.thumbnail,
                        Modifier
                            .testTag("qbot.item." + item.id)
                            .clickable { callback.open(item) },
                        compact = true,
                        size = tileSize,
                    )
                    // The overlay is drawn only on the third tile and only when there are more
                    // than three items. For example, five items put it on index 2 with a count
                    // argument of 5 − 2 = 3.
                    if (index == 2 && items.size > 3) {
                        // The overlay fills the whole tile with black at 56% alpha. Its click
                        // calls openAll with the third item, not the tile's own open.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.56f), RectangleShape)
                                .clickable { callback.openAll(item) },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The resource is formatted with items.size − 2 as its argument.
                            Text(
                                text = stringResource(2131887482, items.size - 2),
                                color = Color.White,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        }
        // Notices come after the tiles, one per truncated item, including items past the third
        // that have no tile.
        items
            .filter { it.summary.truncated }
            .forEach { item ->
                ItemNotice(item = item)
            }
    }
}

// 自动化详情的更多菜单项。
internal fun automationMenuContent(
    automation: Automation?,
    state: AutomationDetailState,
    running: Boolean,
    expanded: MutableState<Boolean>,
    actions: AutomationActions,
    onDelete: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    if (automation?.location == AutomationLocation.CLOUD) {
        // The wrapper merges its children's semantics, so the test tag and the disabled flag apply
        // to the whole menu item.
        Box(
            modifier = Modifier
                .testTag("automation.detail.runNow")
                .semantics(mergeDescendants = true) {
                    // This flag is the exact negation of the enabled argument below, so
                    // accessibility state and click state always agree: disabled only when the
                    // automation can't run now and isn't running.
                    if (!AutomationDetailState.canRunNow(state, automation) && !running) disabled()
                },
        ) {
            // The run entry is shown only for automations whose location is CLOUD.
            AlnevioMenuItem(
                stringResource(2131886453),
                AlnevioIcon.PlayCircleLine,
                false,
                {
                    // The menu is collapsed before the action is dispatched; every entry here does
                    // the same.
                    expanded.value = false
                    // The same entry toggles: while running it stops the automation, otherwise it
                    // starts it.
                    if (running) actions.stop(automation) else actions.runNow(automation)
                },
                enabled = AutomationDetailState.canRunNow(state, automation) || running,
                selected = false,
                colors = automationMenuItemColors,
            )
        }
    }
    AlnevioMenuItem(
        stringResource(2131886339),
        AlnevioIcon.EditLine,
        false,
        {
            expanded.value = false
            // Edit is disabled when automation is null, and the click checks for null again before
            // calling edit.
            if (automation != null) actions.edit(automation)
        },
        enabled = automation != null,
        selected = false,
        testTag = "automation.edit",
        colors = automationMenuItemColors,
    )
    AlnevioMenuItem(
        stringResource(2131886321),
        AlnevioIcon.DeleteBin7Line,
        false,
        {
            expanded.value = false
            // Deletion goes to the caller's onDelete, not to actions. It is enabled only for a
            // non-null automation and is styled as destructive.
            onDelete()
        },
        enabled = automation != null,
        destructive = true,
        selected = false,
        testTag = "automation.delete",
        colors = automationMenuItemColors,
    )
}

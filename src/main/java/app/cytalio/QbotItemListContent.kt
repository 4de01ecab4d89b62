/*
 * Renders one group of a lazy chat list. It reads the previous and next items from two maps keyed
 * by the group's first item id. From them it decides whether the group joins its neighbours and
 * how much space goes above it. It then draws the group under the animation and item-action
 * composition locals.
 */
package app.cytalio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import app.actions.ItemAction
import app.indicator.ActiveItemIndicator
import app.layout.ItemMeasureBlock
import com.alnevio.mobile.features.qbot.QbotItem
import java.time.Instant

/**
 * QbotItemListContent 列表项内容渲染器。
 *
 * @param groups 分组列表。
 * @param itemsById 按 id 索引的前一条目映射。
 * @param itemsByKey 按 id 索引的后一条目映射。
 * @param selectedId 当前选中的条目 id。
 * @param pendingUpdates 按 id 索引的待更新时间。
 * @param animated 是否启用动画。
 * @param state 会话视图模型。
 * @param onSelect 条目选择回调。
 * @param layoutSpec 面板布局规格。
 * @param listState 列表状态。
 * @param onAction 动作回调。
 * @param host 会话状态。
 * @param index 分组下标。
 */
@Composable
fun LazyItemScope.QbotItemListContent(
  groups: List<List<QbotItem>>,
  itemsById: Map<String, QbotItem>,
  itemsByKey: Map<String, QbotItem>,
  selectedId: String?,
  pendingUpdates: Map<String, Instant>,
  animated: Boolean,
  state: QbotConversationViewModel,
  onSelect: (Any?) -> Unit,
  layoutSpec: QbotPanelState,
  listState: LazyListState,
  onAction: (Any?) -> Unit,
  host: QbotConversationState,
  index: Int,
) {
    val group = groups[index]
    // group.first() throws on an empty group, so every group must hold at least one item.
    val first = group.first()
    val id = first.itemId
    val role = first.role
    val isActive = id == selectedId
    val preview = itemsById[id]
    val pending = itemsByKey[id]
    // The group joins the previous item only when it is not selected, has no pending update, and
    // has a previous item that isContinuation accepts.
    val joinsPrevious = !isActive &&
        pendingUpdates[id] == null &&
        preview != null &&
        isContinuation(preview, first)
    // With no next item and a null selectedId, null != null is false, so joinsNext is false at
    // once.
    val joinsNext = pending?.itemId != selectedId &&
        (if (pending != null) pendingUpdates[pending.itemId] else null) == null &&
        isContinuation(first, pending)
    val grouping = ItemGrouping(joinsPrevious, joinsNext)
    val tightText = preview != null && role != "user" && preview.role != "user" &&
        !isCompact(first) && !isCompact(preview) &&
        first.status != "error" && preview.status != "error"
    // True only when a previous item exists, is stackable and has the same role, and this item is
    // stackable or the group has more than one item. For example, a one-item group whose first
    // item is not stackable gives false.
    val tightStack = !(!isStackable(first) && group.size <= 1 || preview == null ||
        !isStackable(preview) || role != preview.role)
    val tightCompact = isCompact(first) && preview != null && isCompact(preview)
    // 与前一条目紧密相连时使用较小的间距
    val spacing = if (!tightText && !tightStack && !tightCompact) 12.dp else CompactItemSpacing
    // The measure block is rebuilt only when the first item changes.
    val measureBlock = remember(first) { ItemMeasureBlock(6, first) }
    Column(modifier = Modifier.layout(measureBlock)) {
        // A selected, unfinished item anywhere in the group replaces the spacing with an indicator
        // between two 12 dp spacers.
        if (group.any { it.itemId == selectedId && !it.finished }) {
            Spacer(Modifier.height(12.dp))
            ActiveItemIndicator()
            Spacer(Modifier.height(12.dp))
        } else {
            Spacer(Modifier.height(spacing))
        }
        CompositionLocalProvider(
            LocalAnimated provides animated,
            LocalItemAction provides (
                if (first.actionable) {
                    // The action is remembered per state and first item; items that are not
                    // actionable provide null.
                    remember(state, first) { ItemAction(state, first, false, 3) }
                } else {
                    null
                }
            ),
        ) {
            ItemGroupContent(pendingUpdates, first, onSelect, group, layoutSpec, listState, onAction, host, grouping)
        }
    }
}

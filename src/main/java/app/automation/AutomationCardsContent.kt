/*
 * Renders one automation task card per lazy-list index. The item at that index gets a test tag
 * built from its automationId and a click handler that passes it to viewModel.loadTask. The card
 * body is delegated to AutomationUiLambda, which receives the same navigator, view model, spacing
 * and onSelect.
 */
package app.automation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 按索引渲染自动化任务卡片，点击卡片交给视图模型处理。
 */
internal class AutomationCardsContent(
    private val items: ArrayList<AutomationTask>,
    private val viewModel: AutomationViewModel2,
    private val navigator: AutomationNavigator,
    private val spacing: Dp,
    private val onSelect: ((AutomationTask) -> Unit)? = null,
) : LazyListItemRenderer {
    @Composable
    override operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, because ArrayList throws for an index at or past its
        // size.
        val item = items[index]
        // For example, an automationId of 7 gives the tag automation.card.7.
        val cardTestTag = "automation.card.${item.automationId}"
        val clickableItem = Modifier
            .testTag(cardTestTag)
            .clickable { viewModel.loadTask(item) }
        // The same 16.5dp padding is applied on all four sides.
        val cardInsets = PaddingValues(horizontal = 16.5.dp, vertical = 16.5.dp)
        AutomationCard(
            modifier = clickableItem,
            contentPadding = cardInsets,
        ) {
            AutomationUiLambda(
                item = items[index],
                navigator = navigator,
                viewModel = viewModel,
                spacing = spacing,
                onSelect = onSelect,
            ).invoke()
        }
    }
}

package app.automation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

// What the AutomationCardsContent (the automations list's card at
// an index) is written against, from its calls.

/** A lazy list's item at an index, as a LazyColumn's items block calls it. */
interface LazyListItemRenderer {
    @Composable
    operator fun LazyItemScope.invoke(index: Int)
}

/** The automation page's state, which says the screen shown (list, detail, edit) and which the cards read. */
internal typealias AutomationNavigator = AutomationUiState

/**
 * A card's body: the task's title, status, prompt (expandable), project and run button (AutomationCardContent), over
 * the page's state. The body has no control of its own that selects the task, so [onSelect] is not called here, and
 * the body keeps AutomationCardContent's own spacing rather than [spacing].
 */
internal class AutomationUiLambda(
    private val item: AutomationTask,
    private val navigator: AutomationNavigator,
    private val viewModel: AutomationViewModel2,
    @Suppress("unused") private val spacing: Dp,
    @Suppress("unused") private val onSelect: ((AutomationTask) -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        val expanded = remember(item.stableKey) { mutableStateOf(false) }
        Column {
            with(AutomationCardContent(item, expanded, navigator, viewModel)) { Content() }
        }
    }
}

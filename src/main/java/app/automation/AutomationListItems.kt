package app.automation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// What the AutomationListContent draws the automations list with,
// written from its calls: whether automations are offered (StartCallback), the list's state under the name it reads
// (AutomationScreenState), and the list's items (automationListItems).

/** Whether the automation list can be shown: AVAILABLE once a source (cloud, or local with a device) is offered. */
enum class StartCallback { AVAILABLE, UNAVAILABLE }

/** The list's state, under the name AutomationListContent reads it by. */
internal typealias AutomationScreenState = AutomationUiState

/**
 * The list's items: for each source [state] offers, its tasks (not deleted) as cards (AutomationCardsContent: a tap
 * opens the task through the view model), then the source's loading, failure or empty notice. [tasks] are extra rows
 * the caller gives (none in the route); [spacing] goes to the cards, [onSelect] to their bodies.
 */
internal fun LazyListScope.automationListItems(
    state: AutomationScreenState,
    tasks: List<Any?>,
    viewModel: AutomationViewModel2,
    spacing: Float,
    onSelect: (Any?) -> Unit,
) {
    for (source in state.allowedSources) {
        val page = state.sources[source] ?: continue
        val shown = page.items.filter { !it.isDeleted } + tasks.filterIsInstance<AutomationTask>().filter { it.source == source }
        // Each card is the AutomationCardsContent (a tap opens the task).
        val cards = AutomationCardsContent(ArrayList(shown), viewModel, state, spacing.dp, onSelect)
        items(shown.size, key = { shown[it].stableKey }) { index -> with(cards) { invoke(index) } }
        val notice = when {
            shown.isNotEmpty() -> null
            page.loading || (!page.loaded && page.error == null) -> R.string.automation_loading
            page.error != null -> if (source == AutomationSource2.CLOUD) R.string.automation_load_failed else R.string.automation_local_load_failed
            source == AutomationSource2.CLOUD -> R.string.automation_empty_cloud
            else -> R.string.automation_empty_local
        }
        if (notice != null) {
            item(key = "notice:" + source.id) {
                Text(stringResource(notice), color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
            }
        }
    }
}

/*
 * Shows either a scrollable unavailable notice or the automation list, depending on whether
 * uiState is AVAILABLE. The list is a LazyColumn driven by the LazyListState passed in, so
 * scrolling is controlled from outside. A scroll-to-top button appears over it when two flags are
 * true, and it runs its suspending scroll in the given coroutine scope.
 */
package app.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content of the automation list's pull-to-refresh box.
@Composable
internal fun BoxScope.AutomationListContent(
    uiState: StartCallback,
    opsMetrics: LazyListState,
    executionMode: AutomationScreenState,
    def: AutomationViewModel2,
    padding: Float,
    state: (Any?) -> Unit,
    input2: List<Any?>,
    inputPartTypes: Boolean,
    onRefresh: CoroutineScope,
    isRefreshing: State<Boolean>
) {
    if (uiState != StartCallback.AVAILABLE) {
        // The notice gets its own remembered scroll state, so content taller than the box can
        // still be scrolled.
        Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            AutomationUnavailableNotice(executionMode, def)
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("automation.list"),
            state = opsMetrics,
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Item building is delegated with executionMode, input2, def, padding and the state
            // callback passed through unchanged.
            automationListItems(executionMode, input2, def, padding, state)
        }

        // The button shows only while inputPartTypes and isRefreshing.value are both true; reading
        // .value here makes this content recompose when the state flips.
        if (inputPartTypes && isRefreshing.value) {
            // Modifier.align is available only because this function extends BoxScope; it pins the
            // button to the bottom center of the box.
            ScrollToTopButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                onClick = { onRefresh.launch { opsMetrics.animateScrollToItem(0) } }
            )
        }
    }
}

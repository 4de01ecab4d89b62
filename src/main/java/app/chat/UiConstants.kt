package app.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shared composables of the chat screens that their Java restart lambdas call as statics
 * (RenderAction recomposes [showRefreshIndicator]).
 */
object UiConstants {
    /**
     * The pull-to-refresh indicator of a refreshable box, at its top centre: it follows [state]'s
     * pull and spins while [isRefreshing]; a box whose refresh is not [enabled] shows none.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun BoxScope.showRefreshIndicator(state: PullToRefreshState, isRefreshing: Boolean, enabled: Boolean) {
        if (!enabled) return
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = isRefreshing,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

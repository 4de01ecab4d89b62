/*
 * Runs one pull-to-refresh: it sets isRefreshing, records an analytics event and refreshes the
 * task list. It then always clears the flag and hides the indicator.
 */
package app.chat

import app.telemetry.AnalyticsTracker as Analytics
import androidx.compose.runtime.MutableState
import androidx.compose.material3.pulltorefresh.PullToRefreshState as LazyKeyProvider
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class PullRefreshJob(
  val viewModel: ChatViewModel,
  val threadRefreshOwner: LazyKeyProvider,
  val isRefreshing: MutableState<Boolean>,
) {
  suspend fun run() {
    isRefreshing.value = true
    Analytics.track(viewModel.analyticsContext, "task_list_pull_to_refresh")
    try {
      viewModel.refreshTaskList()
    } finally {
      isRefreshing.value = false
      // NonCancellable lets the hide animation run even when this coroutine was cancelled.
      withContext(NonCancellable) { threadRefreshOwner.animateToHidden() }
    }
  }
}

package app.chat

import analytics.Analytics
import androidx.compose.runtime.MutableState
import cache.LazyKeyProvider

class PullRefreshJob(
  val viewModel: ChatViewModel,
  val threadRefreshOwner: LazyKeyProvider,
  val isRefreshing: MutableState<Boolean>,
) {
  /**
   * The finally block resets the indicator and hides the owner even if the refresh throws or is
   * cancelled.
   */
  suspend fun run() {
    isRefreshing.value = true
    Analytics.track(viewModel.applicationContext, "task_list_pull_to_refresh")
    try {
      viewModel.refreshTaskList()
    } finally {
      isRefreshing.value = false
      threadRefreshOwner.hide()
    }
  }
}

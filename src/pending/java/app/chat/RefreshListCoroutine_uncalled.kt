/*
 * Coroutine body that packs the view model, session query, running scope, conversation and source
 * sheet into a ListRefreshTask. It then passes that task to the view model's list refresh
 * coordinator.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import model.RemoteConversation
import app.model.RemoteSessionQuery
import tasks.ListRefreshTask

internal class RefreshListCoroutine(
  private val viewModel: ChatViewModel,
  private val scope: RemoteSessionQuery,
  private val conversation: RemoteConversation,
  private val dataSource: SourceSelectionSheet,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    val c = viewModel.listRefreshCoordinator
    val ab2 = ListRefreshTask(
      viewModel,
      scope,
      p1,
      conversation,
      dataSource,
      null,
      17
    )
    // The coordinator decides how the task runs, and this coroutine only hands it over.
    c.refresh(ab2)
  }
}

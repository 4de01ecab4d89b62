/*
 * Bundles the refresh state, view model, sink and scope into a ResumableSyncJob and runs it
 * through the coordinator's runTracked.
 */
package app.chat

import app.coroutine.ResumableSyncJob
import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun refreshList(context: CoroutineScope, viewModel: ChatViewModel, refresh: ProjectListState, sink: SessionScope) {
  val coordinator = viewModel.listRefreshCoordinator
  coordinator.runTracked(ResumableSyncJob(refresh, viewModel, sink, context, null, 18))
}

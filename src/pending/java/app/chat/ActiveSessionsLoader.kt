package app.chat

import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.ReportFailed
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.RemoteEnvironment

/**
 * Shows the active, unarchived conversations of one environment, publishing a loading state first
 * so the view never keeps stale results while the repository call runs.
 */
class ActiveSessionsLoader(private val viewModel: EnvironmentViewModel, private val query: RemoteEnvironment) {
    suspend operator fun invoke() {
        viewModel.setEnvironments(LoadingState)
        try {
            // isArchived() != true keeps threads whose archived flag is null as well as false.
            viewModel.setEnvironments(LoadedState<List<ConversationThread>>(viewModel.conversationRepository.getConversations().filter { it.environmentID == query.id && it.status == ConnectionState2.ACTIVE && it.isArchived() != true }))
        } catch (error: Exception) {
            // Any exception from the repository ends in a failed state, so the loading state is
            // never left standing.
            viewModel.setEnvironments(ReportFailed(ErrorMapper.buildErrorDisplay(error, viewModel.errorMapper)))
        }
    }

}

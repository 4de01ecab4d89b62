package app.chat

import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.ReportFailed
import app.model.AllDevice
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.RemoteEnvironment
import app.model.RemoteSessionQuery
import app.model.SessionSort
import app.session2.SESSION_LIST_PATH
import app.session2.loadSessions
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shows the active, unarchived conversations of one environment, publishing a loading state first
 * so the view never keeps stale results while the repository call runs.
 */
class ActiveSessionsLoader(private val viewModel: EnvironmentViewModel, private val query: RemoteEnvironment) {
    suspend operator fun invoke() {
        viewModel.setEnvironments(LoadingState)
        try {
            // isArchived() != true keeps threads whose archived flag is null as well as false.
            viewModel.setEnvironments(LoadedState<List<ConversationThread>>(viewModel.conversationRepository.getConversations(query.id).filter { it.environmentID == query.id && it.status == ConnectionState2.ACTIVE && !it.isArchived }))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Any other exception from the repository ends in a failed state, so the loading state is
            // never left standing.
            viewModel.setEnvironments(ReportFailed(ErrorMapper.buildErrorDisplay(error, viewModel.errorMapper)))
        }
    }

}

/** The sessions of one environment: a page of the account's session list scoped to it ("environment_id"), archived ones left out. */
private suspend fun RemoteSessionRepository.getConversations(environmentId: String): List<ConversationThread> =
    loadSessions(RemoteSessionQuery(AllDevice(listOf(environmentId), null), SessionSort.DATE), SESSION_LIST_PATH).threads

package app.chat

import app.model.RemoteSessionQuery

// Runs the initial load for the given query through the view model.
class InitialLoadJob(
    val viewModel: ChatViewModel,
    val options: RemoteSessionQuery,
) {
    /**
     * A null openSelectedSessions counts as false.
     */
    suspend fun run(): Any? {
        val openSelectedChatSessions = options.openSelectedSessions == true
        return viewModel.withActiveProject(openSelectedChatSessions, QueueEnabledUpdater(viewModel, options))
    }
}

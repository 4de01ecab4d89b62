package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class DisconnectCoroutine(private val viewModel: GitHubReposViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * Local state is marked disconnected only after the repository call succeeds.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.repository.disconnect()
            viewModel.setDisconnected()
        } catch (e: Exception) {
            // Failures are logged by exception class name only, and the state is left connected.
            AppLogger.i("Nimbus.Auth", "GitHubRepos: disconnect failed (${e.javaClass.simpleName})", null)
        }
    }
}

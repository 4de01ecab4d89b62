package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class DisconnectCoroutine(private val viewModel: GitHubReposViewModel) : suspend (CoroutineScope) -> Unit {
    /** As the body TaskAction launches on the view model's scope (its completion is launch's own). */
    constructor(viewModel: GitHubReposViewModel, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(viewModel)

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

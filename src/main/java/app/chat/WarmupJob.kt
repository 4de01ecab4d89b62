package app.chat

import kotlinx.coroutines.CoroutineScope

internal class WarmupJob(
    private val viewModel: ChatViewModel,
    continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reloads with the flag set; the job adds nothing of its own.
     */
    suspend fun run() {
        viewModel.reload(true)
    }

    /** The same reload, launched on its own (RetryAction kind 0, the conversation route's retry). */
    override suspend fun invoke(scope: CoroutineScope) = run()
}

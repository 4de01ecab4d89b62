package app.chat

internal class WarmupJob(
    private val viewModel: ChatStateHolder
) {
    /**
     * Reloads with the flag set; the job adds nothing of its own.
     */
    suspend fun run() {
        viewModel.reload(true)
    }
}

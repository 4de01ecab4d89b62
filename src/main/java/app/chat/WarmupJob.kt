package app.chat

internal class WarmupJob(
    private val viewModel: ChatViewModel
) {
    /**
     * Reloads with the flag set; the job adds nothing of its own.
     */
    suspend fun run() {
        viewModel.reload(true)
    }
}

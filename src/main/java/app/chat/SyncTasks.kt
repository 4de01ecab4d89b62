/*
 * Reloads session detail quietly, without a loading indicator, from cursor zero.
 */
package app.chat

internal class SyncTasks(
    val viewModel: SessionController,
) {
    suspend fun invoke() {
        viewModel.loadSessionDetail(
            showLoading = false,
            baselineCursor = 0L
        )
    }
}

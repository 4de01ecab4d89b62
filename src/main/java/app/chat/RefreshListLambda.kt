/*
 * Runs one tracked thread-list refresh through the view model's coordinator and reports a
 * NextPageLoadResult once it ends.
 */
package app.chat

import app.model.SessionScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class RefreshListLambda(
    private val viewModel: ChatViewModel,
    private val onFailure: (NextPageLoadResult) -> Unit,
    private val generation: Int,
    private val refreshRequest: SessionScope?,
) {
    suspend fun invoke(coroutineScope: CoroutineScope) {
        // Starts as CANCELLED and is shared by reference with the job, so onFailure gets CANCELLED
        // unless the ref holds another result when runTracked ends.
        val fallback = Ref.ObjectRef<NextPageLoadResult>().apply {
            element = NextPageLoadResult(OperationResult.CANCELLED)
        }
        try {
            viewModel.listRefreshCoordinator.runTracked(
                RefreshThreadsJob(
                    viewModel = viewModel,
                    generation = generation,
                    coroutineScope = coroutineScope,
                    refreshRequest = refreshRequest,
                    fallback = fallback,
                ),
            )
        } finally {
            // Runs after success, an exception or coroutine cancellation alike.
            onFailure(fallback.element)
        }
    }
}

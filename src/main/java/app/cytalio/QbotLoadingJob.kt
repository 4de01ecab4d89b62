/*
 * Marks the view model as resumed for as long as this suspends, and clears the flag in finally
 * once the calling coroutine is cancelled.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

class QbotLoadingJob(
    private val viewModel: QbotConversationViewModel,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Nothing {
        viewModel.resumed = true
        try {
            awaitCancellation()
        } finally {
            viewModel.resumed = false
        }
    }
}

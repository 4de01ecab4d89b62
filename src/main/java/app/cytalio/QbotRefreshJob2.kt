/*
 * Runs the submit step on each account change; collectLatest cancels a running step when a newer
 * change arrives.
 */
package app.cytalio

import kotlinx.coroutines.flow.collectLatest

internal class QbotRefreshJob2(
    private val viewModel: QbotImagePreviewViewModel
) {
    suspend fun run() {
        viewModel.accountChanges.collectLatest(SubmitCoroutine(viewModel))
    }
}

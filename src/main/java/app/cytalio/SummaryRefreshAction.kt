/*
 * Refreshes the summary by passing the controller's readWithTimeout the label "summary" and a
 * PipelineContinuation that receives that same controller.
 */
package app.cytalio

import app.session2.PipelineContinuation

class SummaryRefreshAction(
    private val context: QbotController,
    private val buffer: Account,
    private val frameSize: Int,
) {
    suspend operator fun invoke() {
        context.readWithTimeout(
            "summary",
            PipelineContinuation(buffer, frameSize, context, null, 5)
        )
    }
}

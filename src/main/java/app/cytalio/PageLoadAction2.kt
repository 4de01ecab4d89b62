/*
 * Runs a page load as two coroutines: a preview job launched on the caller's scope, and the full
 * query held by SourceQueryJobs, either passed in or built here. When the first full page arrives,
 * the preview is cancelled and the page goes to the continuation. The call then waits for the
 * query to complete. Both are cancelled on every exit.
 */
package app.cytalio

import app.model.PlanFetcher
import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class PageLoadAction2(
    private val inviteTime: PlanFetcher?,
    private val coordinator: SourceQueryJobs?,
    private val useCase: Account,
    private val mode: QbotPageQuery,
    private val existing: Boolean,
    private val continuation: suspend (QbotPage) -> Unit,
    private val handler: suspend (QbotPage, app.benefits.ActionDispatcher) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // The budget comes from the fetcher owner's options. With no fetcher it stays 0, which
        // also skips the coordinator override below.
        var budgetMillis = if (inviteTime != null) (inviteTime.owner as PlanOwner).state.options.budgetMillis else 0L
        // A shared coordinator gets no time budget of its own
        if (coordinator != null && budgetMillis != 0L) {
            // For example, a 3000 ms budget becomes -1 here, while 0 stays 0.
            budgetMillis = -1L
        }
        val jobs = coordinator ?: SourceQueryJobs(scope, useCase, mode, existing)
        // Handed to the preview coroutine and read back only on the preview-only path, after the
        // join.
        val fullSheetLoadFailed = Ref.BooleanRef()
        val pilot = scope.launch(
            block = PagePreviewCoroutine(jobs, handler, fullSheetLoadFailed, inviteTime)
        )
        try {
            // Without a completion signal only the preview runs
            if (jobs.completion == null) {
                pilot.join()
                return fullSheetLoadFailed.element
            }
            try {
                var page = jobs.firstPage.await()
                // The preview is stopped and joined before the page is used, so it never overlaps
                // the continuation.
                pilot.cancelAndJoin()
                if (inviteTime != null) {
                    // A null result from applyBudget keeps the unbudgeted page.
                    page = inviteTime.applyBudget(page, budgetMillis) ?: page
                }
                page.validateSnapshot?.invoke()
                continuation(page)
                jobs.consumed.complete(Unit)
                jobs.completion.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                pilot.join()
                throw e
            }
        } finally {
            // Runs on success too, and cancels the jobs even when a shared coordinator supplied
            // them.
            pilot.cancel()
            jobs.cancel()
        }
        return true
    }
}

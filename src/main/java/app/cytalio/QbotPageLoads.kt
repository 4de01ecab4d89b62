package app.cytalio

import app.benefits.ActionDispatcher
import app.model.PlanFetcher
import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/**
 * One load of [account]'s page of [query] for the conversation's window (R8's `W1_2.L`, which
 * [QbotPageRefresher] runs): the [PageLoadAction2] in a scope of its own, planned by [plan] when there
 * is one. The stored page goes to [cached] while the server's has not come ([PagePreviewCoroutine]); connected, the
 * server's page goes to [fetched]. True when a page was handed on.
 */
internal suspend fun loadWindowPage(
    account: Account,
    query: QbotPageQuery,
    connected: Boolean,
    plan: PlanFetcher?,
    cached: suspend (QbotPage, ActionDispatcher) -> Unit,
    fetched: suspend (QbotPage) -> Unit,
): Boolean = coroutineScope { PageLoadAction2(plan, null, account, query, connected, fetched, cached)(this) }

/**
 * The stored page's half of [QbotPageRefresher] (named beside
 * [QbotPageSyncCoroutine], with the same captures): while the server's page has not come ([stillPreview], the
 * load's [ActionDispatcher] kind 12) and the owner is still current, the page is applied to the window as a fetched
 * one is ([PageLoadAction3]), and [shown] is set so the fetched page does not scroll again.
 */
internal class QbotPageFlowCollector(
    private val generation: Int,
    private val revision: Int,
    private val pageIndex: Int,
    private val account: Account,
    private val viewModel: QbotConversationViewModel,
    private val query: QbotPageQuery,
    private val shown: Ref.BooleanRef,
    private val showLoading: Boolean,
    private val refresh: Boolean,
    private val force: Boolean,
) : suspend (QbotPage, ActionDispatcher) -> Unit {
    override suspend fun invoke(page: QbotPage, stillPreview: ActionDispatcher) {
        viewModel.awaitConnectionAccount(generation, account) {
            if (stillPreview() == true) {
                PageLoadAction3(revision, viewModel, page, refresh, showLoading, shown, pageIndex, query, force)()
                shown.element = true
            }
        }
    }
}

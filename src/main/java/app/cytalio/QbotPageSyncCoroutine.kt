/*
 * Applies a qbot page fetched from the network. It first checks that the owner is still active for
 * the account. It then passes a page load action, built from the page and the load flags, to the
 * view model's connection-account wait. Last, it logs a count summary.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import app.diagnostics.AppLogger

class QbotPageSyncCoroutine(
    private val ownerId: Int,
    private val pageNumber: Int,
    private val pageSize: Int,
    private val uploadSession: Account,
    private val pageController: QbotConversationViewModel,
    private val pageQuery: QbotPageQuery,
    private val loadedRef: kotlin.jvm.internal.Ref.BooleanRef,
    private val isInitialLoad: Boolean,
    private val isRefresh: Boolean,
    private val isSilent: Boolean,
) : suspend (QbotPage) -> Unit {

    override suspend fun invoke(qbotPage: QbotPage) {
        pageController.ensureOwnerActive(ownerId, uploadSession)
        val pageLoadAction3 = PageLoadAction3(
            pageNumber, pageController, qbotPage, isInitialLoad, isRefresh, loadedRef, pageSize, pageQuery, isSilent
        )
        pageController.awaitConnectionAccount(ownerId, uploadSession, pageLoadAction3::invoke)
        // These sizes are read after awaitConnectionAccount returns: rows in the fetched page,
        // items in the view state, and the item states and queries held by the page list.
        val size = qbotPage.data.size
        val size2 = pageController.state.value.items.size
        val size3 = pageController.pageList.itemStates.size
        val size4 = pageController.pageList.pageQueries.size
        AppLogger.log(
            "Lumen.Window",
            "qbot_page event=network_applied count=$size window=$size2 versions=$size3 queries=$size4",
            null
        )
    }
}

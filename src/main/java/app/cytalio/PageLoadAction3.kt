/*
 * Applies a loaded page to the conversation view model, but only while the view model's revision
 * still equals the generation captured when the load started. It resets the page list and keeps
 * the removed items, then installs an updated copy with the new page applied and indexes the new
 * items. Delivery mode is reapplied to each removed item, the loading flag is cleared and pages
 * are refreshed. A refresh also saves the page, and a scroll to the latest item is requested when
 * asked for and not cancelled.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref

class PageLoadAction3(
    private val generation: Int,
    private val cache: QbotConversationViewModel,
    private val page: QbotPage,
    private val refresh: Boolean,
    private val showLoading: Boolean,
    private val cancelled: Ref.BooleanRef,
    private val pageIndex: Int,
    private val query: QbotPageQuery,
    private val force: Boolean
) : () -> Unit {
    override operator fun invoke() {
        val mutableState = cache.mutableState
        val stateFlow = cache.state
        // Results of an outdated load are dropped.
        if (generation == cache.revision) {
            val removed = cache.pageList.resetTo(null, page.data)
            val updated = cache.pageList.copy()
            updated.applyPage(pageIndex, page, query, refresh, force, false)
            cache.pageList = updated
            cache.indexItems(page.data)
            for (item in removed) {
                cache.applyDeliveryMode(item)
            }
            if (refresh) cache.reachedEnd = false
            mutableState.value = stateFlow.value.copy(loadingPage = false)
            cache.refreshPages()
            if (refresh) cache.savePage(page)
            if (showLoading && !cancelled.element) {
                // Incrementing yields a new state value each time, so repeated scroll requests are
                // never collapsed as equal values.
                mutableState.value = stateFlow.value.copy(scrollToLatest = stateFlow.value.scrollToLatest + 1)
            }
        }
    }
}

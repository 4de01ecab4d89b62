package app.ui

import androidx.compose.runtime.MutableState

/**
 * The image pager's per-page report (kind 0): [page] joins the pages shown zoomed in when its image reports true,
 * and leaves them when it reports false; the pager does not swipe, and hides its action button, on such a page.
 */
class PageLoadCallback(
    private val page: Int,
    private val zoomedPages: MutableState<Set<Int>>,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(zoomed: Boolean) {
        when (kind) {
            0 -> zoomedPages.value = if (zoomed) zoomedPages.value + page else zoomedPages.value - page
            else -> throw IllegalStateException("PageLoadCallback: no kind $kind")
        }
    }
}

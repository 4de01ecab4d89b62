/*
 * Applies one page to the conversation view model when its revision still equals kind and the
 * condition holds, then refreshes pages and, if reportChange is set, asks for a scroll to the
 * latest item at most once per shared flag.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref

class PageStateUpdate(private val kind: Int, private val store: QbotConversationViewModel, private val condition: () -> Boolean, private val reportChange: Boolean, private val notified: Ref.BooleanRef, private val index: Int, private val page: QbotPage, private val settings: QbotPageQuery, private val animate: Boolean, private val force: Boolean) : () -> Unit {
    override fun invoke() {
        val currentRevision = this.store.revision
        val state = this.store.state
        if (this.kind == currentRevision) {
            if (this.condition.invoke()) {
                // The list is copied, changed, then assigned back, so the stored list is replaced
                // rather than edited in place.
                val pageList = this.store.pageList.copy()
                pageList.applyPage(this.index, this.page, this.settings, this.animate, this.force, false)
                this.store.pageList = pageList
                this.store.refreshPages()
                if (this.reportChange) {
                    // The scroll request is bumped at most once per shared flag.
                    if (!this.notified.element) {
                        // Raising the counter, for example from 3 to 4, yields a new state value
                        // even when nothing else changed.
                        this.store.mutableState.value = state.value.copy(scrollToLatest = state.value.scrollToLatest + 1)
                        this.notified.element = true
                    }
                }
            }
        }
    }
}

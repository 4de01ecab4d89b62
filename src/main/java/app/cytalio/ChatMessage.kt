package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref

/**
 * One page of a conversation page load, applied once its account is confirmed current (PageFlowCollector hands it
 * to [QbotConversationViewModel.emitState]): the page goes into the message window while [revision] is still the
 * window's load ([PageStateUpdate]), then [next] lets the load go on.
 */
internal class ChatMessage(
    private val revision: Int,
    private val viewModel: QbotConversationViewModel,
    private val next: () -> Unit,
    private val reportChange: Boolean,
    private val notified: Ref.BooleanRef,
    private val index: Int,
    private val page: QbotPage,
    private val query: QbotPageQuery,
    private val replace: Boolean,
    private val older: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        PageStateUpdate(revision, viewModel, { true }, reportChange, notified, index, page, query, replace, older).invoke()
        next()
    }
}

/*
 * Acts as a suspend function taking a page and its continuation callback. It wraps each page, the
 * callback and the fixed query settings into a ChatMessage and passes it to the view model's
 * emitState.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.jvm.internal.Ref

/**
 * The same BooleanRef instance goes into every message, so a change made through one is seen by
 * all.
 */
internal class PageFlowCollector(
    private val pageIndex: Int,
    private val limit: Int,
    private val offset: Int,
    private val account: QbotRepository,
    private val viewModel: QbotConversationViewModel,
    private val options: QbotPageQuery,
    private val counter: Ref.BooleanRef,
    private val forceRefresh: Boolean,
    private val allowCache: Boolean,
    private val allowNetwork: Boolean
) : suspend (QbotPage, () -> Unit) -> Unit {
    /**
     * The next callback is not called here; it is handed on inside the ChatMessage.
     */
    override suspend fun invoke(page: QbotPage, next: () -> Unit) {
        viewModel.emitState(
            pageIndex,
            account,
            ChatMessage(
                limit,
                viewModel,
                next,
                forceRefresh,
                counter,
                offset,
                page,
                options,
                allowCache,
                allowNetwork
            )
        )
    }
}

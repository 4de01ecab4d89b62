/*
 * Fills a lazy list with the pages of an overlay model. Invoked on a LazyListScope, it adds one
 * item per page, all with the content type "markdown_chunk", and each is drawn by a single
 * renderer from itemRenderer built with the stored settings and shared cache.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import java.util.HashMap

internal class ToolResultList(
    private val model: OverlayUpdate,
    private val compact: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val actions: TextBoundsOffsetModifier,
    private val cache: HashMap<String, VmPreparedMarkdown>,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val pages = model.pages
        // Null keys leave items identified by their position in the list.
        lazyColumn.items(
            pages.size,
            null,
            { "markdown_chunk" },
            itemRenderer(
                    model,
                    compact,
                    expandedState,
                    actions,
                    cache,
                    showHeader,
                    showFooter,
                ),
        )
    }
}

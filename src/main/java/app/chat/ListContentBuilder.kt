/*
 * Fills a lazy list with status rows for the first load, the error and the empty case. Each
 * section then gets a header row followed by one row per node.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.bot.BotItemMapper
import app.cytalio.BotListRenderer
import app.lambdas.IndexedLambda
import app.model.EnvironmentType

class ListContentBuilder(
    private val loading: Boolean,
    private val refreshing: Boolean,
    private val items: List<Any?>,
    private val errorCode: Int?,
    private val sections: Map<Int, List<Any?>>,
    private val config: EnvironmentType,
    private val selection: MutableState<Any?>,
    private val itemContent: (Any?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        implInvoke(listScope)
    }

    private fun implInvoke(listScope: LazyListScope) {
        // Shown only on a first load. A refresh with no items yet shows neither this row nor the
        // empty row.
        if (loading && !refreshing && items.isEmpty()) {
            listScope.item(key = "initialLoading", content = ListPlaceholders.initialLoading)
        }
        // The error row is added whatever the loading state.
        errorCode?.let {
            listScope.item(key = "error", content = { MessageItemContent(it, 0).Content() })
        }
        // Example: loading=false, errorCode=null and items empty give the empty row; any error
        // suppresses it.
        if (!loading && errorCode == null && items.isEmpty()) {
            listScope.item(key = "empty", content = ListPlaceholders.empty)
        }
        // Sections follow the map's iteration order, and unique map keys keep the "section:" row
        // keys distinct.
        for ((sectionPosition_, sectionNodes_) in sections) {
            listScope.item(key = "section:" + sectionPosition_, content = { MessageItemContent(sectionPosition_, 1).Content() })
            val sectionKey_ = MappingLambda(23)
            listScope.items(sectionNodes_.size, IndexedLambda(sectionKey_, 25, sectionNodes_), BotItemMapper(8, sectionNodes_), BotListRenderer(sectionNodes_, config, sectionNodes_, selection, itemContent, 1))
        }
    }
}

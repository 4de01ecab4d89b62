package app.chat

import androidx.compose.runtime.MutableState
import app.download.DispatchLambda
import app.model.OverlayUpdate
import t0.g_2
import java.util.HashMap

/**
 * Adds one lazy list item per page of the model, and every item is drawn by the same ItemRenderer
 * with these options.
 */
internal class ToolResultList(
    private val model: OverlayUpdate,
    private val compact: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val actions: StateHolder,
    private val cache: HashMap<String, PreparedMarkdown>,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
) : (g_2) -> Unit {
    override fun invoke(lazyColumn: g_2) {
        val pages = model.pages
        // The item count is read from pages when the list is built, so a later page change needs a
        // new invocation.
        g_2.n(
            lazyColumn,
            pages.size,
            DispatchLambda(21),
            W0.d_2(
                ItemRenderer(
                    model,
                    compact,
                    expandedState,
                    actions,
                    cache,
                    showHeader,
                    showFooter,
                ),
                true,
                1133432944,
            ),
        )
    }
}

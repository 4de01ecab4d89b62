package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth

// The document model ToolResultList and itemRenderer draw, and one item's content.

/** The markdown document ToolResultList lays out, one lazy item a chunk: a markdown file's reader plan. */
internal typealias OverlayUpdate = ArtifactMarkdownDocumentPlan

/** The plan's pages as ToolResultList counts them: its chunks. */
internal val ArtifactMarkdownDocumentPlan.pages: List<Any> get() = chunks

/** The plan's items as itemRenderer looks them up by index: the same chunks. */
internal val ArtifactMarkdownDocumentPlan.items: List<Any> get() = chunks

/**
 * One chunk of a markdown document ([item], the chunk's markdown text) drawn as the app draws markdown; [selectable]
 * lets its text be selected (itemRenderer wraps it in its own selection container when the list scrolls instead).
 * [expanded], [scrollState], [index], [cache] and [enabled] are what the list hands every item; none changes how a
 * chunk draws here.
 */
@Composable
internal fun ItemContent(
    item: Any,
    expanded: MutableState<Boolean>,
    scrollState: TextBoundsOffsetModifier,
    index: Int,
    cache: HashMap<String, VmPreparedMarkdown>,
    enabled: Boolean,
    selectable: Boolean,
) {
    MarkdownText(item.toString(), Modifier.fillMaxWidth(), selectable = selectable)
}

/*
 * Renders one artifact row in a lazy list: looks up its title and subtitle by the item's path,
 * builds a remembered click handler, draws the row, and adds an indented divider unless
 * lastVisibleIndex is at or past the last entry.
 */
package app.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals
import app.model.ArtifactListItem

class ListSectionItem(
    private val section: ArtifactListItem,
    private val titlesById: Map<String, String>,
    private val subtitlesById: Map<String, String>,
    private val onItemClick: (ArtifactListItem) -> Unit,
    private val lastVisibleIndex: Int,
    private val entries: List<*>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        val path = section.path
            // A path missing from either map gives null, which is passed to the row as is.
            val title = titlesById[path]
            val subtitle = subtitlesById[path]
            // Keyed on onItemClick and section, so the same lambda is reused across recompositions
            // until either changes.
            val onClick = remember(onItemClick, section) {
                {
                    onItemClick.invoke(section)
                }
            }
            ComposeRenderers.ArtifactListRow(section, title, subtitle, onClick)
            // With 3 entries (lastIndex 2), indices 0 and 1 get a divider and index 2 does not.
            if (lastVisibleIndex < entries.lastIndex) {
                HorizontalDivider(
                    Modifier.padding(start = 44.dp),
                    0.5.dp,
                    getThemeLocals().divider,
                )
            }
    }
}

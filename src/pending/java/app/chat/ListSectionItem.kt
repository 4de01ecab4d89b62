package app.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ThemeLocals
import app.model.ArtifactListItem

/**
 * Renders one artifact row and, under the rule below, a divider after it.
 */
class ListSectionItem(
    private val section: ArtifactListItem,
    private val titlesById: Map<String, String>,
    private val subtitlesById: Map<String, String>,
    private val onItemClick: (ArtifactListItem) -> Unit,
    private val lastVisibleIndex: Int,
    private val entries: List<*>,
) : (LazyItemScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        val path = section.path
        // Skips the row when the changed bits say nothing changed and the composer is allowed to
        // skip.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = titlesById[path]
            val subtitle = subtitlesById[path]
            composer.startReplaceGroup(126615988)
            // The remembered click lambda is rebuilt only when the callback or section changes, so
            // the row is not given a new lambda on every recomposition.
            val invalid = composer.changed(onItemClick) or composer.changed(section)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered in this slot yet.
            if (invalid || onClick === Composer.Empty) {
                onClick = {
                    onItemClick.invoke(section)
                }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            ComposeRenderers.ArtifactListRow(section, title, subtitle, onClick as () -> Unit, composer, 0)
            // A divider is drawn only while lastVisibleIndex is below the last index of entries,
            // so the final entry gets none.
            if (lastVisibleIndex < entries.lastIndex) {
                HorizontalDivider(
                    Modifier.padding(start = 44.dp),
                    0.5.dp,
                    ThemeLocals.getThemeLocals(composer).divider,
                    composer,
                    54,
                    0
                )
            }
        }
    }
}

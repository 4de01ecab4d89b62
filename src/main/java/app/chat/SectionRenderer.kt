package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppTheme

// The live process group's panel, `DetailPanel` in `DetailContent`, which Java
// (DeferredSectionAction, its restart lambda) calls as SectionRenderer.render.
object SectionRenderer {
    /**
     * A process group's panel: a header row with [title] and the group's size that runs [onToggle] when
     * tapped, and [content] below it while [expanded]. [darkTheme] draws the header muted; [scrollCallbacks]
     * belong to the rows drawn by [content]. (Guess: no body anywhere; from `DetailContent`'s call.)
     */
    @Composable
    @JvmStatic
    fun render(
        group: LiveProcessGroup,
        expanded: Boolean,
        darkTheme: Boolean,
        onToggle: () -> Any?,
        scrollCallbacks: ScrollCallbacks,
        title: String,
        content: @Composable () -> Any?,
    ) {
        Column(Modifier.fillMaxWidth()) {
            val color = if (darkTheme) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary
            Text(
                "$title (${group.children.size})",
                color = color,
                modifier = Modifier.fillMaxWidth().clickable { onToggle() }.padding(vertical = 6.dp),
            )
            if (expanded) content()
        }
    }
}

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/** Which actions a file row (FileRowContent) offers: expanding its content, copying it. */
data class ExpandState(val enabled: Boolean, val checked: Boolean)

/**
 * A file row's action button: its glyph, read out as [label]; once [copied] it shows the check glyph. A disabled
 * button draws in the tertiary colour and takes no taps.
 */
@Composable
internal fun RowActionButton(
    icon: IconGlyph,
    label: String,
    onClick: () -> Any?,
    copied: Boolean = false,
    enabled: Boolean = true,
) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .semantics { contentDescription = label }
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        val colors = getThemeLocals()
        drawGlyph(if (copied) IconGlyph.CheckLine else icon, 16.sp, if (enabled) colors.iconSecondary else colors.iconTertiary)
    }
}

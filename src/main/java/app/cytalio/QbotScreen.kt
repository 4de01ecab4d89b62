package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * The qbot screens' small composables that their Java restart frames (DispatchTextTask) call.
 */

/** A glyph and its label as one tappable row, tagged [tag]; a disabled button draws muted and ignores taps. */
@Composable
fun showGlyphButton(
    text: String,
    tag: String,
    onClick: () -> Unit,
    icon: IconGlyph = IconGlyph.FileList3Line,
    enabled: Boolean = true,
) {
    val color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textTertiary
    Row(
        modifier = Modifier.testTag(tag).clickable(enabled = enabled, onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(icon, 16.sp, color)
        Text(text = text, color = color, fontSize = 14.sp)
    }
}

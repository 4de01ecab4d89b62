package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * A Remix icon by its name ("arrow-right-s-line"), drawn from the icon font at [size] in [tint]
 * (callers name the colour [color] or [tint]); a name the glyph table doesn't list draws the
 * information glyph.
 */
@Composable
fun RemixIcon(
    name: String?,
    modifier: Modifier = Modifier,
    size: TextUnit,
    color: Color = Color.Black,
    tint: Color = color,
) {
    drawGlyphByName(name, size, tint, modifier, IconGlyph.InformationLine)
}

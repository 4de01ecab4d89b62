package design

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyphByName
import app.ui.getThemeLocals

/**
 * A notice's icon by its glyph name ("todo-line", "error-warning-line", ...): 20 units in the
 * secondary text colour unless [size] and [color] say otherwise; an unknown name draws the
 * information glyph.
 */
object ItemNotice {
    @Composable
    fun Icon(
        name: String,
        modifier: Modifier? = null,
        size: TextUnit = TextUnit.Unspecified,
        color: Color = Color.Unspecified,
    ) {
        drawGlyphByName(
            name,
            if (size.isSpecified) size else 20.sp,
            if (color.isSpecified) color else getThemeLocals().textSecondary,
            modifier ?: Modifier,
            IconGlyph.InformationLine,
        )
    }
}

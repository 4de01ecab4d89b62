package design

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import app.ui.IconGlyph
import app.ui.drawGlyph

/** An item's glyph icon (the qbot placeholders' status glyph): [glyph] at [size] in [color]. */
object ItemIcon {
    @Composable
    fun Glyph(glyph: IconGlyph, size: TextUnit, color: Color, modifier: Modifier? = null) {
        drawGlyph(glyph, size, color, modifier ?: Modifier)
    }
}

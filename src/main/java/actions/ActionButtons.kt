package actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph

/**
 * The actions affordance the qbot placeholders show (QbotPlaceholderContent's kind 1): the "more"
 * glyph, 20 units, in [tint].
 */
object ActionButtons {
    @Composable
    fun show(tint: Color) {
        drawGlyph(IconGlyph.MoreFill, 20.sp, tint, Modifier)
    }
}

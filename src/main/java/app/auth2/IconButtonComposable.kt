/*
 * Draws two small glyphs for the login form. One is an eye glyph in the theme's card color, open
 * when visible is true and closed otherwise. The other is a close-circle aligned to the bottom end
 * of a full-width box.
 */
package app.auth2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.scaledSp
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.ui.IconGlyph

@Composable
fun EyeToggleIcon(visible: Boolean) {
    drawGlyph(
        glyph = if (visible) {
            IconGlyph.EyeLine
        } else {
            IconGlyph.EyeCloseLine
        },
        size = 16.scaledSp,
        color = getThemeLocals().card,
    )
}

@Composable
fun CloseIconButton(
    enabled: Boolean,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 3.dp),
        contentAlignment = Alignment.BottomEnd,
    ) {
        drawGlyph(
            glyph = IconGlyph.CloseCircleLine,
            size = 14.scaledSp,
            color =
                getThemeLocals().textSecondary.copy(
                    alpha = if (enabled) {
                        0.8F
                    } else {
                        0.38F
                    },
                ),
        )
    }
}

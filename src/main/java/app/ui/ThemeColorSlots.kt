package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The theme's colours under the names the composer's draft cards read (`ThemeLocals.colors`),
 * each the current palette's slot of the same role: a card's fill and outline, its two text colours and the
 * remove button's fill and glyph (guesses: the chip background and the primary icon colour).
 */
class ThemeColorSlots {
    val cardBackground: Color @Composable get() = appColors().card
    val cardBorder: Color @Composable get() = appColors().outlineVariant
    val textPrimary: Color @Composable get() = appColors().textPrimary
    val textSecondary: Color @Composable get() = appColors().textSecondary
    val removeButtonBackground: Color @Composable get() = appColors().chipBackground
    val removeButtonIcon: Color @Composable get() = appColors().iconPrimary
}

/** A glyph icon at [size] in [tint] (the composer's draft cards). */
@Composable
fun Icon(glyph: IconGlyph, size: androidx.compose.ui.unit.TextUnit, tint: Color) {
    drawGlyph(glyph, size, tint)
}

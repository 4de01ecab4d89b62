package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.ui.getThemeLocals

/** Colours of the plus menu's footer rows, read from the current theme's palette. */
object PlusMenuDefaults {
    val footerColors: PlusMenuFooterColors
        @Composable @ReadOnlyComposable get() {
            val palette = getThemeLocals()
            return PlusMenuFooterColors(
                label = palette.textPrimary,
                secondaryLabel = palette.textSecondary,
                tertiaryColor = palette.textTertiary,
                iconBackground = palette.fill,
                placeholder = palette.divider,
            )
        }
}

/** A footer row's label, secondary label, disabled (tertiary) text, icon badge and placeholder colours. */
data class PlusMenuFooterColors(
    val label: Color,
    val secondaryLabel: Color,
    val tertiaryColor: Color,
    val iconBackground: Color,
    val placeholder: Color,
)

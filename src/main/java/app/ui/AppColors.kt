package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The screen-level colours of the device and settings screens, each a slot of the current theme. */
object AppColors {
    /** A section title above a group of rows. */
    @Composable
    @ReadOnlyComposable
    fun sectionTitle(): Color = getThemeLocals().textSecondary

    /** The page behind a screen's content. */
    @Composable
    @ReadOnlyComposable
    fun screenBackground(): Color = getThemeLocals().background

    /** A card or row group on the page. */
    @Composable
    @ReadOnlyComposable
    fun cardBackground(): Color = getThemeLocals().card
}

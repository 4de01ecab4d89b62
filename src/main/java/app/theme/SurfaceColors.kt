package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.appColors

/** A floating control's colours (the jump-to-latest button, EventParams.arrowDownButton), from the current palette. */
object SurfaceColors {
    @Composable
    fun floatingBackground(): Color = appColors().floatingBackground

    @Composable
    fun floatingBorder(): Color = appColors().outlineVariant

    @Composable
    fun floatingIcon(): Color = appColors().iconPrimary
}

package app.theme

import androidx.compose.ui.unit.Dp

/** The spacing of list rows: their horizontal inset is the screen's padding. */
object Spacing {
    val horizontal: Dp = Dimens.screenPadding
}

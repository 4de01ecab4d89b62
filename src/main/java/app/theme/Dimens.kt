package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing the screens share. */
object Dimens {
    /** The horizontal inset of a screen's rows from its edges. */
    val screenPadding: Dp = 16.dp

    /** The base spacing step (ComposerLambda's retry panel). */
    val base: Dp = 8.dp
}

package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The inset of a settings form's content from the screen's edges. */
val ScreenPadding: Dp = Dimens.screenPadding

/** The corner radius of a card of settings rows. */
val CardCornerRadius: Dp = 12.dp

package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing of list rows: their horizontal inset is the screen's padding. */
object Spacing {
    val horizontal: Dp = Dimens.screenPadding

    /** Between content blocks of the conversation detail (conversation.ContentSpacing). */
    val regular: Dp = 12.dp
}

package app.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A glyph or text size in sp (IconButtonComposable's icon sizes); sp already follows the user's font scale. */
val Int.scaledSp: TextUnit
    get() = this.sp

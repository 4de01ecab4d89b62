package app.ui.modifiers

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A thin outline of [shape] (a fraction of a dp up to one dp on the home screen's cards and handles). */
fun Modifier.hairlineBorder(width: Dp, color: Color, shape: Shape): Modifier = border(width, color, shape)

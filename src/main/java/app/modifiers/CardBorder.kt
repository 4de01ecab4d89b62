package app.modifiers

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** The hairline frame of a card, drawn along its [shape]. */
fun Modifier.cardBorder(width: Dp, color: Color, shape: Shape): Modifier = border(width, color, shape)

package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.chat.ByteImageComposable

// Written from BorderedContentLambda's calls (no file holds them; values are guesses from their names and uses).

/** The bordered card's sizes, in dp. */
object ComposeDimens {
    const val edgeInset = 16f
    const val cornerRadius = 12f
    const val verticalPadding = 8f
}

/** The card's fill: the theme's card colour. */
object BrushFactory {
    @Composable
    fun create(): Brush = SolidColor(getThemeLocals().card)
}

/** The theme palette the card's dark-theme border reads. */
object LayoutHost {
    @Composable
    fun current(): ThemeColors = getThemeLocals()
}

/** The dark-theme card border: the theme's outline. */
val ThemeColors.borderColor: Color
    get() = outline

/** The card's drop shadow (its elevation from the blur and offset) under a thin stroke, both in the card's shape. */
fun ByteImageComposable.decorate(
    modifier: Modifier,
    shape: Shape,
    stroke: BorderStroke,
    blur: Int,
    offsetY: Int,
    spread: Int,
    radius: Float,
): Modifier = modifier.shadow(((blur + spread) / 2 + offsetY).dp, shape, clip = false).border(stroke, shape)

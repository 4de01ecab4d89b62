package app.theme

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals
import app.ui.isDarkTheme

/** The composer's fill while it is expanded to the full editor: the raised surface of the theme. */
@Composable
fun expandedComposerBackground(): Color =
    if (isDarkTheme()) getThemeLocals().surfaceContainerHigh else getThemeLocals().surface

/** The text field's fill inside the expanded composer: the page background, so text reads on it. */
@Composable
fun expandedFieldBackground(): Color = getThemeLocals().background

/** The composer's one-pixel outline, rounded by [cornerRadius]. */
fun Modifier.homeInputBorder(cornerRadius: Dp, color: Color): Modifier =
    border(1.dp, color, RoundedCornerShape(cornerRadius))

/** The composer's outline whose corner radius is read when it is drawn (it follows an animation). */
fun Modifier.homeInputBorder(color: Color, cornerRadius: () -> Dp): Modifier = drawWithContent {
    drawContent()
    val stroke = 1.dp.toPx()
    val radius = cornerRadius().toPx()
    drawRoundRect(
        color = color,
        topLeft = androidx.compose.ui.geometry.Offset(stroke / 2, stroke / 2),
        size = androidx.compose.ui.geometry.Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(radius, radius),
        style = Stroke(stroke),
    )
}

/** A faint light edge along the top inside the composer's rounded field. */
fun Modifier.composerInnerGlow(cornerRadius: Dp): Modifier = drawWithContent {
    drawContent()
    val radius = cornerRadius.toPx()
    drawRoundRect(
        brush = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.12f), Color.Transparent), endY = size.height / 2),
        cornerRadius = CornerRadius(radius, radius),
        style = Stroke(1.dp.toPx()),
    )
}

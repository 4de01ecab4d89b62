package app.effects

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Text whose colour carries a highlight band ([shimmerColor]) sweeping left to right across it.
 * [width] is the laid-out text width in pixels (the caller measures it); the band is half that
 * wide and travels from fully left of the text to fully right of it in [durationMillis], then
 * rests for [delayMillis] before the next sweep.
 */
@Composable
fun ShimmerText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    shimmerColor: Color = color,
    width: Float = 1f,
    durationMillis: Int = 1200,
    delayMillis: Int = 0,
) {
    val sweepWidth = width.coerceAtLeast(1f)
    val band = sweepWidth / 2f
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Progress 0..1 of one sweep; the pause comes before each sweep, so the band rests off-text.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, delayMillis = delayMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmerProgress",
    )
    // Band's left edge runs from -band (just left of the text) to sweepWidth (just right of it).
    val start = -band + progress * (sweepWidth + band)
    val brush = Brush.linearGradient(
        colors = listOf(color, shimmerColor, color),
        start = Offset(start, 0f),
        end = Offset(start + band, 0f),
    )
    Text(
        text = text,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        style = LocalTextStyle.current.merge(TextStyle(brush = brush)),
    )
}

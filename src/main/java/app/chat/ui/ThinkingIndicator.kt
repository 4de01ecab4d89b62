/*
 * Shows a thinking label: a 2x2 dot matrix whose dots pulse in size and opacity in a staggered
 * wave, beside one ellipsized line of text. Both use the theme's secondary text color. A single
 * 1400 ms linear progress, eased on each frame, drives all four dots.
 */
package app.chat.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import app.ui.getThemeLocals

private object ThinkingIndicator {
  val dotSize = 12.dp
  val dotSpacing = 2.5.dp
  val progressEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
  /**
   * Keyframes sit at 0, 0.36, 0.68 and 1 of the cycle; the first and last carry the same values,
   * so the loop does not jump at restart.
   */
  val dotColors = listOf(
    ThinkingDotStop(0f, 0.24f, 0.72f),
    ThinkingDotStop(0.36f, 1f, 1f),
    ThinkingDotStop(0.68f, 0.44f, 0.82f),
    ThinkingDotStop(1f, 0.24f, 0.72f),
  )
}

@Composable
internal fun showThinkingLabel(label: String, modifier: Modifier = Modifier) {
  val color = getThemeLocals().textSecondary
  Row(
    modifier = modifier.heightIn(min = 20.dp).padding(start = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    showDotMatrix(color = color)
    Text(
      text = label,
      color = color,
      fontSize = 14.sp,
      lineHeight = 20.sp,
      overflow = TextOverflow.Ellipsis,
      softWrap = false,
      maxLines = 1,
    )
  }
}

@Composable
private fun showDotMatrix(color: Color, modifier: Modifier = Modifier) {
  val transition = rememberInfiniteTransition(label = "thinkingDotMatrix")
  val progress = transition.animateFloat(
    initialValue = 0f,
    targetValue = 1f,
    animationSpec = infiniteRepeatable(
      animation = tween(
        durationMillis = 1400,
        easing = LinearEasing,
      ),
      repeatMode = RepeatMode.Restart,
    ),
    label = "thinkingDotMatrixProgress",
  )
  Canvas(modifier = modifier.size(ThinkingIndicator.dotSize)) {
    // The easing is ease-in-out, so the wave lingers near the start and end of each cycle.
    val animatedProgress = ThinkingIndicator.progressEasing.transform(progress.value % 1f)
    val spacing = ThinkingIndicator.dotSpacing.toPx()
    // Two dots and one gap fill each side: at density 1, (12 - 2.5) / 2 = 4.75 px diameter, a
    // pitch of 7.25 px, and centers at 2.375 and 9.625.
    val dotDiameter = (size.minDimension - spacing) / 2f
    val matrixPitch = dotDiameter + spacing
    for (column in 0..1) {
      for (row in 0..1) {
        // Each dot runs the cycle slightly later, so the pulse moves across the matrix.
        val delay = (column + row) / 4f
        // Wraps into [0, 1): an animated value of 0.1 with delay 0.25 gives 0.85.
        val localProgress = ((animatedProgress - delay) + 1f) % 1f
        // coerceAtLeast(1) maps localProgress 0, whose first match is index 0, onto the first
        // segment; no value goes unmatched, since the last stop is at 1.
        val upperIndex = ThinkingIndicator.dotColors.indexOfFirst { stop -> stop.at >= localProgress }.coerceAtLeast(1)
        val lower = ThinkingIndicator.dotColors[upperIndex - 1]
        val upper = ThinkingIndicator.dotColors[upperIndex]
        // Position within the segment: 0.85 lies between 0.68 and 1, giving (0.85 - 0.68) / 0.32 ≈
        // 0.53.
        val segmentProgress = ((localProgress - lower.at) / (upper.at - lower.at)).coerceIn(0f, 1f)
        val alpha = lerp(lower.alpha, upper.alpha, segmentProgress).coerceIn(0f, 1f)
        val scale = lerp(lower.scale, upper.scale, segmentProgress)
        // Only alpha is clamped. The radius scales around a fixed center, so each dot pulses in
        // place.
        val scaledDiameter = dotDiameter * scale
        drawCircle(
          color = color.copy(alpha = alpha),
          radius = scaledDiameter / 2f,
          center = Offset(
            x = column * matrixPitch + dotDiameter / 2f,
            y = row * matrixPitch + dotDiameter / 2f,
          ),
        )
      }
    }
  }
}

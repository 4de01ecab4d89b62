/*
 * Animates progress to 1 over 180 ms on a linear curve, or jumps straight to 1 when animate is
 * false.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.animationPulse(
  animate: Boolean,
  progress: Animatable<Float, *>,
) {
  if (animate) {
    progress.animateTo(1f, tween(180, easing = LinearEasing))
  } else {
    progress.snapTo(1f)
  }
}

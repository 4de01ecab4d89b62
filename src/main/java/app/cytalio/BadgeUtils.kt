/*
 * Draws a small status badge on a Canvas: a bar whose color follows activity and status, plus a
 * wobble animation that runs only while the badge is both active and spinning. isRunningStatus
 * decides from kind and status whether a task counts as running. spinIf adds an endless rotation
 * to any modifier.
 */
package app.cytalio

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

internal val SPINNER_STEPS = listOf(
    PaperLine(18, 0),
    PaperLine(18, 8),
    PaperLine(20, 0),
    PaperLine(18, 8),
    PaperLine(18, 0),
    PaperLine(20, 6),
)

/**
 * The control points (0.2, 0.8) and (0.2, 1.0) make the curve rise fast at the start and settle
 * slowly toward the end.
 */
internal val SPINNER_EASING = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1.0f)

/** 状态条指示：活跃且在转动时带一个从 -3 起步的摆动动画。 */
@Composable
fun TaskStatusIndicator(isActive: Boolean, status: String, isSpinning: Boolean) {
    // The Animatable is remembered only inside the active-and-spinning branch. Leaving that branch
    // drops it, so the next spin starts again from -3.
    val wobble = if (isActive && isSpinning) remember { Animatable(-3f) } else null
    if (wobble != null) {
        // Keyed on the Animatable instance, so ProgressAnimator restarts only when a new one is
        // made. The effect is cancelled when the branch leaves composition.
        LaunchedEffect(wobble) { ProgressAnimator(wobble).run(this) }
    }
    val trackColor = getThemeLocals().fill
    // Activity wins over status: an active badge with status "updated" still gets accent, not
    // info.
    val barColor = if (isActive) {
        getThemeLocals().accent
    } else if (status == "updated") {
        getThemeLocals().info
    } else {
        getThemeLocals().textDisabled
    }
    Canvas(
        Modifier.padding(horizontal = 8.dp, vertical = 13.dp).size(width = 26.dp, height = 16.dp).badgeFrame(),
    ) {
        // When not spinning the painter receives a null wobble.
        LoadingDotsPainter(wobble, trackColor, barColor)(this)
    }
}

/**
 * Only kind "task" qualifies, and the match is exact and case-sensitive. A null status gives
 * false.
 */
fun isRunningStatus(kind: String, status: String?): Boolean =
    kind == "task" && (status == "running" || status == "in_progress" || status == "processing")

@Composable
fun Modifier.spinIf(isSpinning: Boolean): Modifier {
    // When spinning is off, no transition is created. Turning it on starts a fresh turn from 0°.
    if (!isSpinning) return this
    // One full turn every 1000 ms at constant speed. The restart at 0° looks the same as 360°, so
    // the loop shows no jump.
    val rotation = rememberInfiniteTransition("QBot task and schedule badge").animateFloat(
        0f,
        360f,
        infiniteRepeatable(tween(1000, easing = LinearEasing)),
        "badge rotation",
    )
    // The lambda form of graphicsLayer reads rotation in the layer block, so each frame updates
    // the layer without recomposing.
    return graphicsLayer { rotationZ = rotation.value }
}

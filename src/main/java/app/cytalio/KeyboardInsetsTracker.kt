/*
 * Derives keyboard visibility from window insets, measuring each bottom inset above the navigation
 * bar so the bar itself is not counted as keyboard.
 */
package app.cytalio

import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsets

class KeyboardInsetsTracker(
    val ime: WindowInsets,
    val sourceInsets: WindowInsets,
    val targetInsets: WindowInsets,
    val navigationInsets: WindowInsets,
    val density: Density,
) {
    fun keyboardFraction(): Float {
        val nav = navigationInsets.getBottom(density)
        val imeH = (ime.getBottom(density) - nav).coerceAtLeast(0)
        val srcH = (sourceInsets.getBottom(density) - nav).coerceAtLeast(0)
        val tgtH = (targetInsets.getBottom(density) - nav).coerceAtLeast(0)
        val kbH = maxOf(imeH, srcH, tgtH)
        // Example: nav 48, ime 348, source 0, target 648 gives heights 300, 0 and 600, so 1 -
        // 300/600 = 0.5; all heights zero yields 1, and source and target both above zero yields
        // 0.
        return when {
            kbH == 0                    -> 1f
            srcH > 0 && tgtH > 0        -> 0f
            else                        -> (1f - imeH.toFloat() / kbH.toFloat()).coerceIn(0f, 1f)
        }
    }

    fun isInsetsShown(): kotlin.Boolean {
        val navBottom = navigationInsets.getBottom(density)
        return ime.getBottom(density) > navBottom || targetInsets.getBottom(density) > navBottom
    }
}

/*
 * Wraps one set of window insets and delegates every side to current except the bottom, which
 * getBottom remaps while the IME animates between the source and target bottoms. Each call
 * compares current's bottom with both ends, rebuilds an ImeAnimationMapping when that pair
 * changes, and returns its mapVisual of the live value. The mutable fields carry the mapping, the
 * last returned value and correction bookkeeping between calls, so one instance serves one
 * animated inset. correctImeTarget may swap an opening target for the system's IME height, and it
 * sets boundsMatchMax, which decides whether any remapping happens.
 */
package app.ui

import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.compose.ui.unit.Density


class ImeTargetResolver(
    val view: View,
    val current: androidx.compose.foundation.layout.WindowInsets,
    val source: androidx.compose.foundation.layout.WindowInsets,
    val target: androidx.compose.foundation.layout.WindowInsets,
) : androidx.compose.foundation.layout.WindowInsets by current {
    /**
     * Set only by correctImeTarget; while it is false, an animating bottom is returned raw.
     */
    var boundsMatchMax = false
    var lastTarget: Int? = null
    /**
     * Allows at most 3 target re-corrections per mapping, and lastAdjusted stops a second
     * correction at the same y.
     */
    var overshootCount = 0
    var lastAdjusted = -1
    var lastResult = 0
    var state = ImeAnimationMapping(0, 0, 0, 0, 0, 0)

    override fun getBottom(density: Density): Int {
        val y = current.getBottom(density)
        val sourceResolved = source.getBottom(density)
        val targetResolved = target.getBottom(density)

        // At rest all three bottoms agree, so the bookkeeping is cleared and the mapping collapses
        // to that one value.
        if (sourceResolved == targetResolved && y == targetResolved) {
            state = ImeAnimationMapping(sourceResolved, targetResolved, sourceResolved, targetResolved, sourceResolved, targetResolved)
            overshootCount = 0
            lastAdjusted = -1
            lastTarget = null
        } else {
            if (sourceResolved != targetResolved) {
                if (state.source != sourceResolved || state.target != targetResolved) {
                    val isAnimating = state.source != state.target && lastResult != state.visualTarget
                    // This case is a close that follows an open whose visual target overshot the
                    // new source, and it keeps that overshoot as the start; e.g. an old mapping
                    // 0→800 shown up to 850, now 800→0, gives a visual range of 850→50.
                    val isOvershoot = targetResolved < sourceResolved && sourceResolved == state.target && state.visualTarget > sourceResolved
                    val visTarget = if (isOvershoot) state.visualTarget else sourceResolved

                    state = ImeAnimationMapping(
                        sourceResolved,
                        targetResolved,
                        visTarget,
                        visTarget + (targetResolved - sourceResolved),
                        if (isAnimating) lastResult else sourceResolved,
                        if (targetResolved > sourceResolved) correctImeTarget(targetResolved) else targetResolved,
                    )
                    // Remembers y while it still sits on source, so lastResult is repeated until y
                    // moves.
                    lastTarget = if (isOvershoot && y == sourceResolved) y else null
                    overshootCount = 0
                    lastAdjusted = -1
                }

                if (boundsMatchMax) {
                    val lt = lastTarget
                    if (lt == null || lt != y) {
                        lastTarget = null

                        if (targetResolved < sourceResolved && y > state.rawSource) {
                            state = ImeAnimationMapping.copy(state, y, y + (targetResolved - sourceResolved), 0, 0x20)
                        }

                        // When opening and already past source, this asks the system again, once
                        // per new y and only while the visual target is still the raw one.
                        if (targetResolved > sourceResolved && y > sourceResolved && y != lastAdjusted && overshootCount < 3 && state.visualTarget == targetResolved) {
                            overshootCount++
                            lastAdjusted = y
                            state = ImeAnimationMapping.copy(state, 0, 0, correctImeTarget(targetResolved), 12)
                        }

                        return state.mapVisual(y).also { lastResult = it }
                    }

                    return lastResult
                } else {
                    lastResult = y
                    return y
                }
            }

            // When the ends are equal but y differs, the value is still mapped through the stored
            // state.
            return state.mapVisual(y).also { lastResult = it }
        }

        lastResult = y
        return y
    }

    // Prefers the IME height reported by the system when the window fills the whole display.
    private fun correctImeTarget(imeBottom: Int): Int {
        // Cleared first so that every early return leaves it false.
        boundsMatchMax = false
        val wm = view.context.getSystemService(WindowManager::class.java) ?: return imeBottom
        val currentMetrics = wm.currentWindowMetrics
        if (currentMetrics.bounds != wm.maximumWindowMetrics.bounds) return imeBottom
        boundsMatchMax = true
        val insets = currentMetrics.windowInsets
        val imeInsets = insets.getInsets(WindowInsets.Type.ime())
        val systemBottom = imeInsets.bottom
        // E.g. bounds height 2400 with a visible IME of 900 against an inset of 850 logs the
        // mismatch and returns 900.
        if (!insets.isVisible(WindowInsets.Type.ime()) || systemBottom !in 1..currentMetrics.bounds.height()) return imeBottom
        if (systemBottom != imeBottom) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "ime_animation_target corrected=true system_px=$systemBottom window_px=$imeBottom", null)
        }
        return systemBottom
    }
}

// The keyboard-bounds update that app/ui/RootLayoutEffect calls as app.layout.updateKeyboardBounds; R8 had merged it
// into app/support/AppUtils.kt, whence it is moved line for line.
package app.layout

import androidx.compose.foundation.layout.height
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.FreeFormScaleDetector as KeyboardScaleReader
import app.ui.WindowImeGeometry
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import androidx.compose.runtime.MutableState
    // Recomputes how far the IME covers the view, taking free-form window scaling into account.
fun updateKeyboardBounds(
        view: View,
        screenLocation: IntArray,
        windowLocation: IntArray,
        visibleFrame: Rect,
        contextView: View,
        scaleRef: Ref.FloatRef,
        offsetRef: Ref.ObjectRef<Int?>,
        state: MutableState<Any?>,
    ) {
        if (!view.isAttachedToWindow || view.height <= 0) {
            return
        }

        view.getLocationOnScreen(screenLocation)
        view.getLocationInWindow(windowLocation)
        view.getWindowVisibleDisplayFrame(visibleFrame)
        val windowOffset = screenLocation[1] - windowLocation[1]
        val compatInsets = ViewCompat.getRootWindowInsets(view)
        val imeInsets = compatInsets?.getInsets(WindowInsetsCompat.Type.ime())
        val navInsets = compatInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val sdk = Build.VERSION.SDK_INT
        val windowManager: WindowManager? = if (sdk >= 30) {
            contextView.context.getSystemService(WindowManager::class.java)
        } else {
            null
        }
        val currentWindowMetrics =
            if (sdk >= 30 && windowManager != null) windowManager.getCurrentWindowMetrics() else null
        val maximumWindowMetrics =
            if (sdk >= 30 && windowManager != null) windowManager.getMaximumWindowMetrics() else null
        val windowInsets: WindowInsets? = currentWindowMetrics?.windowInsets
        val maximumInsets: WindowInsets? = maximumWindowMetrics?.windowInsets
        val insets = if (sdk >= 30 && windowInsets != null) {
            windowInsets.getInsets(WindowInsets.Type.ime())
        } else {
            null
        }
        val bottom =
            if (sdk >= 30 && windowInsets != null && insets != null) insets.bottom else 0
        val navigationInsets = if (sdk >= 30 && windowInsets != null) {
            windowInsets.getInsets(WindowInsets.Type.navigationBars())
        } else {
            null
        }
        val navigationBottom =
            if (sdk >= 30 && windowInsets != null && navigationInsets != null) navigationInsets.bottom else 0
        val imeVisible = if (sdk >= 30 && windowInsets != null) {
            windowInsets.isVisible(WindowInsets.Type.ime())
        } else {
            false
        }
        val insetsIgnoringVisibility = if (sdk >= 30 && maximumInsets != null) {
            maximumInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
        } else {
            null
        }
        val top = if (sdk >= 30 && maximumInsets != null && insetsIgnoringVisibility != null) {
            insetsIgnoringVisibility.top
        } else {
            0
        }
        val imeBottom = imeInsets?.bottom ?: 0
        val navBottom = navInsets?.bottom ?: 0
        var navInset = maxOf(navigationBottom, navBottom)
        val isFs = currentWindowMetrics?.bounds == maximumWindowMetrics?.bounds
        val kScale = KeyboardScaleReader.readFreeFormScale(view)
        val keyboardScale = scaleRef.element
        val scale =
            if (isFs) 1.0f else (keyboardScale.takeIf { it in 0.1f..1.0f } ?: 1.0f).let {
                kScale?.takeIf { value -> value in 0.1f..1.0f } ?: it
            }
        scaleRef.element = scale
        val kbHeight = offsetRef.element?.takeIf { !isFs && imeVisible } ?: windowOffset
        offsetRef.element = kbHeight
        val viewHeight = view.height
        var rawOverlap = if (viewHeight > 0 && bottom > 0) {
            (kbHeight + viewHeight - (windowOffset + viewHeight - bottom)).coerceIn(0, viewHeight)
        } else {
            0
        }
        val hasKb = !isFs && imeVisible && (scale < 0.999f || imeBottom <= (if (navBottom < 0) 0 else navBottom))
        val adjusted = view.height + kbHeight - rawOverlap
        val scaledHeight = view.height
        val adjusted2 =
            if (scale >= 0.1f && scale < 0.999f && hasKb && scaledHeight > 0 && adjusted > 0) {
                minOf(kbHeight, maxOf(top, adjusted - (scaledHeight * scale).roundToInt()))
            } else {
                kbHeight
            }
        var height = view.height
        val frameBottom = visibleFrame.bottom
        if (!hasKb) {
            rawOverlap = 0
        }
        if (height < 0) {
            height = 0
        }
        val totalH = kbHeight + height
        val imeScale = scale.takeIf { it in 0.1f..1.0f } ?: 1.0f
        if (navInset < 0) {
            navInset = 0
        }
        val overlap = rawOverlap.coerceIn(0, height)
        val imeTopInScene = totalH - overlap
        var activityVisibleTop = if (overlap > 0) {
            ((((height * imeScale).roundToInt() + adjusted2 - imeTopInScene) / imeScale).roundToInt()).coerceIn(0, height)
        } else {
            0
        }
        val cg = if (frameBottom > 0) (totalH - frameBottom).coerceIn(0, height) else 0
        if (activityVisibleTop <= navInset) {
            activityVisibleTop = if (cg > navInset) cg else 0
        }

        val geometry = if (hasKb && height != 0 && (activityVisibleTop != 0 || (hasKb && imeScale < 0.999f && overlap > navInset))) {
            imeGeometry(
                occluded = true,
                left = kbHeight,
                top = adjusted2,
                maskHeight = height,
                masked = if (overlap > navInset) imeTopInScene else frameBottom,
                inputVisibleTop = activityVisibleTop,
                overlap = overlap,
                cgd = frameBottom,
                scale = imeScale,
            )
        } else {
            imeGeometry(
                left = kbHeight,
                top = adjusted2,
                maskHeight = height,
                masked = totalH,
                overlap = overlap,
                cgd = frameBottom,
                scale = imeScale,
            )
        }
        state.value = geometry
    }

/**
 * [WindowImeGeometry] by the names updateKeyboardBounds gives its values, in the Java constructor's order: the IME
 * covers the view ([occluded]), the root's top on screen ([left]) and its visual top ([top]), the root's height
 * ([maskHeight]), the IME's top ([masked]), the occlusion's bottom ([inputVisibleTop]), the IME's bottom inset
 * ([overlap]), the visible frame's bottom ([cgd]) and the window's surface scale ([scale]).
 */
private fun imeGeometry(
    occluded: Boolean = false,
    left: Int,
    top: Int,
    maskHeight: Int,
    masked: Int,
    inputVisibleTop: Int = 0,
    overlap: Int,
    cgd: Int,
    scale: Float,
): WindowImeGeometry = WindowImeGeometry(occluded, left, top, maskHeight, masked, inputVisibleTop, overlap, cgd, scale)

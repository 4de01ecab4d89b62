/*
 * Applies window colors and inset-driven padding to Android views from Compose, and works out
 * horizontal cutout insets in landscape. The two composables convert packed Compose colors to
 * ARGB, remember an effect object keyed on the view and those colors, and run it through
 * SideEffect after every successful composition. Padding listeners store each view's first-seen
 * padding in a weak map, so insets are always added to the original values. The layout listener is
 * registered once per view. The weak maps do not keep views alive after they are dropped
 * elsewhere.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import java.util.WeakHashMap
import kotlin.jvm.functions.Function0
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

/**
 * Utilities for Window Insets management.
 */
object WindowInsetsUtils {
    /**
     * This holds the padding recorded on the first install for each view. Later installs reuse it,
     * so insets are not stacked onto padding that already includes them.
     */
    @JvmField
    val viewPaddingCache = WeakHashMap<View, InitialPadding>()

    /**
     * This tracks which views already have a layout listener, so repeated installs add at most
     * one.
     */
    @JvmField
    val viewLayoutListeners = WeakHashMap<View, LayoutChangeListener>()

    @JvmStatic
    @Composable
    fun ProvideWindowInsets(firstColor: Long, secondColor: Long, thirdColor: Long) {
            val view = LocalView.current
            val configuration = LocalConfiguration.current
            val firstArgb = Color(firstColor.toULong()).toArgb()
            val secondArgb = Color(secondColor.toULong()).toArgb()
            val thirdArgb = Color(thirdColor.toULong()).toArgb()
            // The effect object is rebuilt only when the view, configuration or any converted
            // color changes. SideEffect still runs it after every composition.
            val effect = remember(view, configuration, thirdArgb, secondArgb, firstArgb) {
                CreditUiState(view, configuration, thirdArgb, secondArgb, firstArgb)
            }
            SideEffect(effect)
    }

    @JvmStatic
    @Composable
    fun ProvideViewPadding(color: Long) {
            val view = LocalView.current
            val argb = Color(color.toULong()).toArgb()
            // This is keyed on the view and the ARGB value only. The trailing 0 is a fixed
            // argument.
            val effect = remember(view, argb) { ArtifactState(view, argb, 0) }
            SideEffect(effect)
    }

    @JvmStatic
    fun View.installPaddingListener() {
        val initial = viewPaddingCache.getOrPut(this) {
            InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        // The insets listener is replaced on every call, while the layout listener below is added
        // only once.
        val insetsListener = LandscapePaddingListener(initial)
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener)
        if (!viewLayoutListeners.containsKey(this)) {
            val listener = LayoutChangeListener()
            viewLayoutListeners[this] = listener
            addOnLayoutChangeListener(listener)
        }
        // This asks the system to dispatch insets again, so the new listener runs without waiting
        // for the next insets change.
        ViewCompat.requestApplyInsets(this)
    }

    /**
     * In any orientation other than landscape, this returns zero on both sides. In landscape, each
     * side takes the largest of four sources: the cutout insets, the cutout's safe inset, bounding
     * rects in that half of the root width, and the waterfall inset. A null cutout or an empty
     * rect list contributes 0.
     */
    @JvmStatic
    fun computeLandscapeInsets(view: View, windowInsets: WindowInsetsCompat): HorizontalInsets {
        val insetsImpl = windowInsets
        val orientation = view.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val insets = insetsImpl.getInsets(WindowInsetsCompat.Type.displayCutout())
            val cutout = insetsImpl.displayCutout
            // Width falls back from the root view to the view, then to the display width, whenever
            // the previous value is 0 or less.
            val rootWidth = view.rootView.width.takeIf { it > 0 } ?: view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels
            val rects = cutout?.boundingRects ?: emptyList()
            val left = Math.max(
                Math.max(insets.left, cutout?.safeInsetLeft ?: 0),
                Math.max(
                    rects.filter { it.right > 0 && it.right <= rootWidth / 2 }.maxOfOrNull { it.right } ?: 0,
                    cutout?.waterfallInsets?.left ?: 0
                )
            )
            val right = Math.max(
                Math.max(insets.right, cutout?.safeInsetRight ?: 0),
                Math.max(
                    rects.filter { it.left >= rootWidth / 2 && it.left < rootWidth }.maxOfOrNull { rootWidth - it.left } ?: 0,
                    cutout?.waterfallInsets?.right ?: 0
                )
            )
            return HorizontalInsets(left, right)
        }
        return HorizontalInsets(0, 0)
    }
}

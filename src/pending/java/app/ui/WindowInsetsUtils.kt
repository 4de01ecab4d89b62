@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import java.util.WeakHashMap
import kotlin.jvm.functions.Function0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsCompat

/**
 * Utilities for Window Insets management.
 */
object WindowInsetsUtils {
    /**
     * Keyed weakly by view, so the first padding recorded for a view is kept until the view is
     * collected and is never overwritten by later inset padding.
     */
    @JvmField
    val viewPaddingCache = WeakHashMap<View, InitialPadding>()

    /**
     * Keyed weakly by view; an entry here means a layout listener is already attached, which keeps
     * it from being added twice.
     */
    @JvmField
    val viewLayoutListeners = WeakHashMap<View, LayoutChangeListener>()

    @JvmStatic
    fun ProvideWindowInsets(firstColor: Long, secondColor: Long, thirdColor: Long, composer: Composer, changed: Int) {
        composer.startRestartGroup(-475800753)
        // Skips only when the 0x93 mask equals 146, meaning none of the three colors changed, and
        // the composer allows skipping.
        if ((((if (composer.changed(firstColor)) 4 else 2) or changed or (if (composer.changed(secondColor)) 32 else 16) or (if (composer.changed(thirdColor)) 256 else 128)) and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startDefaults()
            // When bit 1 of the changed flags is set and the composer reports false from C(), the
            // default-value group is skipped.
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
            }
            composer.endDefaults()
            val view = composer.consume(LocalView) as View
            val configuration = composer.consume(LocalConfiguration) as Configuration
            val firstArgb = firstColor.toArgb()
            val secondArgb = secondColor.toArgb()
            val thirdArgb = thirdColor.toArgb()
            composer.startReplaceGroup(-1683639771)
            // Any change to the view, configuration or one of the three ARGB values invalidates
            // the remembered effect so it is rebuilt.
            val invalid = composer.changedInstance(view) or composer.changedInstance(configuration) or composer.changed(thirdArgb) or composer.changed(secondArgb) or composer.changed(firstArgb)
            var remembered: Any? = composer.rememberedValue()
            // The effect is rebuilt on first composition, when the slot holds the empty marker, as
            // well as on invalidation.
            if (invalid || remembered === Composer.Empty) {
                remembered = CreditUiState(view, configuration, thirdArgb, secondArgb, firstArgb)
                composer.updateRememberedValue(remembered)
            }
            val effect = remembered as Function0<Any?>
            composer.endReplaceGroup()
            SideEffect(effect, composer, 0)
        }
        // The restart lambda captures the same arguments so a recomposition of this scope replays
        // the call.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = ProvideWindowInsetsRestart(firstColor, secondColor, thirdColor, changed)
        }
    }

    @JvmStatic
    fun ProvideViewPadding(color: Long, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1068346399)
        // With a single color, a masked value of 2 means the color is unchanged, so the body can
        // be skipped.
        if ((((if (composer.changed(color)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val view = composer.consume(LocalView) as View
            val argb = color.toArgb()
            composer.startReplaceGroup(-1683656987)
            val invalid = composer.changedInstance(view) or composer.changed(argb)
            var remembered: Any? = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = ArtifactState(view, argb, 0)
                composer.updateRememberedValue(remembered)
            }
            val effect = remembered as Function0<Any?>
            composer.endReplaceGroup()
            SideEffect(effect, composer, 0)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = ColorRestartAction(changed, 1, color)
        }
    }

    @JvmStatic
    fun View.installPaddingListener() {
        // getOrPut keeps the padding from the first install; reinstalling never captures padding
        // that insets have already added.
        val initial = viewPaddingCache.getOrPut(this) {
            InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        val insetsListener = B.f0_2(2, initial)
        p2.G_2.h(this, insetsListener)
        if (!viewLayoutListeners.containsKey(this)) {
            val listener = LayoutChangeListener()
            viewLayoutListeners[this] = listener
            addOnLayoutChangeListener(listener)
        }
        // Called after the listeners are attached, so it runs with both in place.
        p2.E_2.c(this)
    }

    /**
     * Outside landscape both sides are zero. In landscape each side takes the largest of the
     * inset, the safe cutout inset, any cutout rect on that half, and the cutout value.
     */
    @JvmStatic
    fun computeLandscapeInsets(view: View, windowInsets: WindowInsetsCompat): HorizontalInsets {
        val insetsImpl = windowInsets.a
        val orientation = view.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val insets = insetsImpl.g(128)
            val cutout = insetsImpl.f()
            // Falls back to the view width and then the display width when the layout has not been
            // measured yet. Widths of 0 or less are skipped.
            val rootWidth = view.rootView.width.takeIf { it > 0 } ?: view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels
            val rects = cutout?.a?.boundingRects ?: emptyList()
            val left = Math.max(
                Math.max(insets.a, cutout?.a?.safeInsetLeft ?: 0),
                Math.max(
                    rects.filter { it.right > 0 && it.right <= rootWidth / 2 }.maxOfOrNull { it.right } ?: 0,
                    cutout?.a()?.a ?: 0
                )
            )
            val right = Math.max(
                Math.max(insets.c, cutout?.a?.safeInsetRight ?: 0),
                Math.max(
                    rects.filter { it.left >= rootWidth / 2 && it.left < rootWidth }.maxOfOrNull { rootWidth - it.left } ?: 0,
                    cutout?.a()?.c ?: 0
                )
            )
            return HorizontalInsets(left, right)
        }
        return HorizontalInsets(0, 0)
    }
}

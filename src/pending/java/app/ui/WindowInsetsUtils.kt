package app.ui

import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import java.util.WeakHashMap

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
    fun ProvideWindowInsets(firstColor: Long, secondColor: Long, thirdColor: Long, composer: O0.p_2, changed: Int) {
        composer.g0(-475800753)
        // Skips only when the 0x93 mask equals 146, meaning none of the three colors changed, and
        // the composer allows skipping.
        if ((((if (composer.f(firstColor)) 4 else 2) or changed or (if (composer.f(secondColor)) 32 else 16) or (if (composer.f(thirdColor)) 256 else 128)) and 0x93) == 146 && composer.E()) {
            composer.Y()
        } else {
            composer.a0()
            // When bit 1 of the changed flags is set and the composer reports false from C(), the
            // default-value group is skipped.
            if ((changed and 1) != 0 && !composer.C()) {
                composer.Y()
            }
            composer.r()
            val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
            val configuration = composer.k(AndroidCompositionLocals_androidKt.a) as Configuration
            val firstArgb = h1.p_2.F(firstColor)
            val secondArgb = h1.p_2.F(secondColor)
            val thirdArgb = h1.p_2.F(thirdColor)
            composer.e0(-1683639771)
            // Any change to the view, configuration or one of the three ARGB values invalidates
            // the remembered effect so it is rebuilt.
            val invalid = composer.i(view) or composer.i(configuration) or composer.e(thirdArgb) or composer.e(secondArgb) or composer.e(firstArgb)
            var remembered: Any? = composer.Q()
            // The effect is rebuilt on first composition, when the slot holds the empty marker, as
            // well as on invalidation.
            if (invalid || remembered === O0.k_2.a) {
                remembered = CreditUiState(view, configuration, thirdArgb, secondArgb, firstArgb)
                composer.p0(remembered)
            }
            val effect = remembered as jc.a_2
            composer.q(false)
            O0.b_2.k(effect, composer)
        }
        // The restart lambda captures the same arguments so a recomposition of this scope replays
        // the call.
        val scope = composer.w()
        if (scope != null) {
            scope.d = ProvideWindowInsetsRestart(firstColor, secondColor, thirdColor, changed)
        }
    }

    @JvmStatic
    fun ProvideViewPadding(color: Long, composer: O0.p_2, changed: Int) {
        composer.g0(-1068346399)
        // With a single color, a masked value of 2 means the color is unchanged, so the body can
        // be skipped.
        if ((((if (composer.f(color)) 4 else 2) or changed) and 3) == 2 && composer.E()) {
            composer.Y()
        } else {
            val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
            val argb = h1.p_2.F(color)
            composer.e0(-1683656987)
            val invalid = composer.i(view) or composer.e(argb)
            var remembered: Any? = composer.Q()
            if (invalid || remembered === O0.k_2.a) {
                remembered = ArtifactState(view, argb, 0)
                composer.p0(remembered)
            }
            val effect = remembered as jc.a_2
            composer.q(false)
            O0.b_2.k(effect, composer)
        }
        val scope = composer.w()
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
    fun computeLandscapeInsets(view: View, windowInsets: p2.u0_2): HorizontalInsets {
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

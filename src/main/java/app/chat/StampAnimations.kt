package app.chat

import app.ui.isDarkTheme
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.GraphicsLayerLambda
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource

/** The home stamp animation: seal poses, easing curves, the reveal clock and its composables. */
object StampAnimations {
    val stampSpringSoft = SealPose(6f, 1.28f, -28f)
    val stampSpringBouncy = SealPose(10.5f, 0.97f, 1f)
    val stampSpringTight = SealPose(9.5f, 1.0175f, -1.5f)
    val stampSpringDefault = SealPose(10f, 1f, 0f)

    // --- Easing Curves ---
    @JvmField
    val EaseInOutCurve = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
    @JvmField
    val EaseInCurve = CubicBezierEasing(0.42f, 0f, 1f, 1f)
    @JvmField
    val EaseOutCurve = CubicBezierEasing(0f, 0f, 0.58f, 1f)

    // Clock that leaves the stamp reveal modifier unchanged.
    val revealDistance = FloatState(2385f)

    /**
     * Applies the stamp reveal graphics layer; a step that is not active also gets an extra modifier block.
     */
    @Composable
    fun Modifier.homeStampReveal(
        clock: State<*>,
        step: AnimationStep,
        offsetDp: Float,
        isActive: Boolean = isStepActive(clock, step)
    ): Modifier {
        // Identity check against the shared clock: passing revealDistance returns the receiver
        // untouched, with no layer and no hidden block.
        if (clock == revealDistance) return this

        // Keyed on step, clock and offsetDp so the layer block is rebuilt only when one of them
        // changes.
        val d = remember(step, clock, offsetDp) { ContentLayoutLambda2(offsetDp, 3, step, clock) }
        val a = graphicsLayer { d(this) }

        // Inactive steps get the extra block appended after the graphics layer; active steps add
        // nothing.
        val hidden = if (isActive) Modifier else ModifierBlocks.attach(Modifier, remember { MultiCaseLambda(6) })
        return a.then(hidden)
    }

    /**
     * Whether the given step is active for the clock, read from a remembered derived state.
     */
    @Composable
    fun isStepActive(
        clock: State<*>,
        step: AnimationStep
    ): Boolean {
        val state = remember(clock, step) {
            // derivedStateOf recomposes callers only when the boolean result flips, not on every clock
            // tick.
            derivedStateOf(StepProgressLambda(step, 29, clock))
        }
        return state.value
    }

    /**
     * Whether the system animator duration scale allows animations; follows later changes of the setting.
     */
    @Composable
    fun areAnimationsEnabled(): Boolean {
        val context = LocalContext.current.contentResolver
        // The initial read uses a default of 1.0, so a missing setting counts as enabled; a scale of
        // exactly 0 disables.
        val enabled = remember(context) {
            mutableStateOf(
                android.provider.Settings.Global.getFloat(
                    context,
                    android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f
                ) > 0.0f
            )
        }
        DisposableEffect(context) {
            // A null handler means onChange runs on the thread that delivers the notification, not
            // necessarily the main thread.
            val observer = object : android.database.ContentObserver(null) {
                override fun onChange(selfChange: Boolean) {
                    enabled.value = android.provider.Settings.Global.getFloat(
                        context,
                        android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
                        1.0f
                    ) > 0.0f
                }
            }
            val uri = android.provider.Settings.Global.getUriFor(
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE
            )
            // notifyForDescendants is false, so only this exact setting URI triggers the observer.
            context.registerContentObserver(uri, false, observer)
            // Unregisters when the content resolver changes or the composable leaves, so the observer
            // does not outlive the composition.
            onDispose { context.unregisterContentObserver(observer) }
        }
        return enabled.value
    }

    /**
     * Draws the empty-state stamp: two stacked images whose layers are driven by the clock.
     */
    @JvmStatic
    @Composable
    fun EmptyStampContent(clock: State<Float>) {
        val isDark = isDarkTheme()

        Box(
            modifier = Modifier.size(208.3.dp, 169.13.dp)
                .testTag("taskList.emptyStamp"),
            contentAlignment = Alignment.TopStart
        ) {
            // The foreground image resource is chosen by theme; both ids must exist for light and
            // dark.
            val fgId = if (isDark) 2131230957 else 2131230958
            val fgPainter = painterResource(fgId)
            Image(
                painter = fgPainter,
                contentDescription = null,
                modifier = Modifier
                    .offset(11.57.dp, 11.57.dp)
                    .size(146.dp)
                    .graphicsLayer(remember(clock) { GraphicsLayerLambda(clock, 11) })
            )

            // The background is drawn after the foreground, so it sits above it in the Box.
            val bgId = if (isDark) 2131230955 else 2131230956
            val bgPainter = painterResource(bgId)
            Image(
                painter = bgPainter,
                contentDescription = null,
                modifier = Modifier
                    .offset(117.65.dp, 74.65.dp)
                    .size(84.dp)
                    .graphicsLayer(remember(clock) { GraphicsLayerLambda(clock, 12) })
            )
        }
    }

    /** The ease curve ((0.25, 0.1), (0.25, 1)) of the stamp's steady steps. */
    @JvmField
    val StandardCurve = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)

    /** The stamp timeline runs in milliseconds: the clock animates linearly to its 2385 ms end. */
    val stampAnimationSpec: AnimationSpec<Float> = tween(durationMillis = 2385, easing = LinearEasing)

    /** The clock of a stamp that does not animate: it rests at the timeline's end. */
    val restingTime: State<Float> get() = revealDistance

    /** [homeStampReveal] as the task list's suggestion chips call it, with the offset in whole dp. */
    @Composable
    fun staggeredEntry(modifier: Modifier, clock: State<*>, step: AnimationStep, offsetDp: Int, isActive: Boolean): Modifier =
        modifier.homeStampReveal(clock, step, offsetDp.toFloat(), isActive)

    /** [homeStampReveal] for Java callers, which pass the modifier first. */
    @JvmStatic
    @Composable
    fun applyStampReveal(
        modifier: Modifier,
        clock: State<*>,
        step: AnimationStep,
        offsetDp: Float,
        isActive: Boolean = isStepActive(clock, step),
    ): Modifier = modifier.homeStampReveal(clock, step, offsetDp, isActive)
}

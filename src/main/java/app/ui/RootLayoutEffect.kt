/*
 * Keeps keyboard bounds in step with the root view's layout, or, for any other kind, answers a
 * press. For kind 0, the effect reads the free-form scale, registers a global-layout listener and
 * runs updateKeyboardBounds once at once. It then returns a CleanupAction that holds the root view
 * and the listener. The listener and that first call share one Rect, two offset arrays, the scale
 * ref, the waiting ref and pressedState, so every layout pass works on the same buffers and state.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.layout.updateKeyboardBounds
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableState
import app.bridge.CleanupAction

/**
 * Kind 0 follows layout changes of the root view while the effect is active;
 * any other kind gives long-press feedback and marks [pressedState].
 */
class RootLayoutEffect(
    private val anchorView: View,
    private val pressedState: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val rootView = anchorView.rootView
                val visibleFrame = Rect()
                val viewportOffset = IntArray(2)
                val rootOffset = IntArray(2)
                // When readFreeFormScale returns null the scale falls back to 1f, which leaves the
                // measured offsets unscaled.
                val scale =
                    Ref.FloatRef().apply { element =
                        FreeFormScaleDetector.readFreeFormScale(rootView) ?: 1f }
                // The starting value 0 sits in a ref shared with the listener, so the first call
                // and later layout passes read and write one value.
                val waitingForLayout = kotlin.jvm.internal.Ref.ObjectRef<Int?>().apply { element = 0 }
                val listener = RootLayoutListener(
                    rootView,
                    viewportOffset,
                    rootOffset,
                    visibleFrame,
                    anchorView,
                    scale,
                    waitingForLayout,
                    pressedState,
                )
                rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // Runs once right away so the bounds are set before the first layout callback
                // arrives.
                updateKeyboardBounds(
                    rootView,
                    viewportOffset,
                    rootOffset,
                    visibleFrame,
                    anchorView,
                    scale,
                    waitingForLayout,
                    pressedState,
                )
                return CleanupAction(rootView, 3, listener)
            }
            else -> {
                // Feedback constant 0 is the long-press haptic, played before pressedState is set
                // to true.
                anchorView.performHapticFeedback(0)
                pressedState.value = true
                return Unit
            }
        }
    }
}

/**
 * Repeats the effect's updateKeyboardBounds call on every global layout, passing the same buffers
 * and refs it was built with.
 */
class RootLayoutListener(
    private val rootView: View,
    private val viewportOffset: IntArray,
    private val rootOffset: IntArray,
    private val visibleFrame: Rect,
    private val anchorView: View,
    private val scale: Ref.FloatRef,
    private val waitingForLayout: kotlin.jvm.internal.Ref.ObjectRef<Int?>,
    private val pressedState: MutableState<Any?>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        updateKeyboardBounds(
            rootView,
            viewportOffset,
            rootOffset,
            visibleFrame,
            anchorView,
            scale,
            waitingForLayout,
            pressedState,
        )
    }
}

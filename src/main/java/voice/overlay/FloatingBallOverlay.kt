package voice.overlay

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.TextView
import app.ui.IconGlyph
import kotlin.math.roundToInt

/**
 * The floating ball a voice call shows over other apps: a pill with the call's status dot, its
 * timer, a close button and a button back to the call. The controller builds its views; this holds
 * them, the window it is attached to and the call's actions.
 */
class FloatingBallOverlay(
    val context: Context,
    val onMute: () -> Unit,
    val onEnd: () -> Unit,
    onAttachFailed: () -> Unit,
) {
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    val retry = OverlayRetry(this, onAttachFailed)

    var muted: Boolean = false
    var chronometer: Chronometer? = null
    var dotView: View? = null
    var closeView: TextView? = null
    var floatingView: View? = null

    fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).roundToInt()

    fun text(resId: Int): String = context.getString(resId)

    /** Shows the mute state on the status dot (amber while muted, green otherwise) and the close glyph. */
    fun refresh() {
        (dotView?.background as? GradientDrawable)?.setColor(if (muted) 0xFFF5A623.toInt() else 0xFF34C759.toInt())
        closeView?.text = IconGlyph.CloseLine.glyph
    }

    /** Brings the app, and with it the call's screen, back to the front. */
    fun returnToCall() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}

/**
 * Whether the overlay's view is attached, and how many times it was taken down; a check posted
 * after an attach only counts while no later hide has happened.
 */
class OverlayRetry(private val overlay: FloatingBallOverlay, private val onAttachFailedCallback: () -> Unit) {
    @Volatile
    var active: Boolean = false

    @Volatile
    var retryCount: Int = 0

    /** Removes the overlay's view from its window, if one is attached. */
    fun hideOverlay() {
        retryCount++
        val view = overlay.floatingView
        overlay.floatingView = null
        overlay.chronometer?.stop()
        overlay.chronometer = null
        overlay.dotView = null
        overlay.closeView = null
        if (active && view != null) {
            try {
                overlay.windowManager.removeViewImmediate(view)
            } catch (_: IllegalArgumentException) {
                // The window already dropped it.
            }
        }
        active = false
    }

    fun onAttachFailed() {
        active = false
        onAttachFailedCallback()
    }

    /** After the first layout: a view that should be up but never reached its window counts as a failed attach. */
    fun verifyAttached(expectedRetryCount: Int) {
        if (!active || retryCount != expectedRetryCount) return
        if (overlay.floatingView?.isAttachedToWindow != true) {
            hideOverlay()
            onAttachFailed()
        }
    }
}

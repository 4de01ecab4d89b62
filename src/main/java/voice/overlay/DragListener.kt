package voice.overlay

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/** Drags the overlay's window with the finger; a touch that never left the slop returns to the call. */
class DragListener(
    private val view: View,
    private val tracker: DragTracker,
    private val overlay: FloatingBallOverlay,
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> tracker.press(event.rawX, event.rawY)
            MotionEvent.ACTION_MOVE -> {
                val step = tracker.move(event.rawX, event.rawY) ?: return true
                val params = view.layoutParams as? WindowManager.LayoutParams ?: return true
                params.x += step.first
                params.y += step.second
                if (view.isAttachedToWindow) overlay.windowManager.updateViewLayout(view, params)
            }
            MotionEvent.ACTION_UP -> if (!tracker.dragging) overlay.returnToCall()
        }
        return true
    }
}

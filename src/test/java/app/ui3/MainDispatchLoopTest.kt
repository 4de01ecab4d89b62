package app.ui3

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sends a press and a release at (x, y) to [view], letting the main looper run after each. */
internal fun tap(view: View, x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class MainDispatchLoopTest {
    @Test
    fun loopConsumesTheTapBeforeTheParentSeesIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var guardedTaps = 0
        var openTaps = 0
        activity.setContent {
            Row {
                // The loop sits in the child, so it handles the main pass before the parent's detector.
                Box(Modifier.size(100.dp).pointerInput(Unit) { detectTapGestures(onTap = { guardedTaps++ }) }) {
                    Box(Modifier.fillMaxSize().pointerInput(Unit) { awaitPointerEventScope(mainDispatchLoop) })
                }
                Box(Modifier.size(100.dp).pointerInput(Unit) { detectTapGestures(onTap = { openTaps++ }) })
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val side = 100 * activity.resources.displayMetrics.density
        tap(view, side / 2, side / 2)
        tap(view, side * 1.5f, side / 2)
        assertEquals(0, guardedTaps)
        assertEquals(1, openTaps)
    }
}

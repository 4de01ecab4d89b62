package app.ui3

import android.os.Looper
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

@RunWith(RobolectricTestRunner::class)
class GestureHandlersTest {
    @Test
    fun scrollHandlerTakesTheTapFromItsChildAndTapHandlerLetsItThrough() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var blockedTaps = 0
        var openTaps = 0
        activity.setContent {
            Row {
                // The scroll handler consumes on the initial pass, before the child sees the press.
                Box(Modifier.size(100.dp).pointerInput(Unit, GestureHandlers.scrollHandler)) {
                    Box(Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures(onTap = { blockedTaps++ }) })
                }
                // The tap handler only watches the press until release.
                Box(Modifier.size(100.dp).pointerInput(Unit, GestureHandlers.tapHandler)) {
                    Box(Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures(onTap = { openTaps++ }) })
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val side = 100 * activity.resources.displayMetrics.density
        tap(view, side / 2, side / 2)
        tap(view, side * 1.5f, side / 2)
        assertEquals(0, blockedTaps)
        assertEquals(1, openTaps)
    }
}

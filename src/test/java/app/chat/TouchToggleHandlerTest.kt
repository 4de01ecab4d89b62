package app.chat

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.ui3.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TouchToggleHandlerTest {
    @Test
    fun aTouchClearsTheSelectionUnlessTheItemIsSelected() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cleared = mutableStateOf<Boolean?>(true)
        val kept = mutableStateOf<Boolean?>(true)
        activity.setContent {
            Row {
                Box(Modifier.size(100.dp).pointerInput(Unit, TouchToggleHandler(cleared, false)))
                Box(Modifier.size(100.dp).pointerInput(Unit, TouchToggleHandler(kept, true)))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val side = 100 * activity.resources.displayMetrics.density
        tap(view, side / 2, side / 2)
        tap(view, side * 1.5f, side / 2)
        assertNull(cleared.value)
        assertEquals(true, kept.value)
    }
}

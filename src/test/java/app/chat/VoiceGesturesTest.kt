package app.chat

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui3.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceGesturesTest {
    @Test
    fun aTapTakenByTheMicsClickableStartsNoRecording() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        var holds = 0
        var pressEnds = 0
        activity.setContent {
            Box(VoiceGestures.holdToRecord(Modifier.size(100.dp), true, {}, { _, _ -> }, { holds++ }, {}, { _, _ -> true }, { true }, { pressEnds++ }, false)) {
                Box(Modifier.fillMaxSize().clickable { clicks++ })
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val side = 100 * activity.resources.displayMetrics.density
        tap(view, side / 2, side / 2)
        assertEquals(1, clicks)
        assertEquals(0, holds)
        assertEquals(1, pressEnds)
    }
}

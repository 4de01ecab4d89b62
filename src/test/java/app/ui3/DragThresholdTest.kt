package app.ui3

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import app.chat.ToggleResult
import app.ui.ThresholdSuspendLambda
import org.junit.Assert.assertEquals
import org.junit.Test

class DragThresholdTest {
    @Test
    fun toggleIsActiveOnBothFlagsOrAnOffsetAndReachedOnlyNearAPositiveThreshold() {
        val on = mutableStateOf(true)
        val off = mutableStateOf(false)
        val offset = mutableFloatStateOf(0f)
        assertEquals(ToggleResult(false, false), ToggleState(100f, on, off, offset).invoke())
        assertEquals(ToggleResult(true, false), ToggleState(100f, on, on, offset).invoke())
        offset.floatValue = 99.6f
        assertEquals(ToggleResult(true, true), ToggleState(100f, on, on, offset).invoke())
        assertEquals(ToggleResult(true, false), ToggleState(100f, on, off, offset).invoke())
        assertEquals(ToggleResult(true, false), ToggleState(0f, on, on, offset).invoke())
    }

    @Test
    fun dragEndDismissesWhenFarOrFastElseSpringsBack() {
        var dismissed = 0
        val expanded = mutableStateOf(true)
        val offset = mutableStateOf(10f)
        fun release(velocity: Float) =
            ThresholdSuspendLambda(Density(2f), { dismissed++ }, expanded, offset, null).invoke(null, velocity, null)
        release(200f) // below 125 dp/s at density 2
        assertEquals(0, dismissed)
        assertEquals(0f, offset.value)
        assertEquals(false, expanded.value)
        release(300f) // fast, but the offset is back at 0
        assertEquals(0, dismissed)
        offset.value = 5f
        release(300f)
        assertEquals(1, dismissed)
        offset.value = 128f // 64 dp dragged: dismissed however slow
        release(0f)
        assertEquals(2, dismissed)
    }
}

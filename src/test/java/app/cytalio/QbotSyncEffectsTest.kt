package app.cytalio

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test

class QbotSyncEffectsTest {
    @Test
    fun settingSyncResetsOnlyForAnotherIndex() {
        val scroller = SpringScroller(10, 3)
        scroller.offset.floatValue = 3.4f
        SettingSyncCoroutine(scroller, 3, null).invokeSuspend(Unit)
        assertEquals(3.4f, scroller.offset.floatValue, 0f)
        SettingSyncCoroutine(scroller, 5, null).invokeSuspend(Unit)
        assertEquals(5, scroller.index.intValue)
        assertEquals(5f, scroller.offset.floatValue, 0f)
    }

    @Test
    fun schedulePopupCollapsesOnlyWhenDisabled() {
        val expanded = mutableStateOf<Any?>(true)
        SchedulePopupCoroutine(true, expanded, null).invokeSuspend(Unit)
        assertEquals(true, expanded.value)
        SchedulePopupCoroutine(false, expanded, null).invokeSuspend(Unit)
        assertEquals(false, expanded.value)
    }
}

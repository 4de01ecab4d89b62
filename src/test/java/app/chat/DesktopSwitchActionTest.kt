package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class DesktopSwitchActionTest {
    @Test
    fun cloudRequestWithoutSelectionIsRedirectedToDesktop() {
        val confirmed = mutableListOf<Pair<Any?, Any?>>()
        val record: (Any?, Any?) -> Unit = { target, flag -> confirmed += target to flag }
        DesktopSwitchAction(null, false, TaskProduct.CLOUD, record, null).invokeSuspend(Unit)
        // A forced switch and a non-cloud target leave the callback uncalled.
        DesktopSwitchAction(null, true, TaskProduct.CLOUD, record, null).invokeSuspend(Unit)
        DesktopSwitchAction(null, false, TaskProduct.DESKTOP, record, null).invokeSuspend(Unit)
        assertEquals(listOf(NewTaskTarget(TaskProduct.DESKTOP, null) to false), confirmed)
    }
}

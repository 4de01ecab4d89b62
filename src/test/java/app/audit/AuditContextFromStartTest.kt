package app.audit

import app.chat.awaitShown
import app.chat.signInAsAda
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** An opened task's conversation fills the audit context the audit reporter reads: its id and last turn's prompts. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AuditContextFromStartTest {
    @Test
    fun anOpenedTaskFillsTheAuditContext() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.awaitShown("Spring planting")
        val graph = (RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent
        val snapshot = (graph.binding147.get() as VisitTracker).snapshotProvider.snapshot.value
        assertNotNull(snapshot.sessionId)
        assertEquals("Give me a planting order for spring.", snapshot.inputPrompt)
        assertEquals(true, snapshot.outputPrompt?.contains("Spring planting"))
        assertEquals("mobile_app", snapshot.chatChannel)
    }
}

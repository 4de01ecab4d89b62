package app.update

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateFatigueManagerTest {
    @Test
    fun dismissalSuppressesOnlyThatVersion() {
        val manager = UpdateFatigueManager(RuntimeEnvironment.getApplication())
        assertFalse(runBlocking { manager.shouldSuppress(5) })
        manager.recordDismissal(5)
        // The write is launched on the main looper and finishes on DataStore's own thread.
        var suppressed = false
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            suppressed = runBlocking { manager.shouldSuppress(5) }
            if (suppressed) break
            Thread.sleep(20)
        }
        assertTrue(suppressed)
        assertFalse(runBlocking { manager.shouldSuppress(6) })
    }
}

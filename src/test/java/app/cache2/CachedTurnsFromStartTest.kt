package app.cache2

import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A task opened once shows its turns from the account's conversation cache when opened again, before the stand-in answers. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class CachedTurnsFromStartTest {
    @Test
    fun aTaskOpenedAgainShowsItsTurnsBeforeTheStandInAnswers() {
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        host.until("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        val first = host.until("Spring planting")
        assertTrue(first, first.contains("Spring planting"))
        host.answer("back")
        host.runFor(1500)
        // The stand-in now holds the session's reads: what the task shows before it answers comes from the cache.
        val backend = AppHost.backend!!
        backend.holdSessionReads(true)
        try {
            host.answer("tap Plan the garden beds")
            val again = host.until("Spring planting")
            assertTrue(again, again.contains("Spring planting") && again.contains("Peas and spinach in March"))
        } finally {
            backend.holdSessionReads(false)
        }
    }
}

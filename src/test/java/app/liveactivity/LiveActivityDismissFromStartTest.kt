package app.liveactivity

import android.app.NotificationManager
import app.chat.awaitShown
import app.chat.signInAsAda
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A task that waits for approval shows its live activity (the stand-in's "task.live_activity" on the system event
 * stream); swiping it away ends it on this device: the dismissal is reported once, and the activity's later END is
 * dropped.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class LiveActivityDismissFromStartTest {
    @Test
    fun swipingAwayATasksLiveActivityEndsIt() {
        val host = AppHost()
        host.signInAsAda()
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val controller = EntryPointAccessors.fromApplication(app, LiveActivityEntryPoint::class.java).liveActivityController()
        fun live() = manager.allNotifications.filter { it.channelId == "alnevio_live_channel" }
        val shownLog = SignedInHost.standInLog {
            host.answer("tap #taskList.newTaskButton")
            host.answer("type #1 approve: delete the old files")
            host.answer("tap #composer.sendButton")
            host.awaitShown("button \"Allow once\"")
            repeat(100) { if (live().isEmpty() || controller.activeTag == null) host.runFor(100) }
            host.runFor(1000)
        }
        val shown = live().single()
        assertTrue(shown.extras.getCharSequence("android.title").toString(), "delete the old files" in shown.extras.getCharSequence("android.title").toString())
        assertTrue(shownLog, Regex("PUT \\S+/task-live-activities/gen_\\w+ -> 200").containsMatchIn(shownLog))
        // Its tap opens the task (the activity's tag is the task's session).
        assertEquals("alnevio-mobile://tasks/${controller.activeTag}", shadowOf(shown.contentIntent).savedIntent.dataString)
        // The user swipes it away: the system drops it and sends its delete intent.
        fun swipe() = SignedInHost.standInLog {
            app.sendBroadcast(shadowOf(shown.deleteIntent).savedIntent)
            repeat(20) { host.runFor(100) }
        }
        val dismissed = swipe()
        assertEquals(1, Regex("PUT \\S+/task-live-activities/gen_\\w+ -> 200").findAll(dismissed).count())
        assertNull(controller.activeTag)
        // Once dismissed, a second delete sends nothing, and the decision's END finds nothing left to clear.
        assertFalse(swipe().contains("task-live-activities"))
        val decided = SignedInHost.standInLog {
            host.answer("tap Allow once")
            host.awaitShown("Ran delete the old files (proceed_once).")
            host.runFor(1000)
        }
        assertFalse(decided, decided.contains("task-live-activities"))
    }
}

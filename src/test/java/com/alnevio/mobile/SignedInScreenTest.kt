package com.alnevio.mobile

import app.chat.signInAsAda
import app.chat.until
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Signed in as the seeded user over https, the first screen lists the user's tasks at the stand-in and the new-task button. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class SignedInScreenTest {
    @Test
    fun signedInTheTaskListShowsTheSeededTasks() {
        val host = AppHost()
        // Up to 30 s of the app's clock for each step: a loaded machine answers slowly.
        host.signInAsAda(ms = 30000, closeCampaign = false)
        host.until(30000) { lines -> lines.any { "Rename the photo files" in it } }
        val shown = host.screen()
        val text = shown.joinToString("\n")
        assertTrue(text, shown.any { it.startsWith("button \"Plan the garden beds") })
        assertTrue(text, shown.any { it.startsWith("button \"Rename the photo files") })
        assertTrue(text, "button \"#taskList.newTaskButton\"" in shown)
    }
}

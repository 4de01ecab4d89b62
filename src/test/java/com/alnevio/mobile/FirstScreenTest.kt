package com.alnevio.mobile

import app.chat.until
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppHost.Host::class)
class FirstScreenTest {
    @Test
    fun signedOutTheAppOpensOnTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The methods (GitHub always), "or", the email field, Continue (off while the field is empty), the legal links.
        val signIn = listOf(
            "button \"${app.getString(R.string.auth_continue_github)}\"",
            "text \"${app.getString(R.string.auth_or)}\"",
            "field ",
            "button \"${app.getString(R.string.auth_continue)}\" (disabled)",
            "button \"${app.getString(R.string.auth_privacy)}\"",
        )
        fun shows(lines: List<String>) = signIn.all { expected -> lines.any { it.startsWith(expected) } }
        val host = AppHost()
        host.launch()
        host.settle()
        // The start reads the stored session off the main thread: up to 5 s for the first screen to settle.
        host.until(5000, ::shows)
        val shown = host.screen()
        assertTrue(shown.joinToString("\n"), shows(shown))
    }
}

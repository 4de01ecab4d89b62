package app.auth3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeepLinkParserTest {
    private fun parse(url: String?) = DeepLinkParser.parseDeepLink(url, null, "alnevio", "alnevio-mobile")

    @Test
    fun qbotLinksOnTheAltSchemeNeedConsentAndTaskLinksDoNot() {
        val qbot = parse("alnevio-mobile://qbot/%E5%8A%A9%E6%89%8B")
        assertEquals(Qbot("助手"), qbot)
        assertTrue(qbot!!.isAvailable)
        assertTrue(parse("alnevio://qbot_list")!!.isAvailable)

        val task = parse("https://app.example/m/session/task-7")
        assertEquals(SessionDetail("task-7"), task)
        assertFalse(task!!.isAvailable)
        assertEquals(SessionsSource.INSTANCE, parse("alnevio://sessions"))
    }

    @Test
    fun untrustedHostsAndUnsafeQbotNamesAreRejected() {
        // qbot on the primary scheme counts only when both scheme names match.
        assertNull(parse("alnevio://qbot/Helper"))
        assertNull(parse("https://evil.example/m/session/task-7"))
        assertNull(parse("alnevio-mobile://qbot/.."))
        assertNull(parse("alnevio-mobile://qbot/a%2Fb"))
        assertNull(parse("  "))
    }
}

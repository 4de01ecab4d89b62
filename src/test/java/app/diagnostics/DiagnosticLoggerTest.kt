package app.diagnostics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiagnosticLoggerTest {
    private val store = DiagnosticLogStore(RuntimeEnvironment.getApplication())
    private val logger = DiagnosticLogger(store)

    private fun lines() = store.logCandidateFiles().flatMap { it.readLines() }

    @Test
    fun taggedEntriesAreFiledByTagKeepOnlyTheErrorTypeAndAreCappedAt1024Bytes() {
        logger.info(LogCategory.APP, "dropped while disabled")
        store.enabled.set(true)
        logger.logTagged(LogLevel.DEBUG, "Auth", "debug is off", null)
        logger.logTagged(LogLevel.WARN, "AuthNetwork", "x".repeat(2000), IllegalStateException("secret"))
        logger.logTagged(LogLevel.ERROR, "SSE", "stream closed", null)

        val lines = lines()
        assertEquals(2, lines.size)
        assertTrue(lines[0], lines[0].contains("[W] [auth] pid="))
        assertTrue(lines[0].endsWith(" message=" + "x".repeat(1024) + " error_type=IllegalStateException"))
        assertTrue(lines[1], lines[1].contains("[E] [network] ") && lines[1].endsWith("tag=SSE message=stream closed error_type="))
    }
}

package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class MarkdownTableLoggingTest {
    private val previous = AppLogger.logger
    private val lines = mutableListOf<String>()

    init {
        AppLogger.logger = object : Logger2 {
            override fun logDebug(tag: String, message: String, throwable: Throwable?) {}
            override fun logError(tag: String, message: String, throwable: Throwable?) {}
            override fun logInfo(tag: String, message: String, throwable: Throwable?) {}
            override fun logWarn(tag: String, message: String, throwable: Throwable?) {
                lines += "$tag $message"
            }
        }
    }

    @After
    fun restoreLogger() {
        AppLogger.logger = previous
    }

    @Test
    fun preparedTableWithARejectionLogsPlainAndTheReason() {
        val layout = MarkdownLongTableLayout("|a|", "a", listOf(listOf("1"), listOf("2")), intArrayOf(1), "too_wide", emptyList())
        runBlocking { MarkdownTableLogTask2(layout, "|a|\n|1|\n|2|", null).invoke(this, null) }
        assertEquals(listOf("Alnevio.State markdown_table_prepared mode=plain chars=11 rows=2 reason=too_wide"), lines)
    }

    @Test
    fun plainFallbackLogsTheTextLengthNotItsContent() {
        runBlocking { MarkdownTableLogger("no_columns", "secret", listOf("x", "y", "z"), null).invoke(this, null) }
        assertEquals(listOf("Alnevio.State markdown_table_plain reason=no_columns chars=6 chunks=3"), lines)
    }
}

package app.chat

import app.model.RunStatus
import app.model.ToolUse
import org.junit.Assert.assertEquals
import org.junit.Test

class TextStatsTest {
    @Test
    fun trimmedSummariesFeedTheLengthsAndBlankOnesOnlyTheCount() {
        val stats = TextStats()
        stats.recordMessage(ToolUse("t1", "bash", "", RunStatus.COMPLETED, " hi "))
        stats.recordMessage(ToolUse("t2", "bash", "", RunStatus.COMPLETED, "hello"))
        // Blank and missing summaries are counted as messages but add no length.
        stats.recordMessage(ToolUse("t3", "bash", "", RunStatus.COMPLETED, "   "))
        stats.recordMessage(ToolUse("t4", "bash", "", RunStatus.FAILED, null))
        assertEquals(4, stats.messageCount)
        assertEquals(2, stats.nonEmptyCount)
        assertEquals(7, stats.totalLength)
        assertEquals(5, stats.maxLength)
    }
}

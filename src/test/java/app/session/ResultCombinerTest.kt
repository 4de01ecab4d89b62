package app.session

import org.junit.Assert.assertEquals
import org.junit.Test

class ResultCombinerTest {
    @Test
    fun nonZeroCaseJoinsBothListsAndIgnoresTheSeparator() {
        val joined = ResultCombiner(4, 1, null).invoke(listOf("a", "b"), listOf("c"), "|", null)
        assertEquals(listOf("a", "b", "c"), joined)
    }
}

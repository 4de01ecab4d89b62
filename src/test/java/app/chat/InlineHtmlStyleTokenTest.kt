package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InlineHtmlStyleTokenTest {
    @Test
    fun maskBitsClearTheirFlagsAndEqualTokensHashAlike() {
        val token = InlineHtmlStyleToken('^', '^', 0x0C)
        assertFalse(token.subscript)
        assertFalse(token.superscript)
        assertTrue(token.highlight)
        assertTrue(token.underline)
        // Bit 0 is ignored, so this token is equal and must hash the same.
        val same = InlineHtmlStyleToken('^', '^', 0x0D)
        assertEquals(token, same)
        assertEquals(token.hashCode(), same.hashCode())
        assertNotEquals(token.hashCode(), InlineHtmlStyleToken('^', '^', 0x10).hashCode())
    }
}

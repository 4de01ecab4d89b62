package app.model

import org.junit.Assert.assertEquals
import org.junit.Test

class MessageReferenceParserTest {
    @Test
    fun takesOnlyAbsolutePathsOutsideCode() {
        val text = "[Local Image](/tmp/a.png)\nhi\n[Local Image](a.png)\n```\n[Local Image](/b.png)\n```\n[Local Image](C:\\c.png)"
        val refs = MessageReferenceParser.parseMessageReferences(text)
        assertEquals(listOf("/tmp/a.png", "C:\\c.png"), refs.paths)
        assertEquals("hi\n[Local Image](a.png)\n```\n[Local Image](/b.png)\n```", refs.visibleText)
    }
}

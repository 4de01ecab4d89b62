package app.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class HtmlMarkdownTest {
    @Test
    fun httpAnchorBecomesLinkAndOtherSchemesKeepOnlyTheLabel() {
        val html = "See <a href=\"https://example.com/a(b)\">the <b>docs</b></a> &amp; <a href=\"javascript:x\">bad</a>"
        assertEquals(
            "See [the **docs**](https://example.com/a\\(b\\)) & bad",
            HtmlMarkdown.convertText(html),
        )
    }

    @Test
    fun indentedFenceInsideCenteredDivClosesSoTheDivEnds() {
        val lines = listOf("<div align=\"center\">", "  ```", "  code", "  ```", "</div>")
        assertEquals(CenteredHtmlBlock(4, "```\ncode\n```"), HtmlMarkdown.parseCenteredDiv(0, lines))
    }
}

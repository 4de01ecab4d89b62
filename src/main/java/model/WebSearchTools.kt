package model

import app.model.ToolKind
import app.model.ToolUse
import app.model.ToolUseClassifier

/** Web-search tool uses, which a message shows as result badges rather than as tool rows. */
object WebSearchTools {
    private val resultLink = Regex("""https?://[^\s)\]>"']+""")

    fun isWebSearch(toolUse: ToolUse): Boolean =
        ToolUseClassifier.classify(toolUse) == ToolKind.WEB_SEARCH

    /** The number of distinct result links the search reported in its summary. */
    fun resultCount(toolUse: ToolUse): Int =
        resultLink.findAll(toolUse.summary.orEmpty()).map { it.value }.distinct().count()
}

package app.chat

// The fence and details lines the fence-recovery log (MarkdownFenceRecovery) reads.

/** A `<details>` (or `<details open>`) line, as the HTML pass reads it. */
internal val DetailsOpenTagRegex: Regex get() = HtmlMarkdown.detailsOpenTag

/** A `</details>` line. */
internal val DetailsCloseTagRegex: Regex get() = HtmlMarkdown.detailsCloseTag

/** The fence marker (``` or ~~~) this trimmed line opens with, or null when it opens no fence. */
internal fun String.openingFenceIndicatorForState(): String? = MarkdownUtils.fenceMarker(this)

/** Whether this line closes the fence opened with [indicator] (leading indent ignored). */
internal fun String.isClosingFence(indicator: String): Boolean = MarkdownUtils.closesFence(trimStart(), indicator)

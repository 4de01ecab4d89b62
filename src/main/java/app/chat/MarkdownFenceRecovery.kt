/*
 * Diagnostic logging for Markdown rendering, which runs only when shouldLog is set. It reports how
 * many nested fences segmentation repaired and scans the lines for details blocks left open. Sizes
 * are logged as UTF-8 byte counts, not characters.
 */
package app.chat

import app.diagnostics.AppLogger
import app.chat.MarkdownRenderSegment as MarkdownSegment

/**
 * Logs nested fence recoveries and unclosed details blocks found in a Markdown text.
 */
private fun markdownFenceRecovery(
    shouldLog: Boolean,
    markdown: String,
    segmentation: MarkdownSegmentation,
    segments: List<MarkdownSegment>,
) {
    if (!shouldLog) return
    val markdownBytes = markdown.toByteArray(Charsets.UTF_8).size
    if (segmentation.nestedFenceRepairCount > 0) {
        val segmentCount = segments.size
        val repairCount = segmentation.nestedFenceRepairCount
        AppLogger.infoState(
            "markdown_nested_fence_recovered count=$repairCount bytes=$markdownBytes segments=$segmentCount",
        )
    }
    var detailsOpenCount = 0
    var detailsCloseCount = 0
    var activeFenceIndicator: String? = null
    // Lines inside a fenced code block are skipped until the matching closing fence, so details
    // tags shown as code are not counted.
    for (line in markdown.lines()) {
        val fenceIndicator = line.trimStart().openingFenceIndicatorForState()
        if (activeFenceIndicator != null) {
            if (fenceIndicator != null && line.isClosingFence(activeFenceIndicator)) {
                activeFenceIndicator = null
            }
            continue
        }
        if (fenceIndicator != null) {
            activeFenceIndicator = fenceIndicator
            continue
        }
        if (DetailsOpenTagRegex.matches(line)) {
            detailsOpenCount += 1
        } else if (DetailsCloseTagRegex.matches(line)) {
            detailsCloseCount += 1
        }
    }
    // Only surplus opening tags are logged; extra closing tags are ignored.
    if (detailsOpenCount > detailsCloseCount) {
        AppLogger.infoState("markdown_details_unclosed bytes=$markdownBytes segments=${segments.size}")
    }
}

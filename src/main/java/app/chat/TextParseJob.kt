/*
 * Parses text into a PreparedConversationMarkdown in three steps: prepare the document, split its
 * body into segments, then convert each distinct TEXT segment into a text block.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class TextParseJob(
    private val text: String,
) {

    /**
     * Before each step it checks whether the scope is still active, so a cancelled parse stops
     * between steps and does not finish the rest of the work.
     */
    suspend fun run(scope: CoroutineScope): PreparedConversationMarkdown {
        scope.ensureActive()
        val document = MarkdownUtils.prepareDocument(text)
        scope.coroutineContext.ensureActive()
        val segmented = MarkdownUtils.segment(document.bodyMarkdown)
        val blocks = buildMap {
            for (segment in segmented.segments as List<MarkdownRenderSegment>) {
                scope.coroutineContext.ensureActive()
                val kind = segment.kind
                val segmentText = segment.text
                // Keying blocks by text means repeated text is converted once: TEXT "a", CODE,
                // TEXT "a" leaves one entry, and segments of other kinds get no entry.
                if (kind == BlockKind.TEXT && !containsKey(segmentText)) {
                    put(segmentText, MarkdownUtils.toTextBlock(HtmlMarkdown.convertText(segmentText)))
                }
            }
        }
        scope.coroutineContext.ensureActive()
        return PreparedConversationMarkdown(document, segmented, blocks)
    }
}

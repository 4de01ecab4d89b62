package app.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Only the stable prefix of streamed text is parsed, while the full text is kept alongside it.
 */
private fun parse(text: String): PreparedStreamingMarkdown {
    val stableText = stableMarkdownPrefix(text)
    val extracted = stableText.extractMarkdownBody()
    return PreparedStreamingMarkdown(
        source = text,
        visibleText = stableText,
        document = extracted,
        segmentation = extracted.bodyMarkdown.toInlineSegment(),
    )
}

// The suspend body StateLoadCoroutine runs on the IO dispatcher, and the helpers parse calls.

/** Prepares [text] as streamed markdown (StateLoadCoroutine); [continuation] is the decompiled frame's slot. */
internal class ExpressionPrefixParser(
    private val text: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> PreparedStreamingMarkdown {
    override suspend fun invoke(scope: CoroutineScope): PreparedStreamingMarkdown = parse(text)
}

/** [text] without a code fence that is still open at its end (that fence starts again as more text streams in). */
internal fun stableMarkdownPrefix(text: String): String {
    var fence: String? = null
    var fenceStart = 0
    var offset = 0
    for (line in text.split('\n')) {
        val marker = MarkdownUtils.fenceMarker(line.trimStart())
        if (fence == null && marker != null) {
            fence = marker
            fenceStart = offset
        } else if (fence != null && MarkdownUtils.closesFence(line.trimStart(), fence)) {
            fence = null
        }
        offset += line.length + 1
    }
    return if (fence == null) text else text.substring(0, fenceStart)
}

/** The markdown's body and footnotes, as a markdown file's plan takes them apart. */
internal fun String.extractMarkdownBody(): FootnoteDocument = ArtifactMarkdownDocumentPlan(toByteArray(Charsets.UTF_8)).document

/** The body cut into its blank-line blocks, as a reply's render plan cuts it. */
internal fun String.toInlineSegment(): MarkdownSegmentation = MarkdownSegmentation(ArtifactMarkdownDocumentPlan(toByteArray(Charsets.UTF_8)).chunks, 0)

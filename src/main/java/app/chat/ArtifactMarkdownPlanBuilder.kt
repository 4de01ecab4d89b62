package app.chat

/** Markdown files above this many bytes are shown as plain text (the plan's rejection). */
private const val RICH_MARKDOWN_BUDGET_BYTES = 512 * 1024

private val footnoteDefinition = Regex("""^\[\^([^\]]+)]:\s?(.*)$""")

/**
 * The reader's plan of a markdown file's [bytes] (prepareMarkdownDoc): its text, its footnote
 * definitions ("[^id]: text", numbered in order) taken out of the body, and the body cut into
 * chunks at blank lines outside code fences, each with its range in the body. A file over the
 * budget is rejected ("too_large"): one chunk, shown plain. A plan of one chunk is compact.
 */
internal fun ArtifactMarkdownDocumentPlan(bytes: ByteArray): ArtifactMarkdownDocumentPlan {
    val source = bytes.toString(Charsets.UTF_8)
    val rejection = if (bytes.size > RICH_MARKDOWN_BUDGET_BYTES) "too_large" else null
    val footnotes = ArrayList<Footnote>()
    val bodyLines = ArrayList<String>()
    var fence: String? = null
    for (line in source.lines()) {
        val marker = MarkdownUtils.fenceMarker(line.trimStart())
        if (fence == null && marker != null) fence = marker
        else if (fence != null && MarkdownUtils.closesFence(line.trimStart(), fence)) fence = null
        val definition = if (fence == null && rejection == null) footnoteDefinition.find(line) else null
        if (definition != null) {
            footnotes += Footnote(definition.groupValues[1], footnotes.size + 1, definition.groupValues[2])
        } else {
            bodyLines += line
        }
    }
    val body = bodyLines.joinToString("\n")
    val chunks = ArrayList<Any>()
    val ranges = ArrayList<IntRange>()
    if (rejection != null) {
        chunks += body
        ranges += body.indices
    } else {
        var start = 0
        var offset = 0
        fence = null
        for (line in bodyLines) {
            val marker = MarkdownUtils.fenceMarker(line.trimStart())
            if (fence == null && marker != null) fence = marker
            else if (fence != null && MarkdownUtils.closesFence(line.trimStart(), fence)) fence = null
            if (fence == null && line.isBlank()) {
                if (offset > start) {
                    chunks += body.substring(start, offset).trimEnd('\n')
                    ranges += start until offset
                }
                start = (offset + line.length + 1).coerceAtMost(body.length)
            }
            offset = (offset + line.length + 1).coerceAtMost(body.length)
        }
        if (body.length > start) {
            chunks += body.substring(start)
            ranges += start until body.length
        }
    }
    return ArtifactMarkdownDocumentPlan(
        source = source,
        document = FootnoteDocument(body, footnotes),
        chunks = chunks,
        sourceRanges = ranges,
        rejection = rejection,
        compact = chunks.size <= 1,
    )
}

/**
 * A reply's markdown [text] as its render plan (resolveCoroutine): the same footnotes and blank-line
 * chunks as a markdown file's plan, each chunk one block; footnotes keep the document together.
 */
internal fun buildPlan(text: String): MarkdownRenderPlan {
    val plan = ArtifactMarkdownDocumentPlan(text.toByteArray(Charsets.UTF_8))
    return MarkdownRenderPlan(
        sourceText = text,
        document = plan.document,
        segmentation = MarkdownSegmentation(plan.chunks, 0),
        blocks = plan.chunks,
        keepsDocumentTogether = plan.document.footnotes.isNotEmpty(),
    )
}

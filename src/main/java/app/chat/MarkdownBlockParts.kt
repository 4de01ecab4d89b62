package app.chat

// The steps MarkdownBlockParser (the cached-block plan of a message
// body) calls, over the built markdown helpers that do each of them (ErrorMapper's chunk and table splits,
// ComposeRenderers' node count, MarkdownBlocks' block split, MarkdownUtils' table rows, widths and indent).

/** The body's text. */
internal fun ByteArray.decodeUtf8(): String = toString(Charsets.UTF_8)

/** The source cut into ranges of at most 2048 characters. */
internal fun String.splitIntoChunks(onProgress: () -> Unit): ArrayList<MarkdownSourceRange> =
    ErrorMapper.splitIntoChunks(this, onProgress)

/** The markdown's node count, counted up to [limit] (a count above it only says it is over). */
internal fun String.countUpTo(limit: Int, onProgress: () -> Unit): Int = ComposeRenderers.countNodes(limit, this, onProgress)

/** The body with its footnote definitions taken out, and the footnotes. */
internal fun parseFootnoteDocument(body: String): FootnoteDocument = body.extractMarkdownBody()

/** The plan of [body]: its [cached] blocks (none for a body drawn whole), its chunk ranges, and why it fell back. */
internal fun buildFallbackResult(
    body: String, document: FootnoteDocument, chunks: ArrayList<MarkdownSourceRange>, cached: List<ArtifactMarkdownChunk>,
    reason: String? = null,
): ArtifactMarkdownDocumentPlan =
    ArtifactMarkdownDocumentPlan(body, document, cached, chunks, reason, compact = cached.isEmpty())

/** The top-level blocks of a markdown text as render segments. */
internal class MarkdownBlockSegments(val segments: List<MarkdownRenderSegment>)

/**
 * The markdown's top-level blocks (MarkdownBlocks.parse) as render segments: tables, fenced code (a `diff` fence as a
 * diff), indented code; every other block is text.
 */
internal fun String.parseBlocks(): MarkdownBlockSegments = MarkdownBlockSegments(
    MarkdownBlocks.parse(this).blocks.map { block ->
        val kind = when (block.type) {
            MarkdownBlockType.TABLE -> BlockKind.TABLE
            MarkdownBlockType.CODE -> {
                val first = block.text.trimStart()
                when {
                    MarkdownUtils.fenceMarker(first) == null -> BlockKind.INDENTED_CODE
                    first.trimStart('`', '~').trim().lineSequence().first().trim().equals("diff", true) -> BlockKind.DIFF
                    else -> BlockKind.CODE_FENCE
                }
            }
            else -> BlockKind.TEXT
        }
        MarkdownRenderSegment(block.text, kind)
    },
)

/** The segment with other text. */
internal fun MarkdownRenderSegment.withText(text: String): MarkdownRenderSegment = copy(text = text)

/**
 * A table's row groups (ErrorMapper.splitTable: each repeats the header) and, when it cannot be split, why. A table
 * the split finds no header in stays one group.
 */
internal fun String.extractTable(onProgress: () -> Unit): Pair<List<MarkdownTableGroup>, String?> {
    val split = ErrorMapper.splitTable(this, onProgress)
    val groups = split.chunks.map { MarkdownTableGroup(it.startRow, it.header, it.body, it.isLast) }
    return Pair(groups.ifEmpty { listOf(MarkdownTableGroup(this, 0, true)) }, split.failureReason)
}

/** A row group's markdown. */
internal fun MarkdownTableGroup.markdown(): String = render()

/** A table's rows of cells, its delimiter row left out. */
internal fun parseTableRows(markdown: String): List<List<String>> = MarkdownUtils.parseTable(markdown)

/** The widths of [columnCount] columns over [rows]. */
internal fun measureColumnWidths(columnCount: Int, rows: List<List<String>>): IntArray = MarkdownUtils.columnWidths(columnCount, rows)

/**
 * Adds [segment] to [cached] as one block, unless it holds a table that cannot be split (ErrorMapper.tableSplitFailure):
 * then nothing is added and the reason is returned.
 */
internal fun rejectIfPartialTable(onProgress: () -> Unit, cached: MutableList<ArtifactMarkdownChunk>, segment: MarkdownRenderSegment): String? {
    val reason = ErrorMapper.tableSplitFailure(segment.text, onProgress)
    if (reason == null) cached.add(ArtifactMarkdownChunk(segment = segment))
    return reason
}

/** An indented code block's source: its four-space indent taken off each line. */
internal fun String.dropIndentedCodePrefix(): String = MarkdownUtils.stripIndent(4, this)

/** A fenced code block's language (its info string, null when none) and its source between the fences. */
internal fun String.stripCodeFence(): Pair<String?, String> {
    val lines = trimEnd('\n').lines()
    val opening = lines.first().trimStart()
    val fence = opening.takeWhile { it == opening.firstOrNull() }
    val language = opening.drop(fence.length).trim().takeIf { it.isNotEmpty() }
    val closed = lines.size > 1 && lines.last().trim().let { it.startsWith(fence) && it.trimStart(fence[0]).isBlank() }
    val body = lines.drop(1).let { if (closed) it.dropLast(1) else it }
    return Pair(language, body.joinToString("\n"))
}

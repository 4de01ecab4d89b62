package app.chat

import app.chat.ArtifactMarkdownDocumentPlan as MarkdownParseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Splits a message body into cached render blocks. Small bodies come back
 * without cached blocks; oversized pieces make the whole message fall back
 * with a reason.
 */
internal class MarkdownBlockParser(
    private val bytes: ByteArray,
    private val scope: CoroutineScope,
) {
    fun parse(): MarkdownParseResult? {
        val body = bytes.decodeUtf8()
        // Cancellation is checked here and inside every counting and splitting loop below, so a
        // cancelled scope stops a large body partway instead of finishing the parse.
        val check: () -> Unit = { this.scope.ensureActive() }
        check()

        // Chunk ranges are taken from the original body, not from the footnote-stripped text, so
        // they line up with the full message.
        val chunks = body.splitIntoChunks(check)

        // Pull footnote definitions out of the body before any block
        // segmentation.
        val footnoteDoc = parseFootnoteDocument(body)
        val bodyForBlocks = footnoteDoc.bodyMarkdown
        val footnotes = footnoteDoc.footnotes
        val noFallback = emptyList<ArtifactMarkdownChunk>()
        fun fallback(reason: String): MarkdownParseResult =
            buildFallbackResult(body, footnoteDoc, chunks, noFallback, reason)

        // Early fallback for pathological footnote counts.
        if (footnotes.size > 1024) {
            return fallback("footnotes")
        }

        // Estimate the total block count up-front so we can stop counting
        // once it is past 2000. Bodies over 65536 chars skip the estimate.
        var probeCount = if (body.length <= 65536) {
            // countUpTo stops at its limit, so a count of 2001 or more only means "over the
            // threshold", not the true total.
            bodyForBlocks.countUpTo(2000, check)
        } else {
            // 2001 is one past the limit, which forces the cached path and skips both footnote
            // counting and the small-body return.
            2001
        }
        for (fn in footnotes) {
            check()
            if (probeCount > 2000) break
            // Each footnote adds its own count plus 2. The limit passed in shrinks as the total
            // grows, for example 1990 already counted leaves only 10 to scan.
            probeCount += fn.markdown.countUpTo(2000 - probeCount, check) + 2
        }

        // Small enough to render without cached blocks.
        if (body.length <= 65536 && probeCount <= 2000) {
            // Returning here means no cached blocks at all: the body is 65536 chars or less and
            // the estimate is 2000 or less.
            return buildFallbackResult(body, footnoteDoc, chunks, noFallback)
        }

        // Parse each block into structured cached blocks (some blocks may
        // expand into multiple chunked blocks for oversized content).
        val cached = mutableListOf<ArtifactMarkdownChunk>()

        for (segment in bodyForBlocks.parseBlocks().segments) {
            check()
            val kind = segment.kind
            val text = segment.text
            when (kind) {
                BlockKind.TABLE -> {
                    // Tables are pre-split into row groups. Groups share a
                    // stable `tableId` (the cached-block-list index of the
                    // first group) and a single column-width vector computed
                    // from the full table.
                    val (groups, rejection) = text.extractTable(check)
                    // One rejected table makes the whole message fall back, and any blocks cached
                    // so far are dropped.
                    if (rejection != null) return fallback(rejection)
                    // The column count comes from the first row of the first group only, so every
                    // group is measured against that width vector.
                    val columnCount = parseTableRows(groups.first().markdown()).first().size
                    val widths = IntArray(columnCount)
                    for (group in groups) {
                        check()
                        val groupWidths = measureColumnWidths(columnCount, parseTableRows(group.markdown()))
                        for (column in widths.indices) {
                            widths[column] = Math.max(widths[column], groupWidths[column])
                        }
                    }
                    // tableId is taken before any group is added, so it equals the index of the
                    // table's first cached block.
                    val tableId = cached.size
                    for (group in groups) {
                        cached.add(
                            ArtifactMarkdownChunk(
                                segment = segment.withText(""),
                                columnWidths = widths,
                                tableId = tableId,
                                tableGroup = group,
                            )
                        )
                    }
                }
                BlockKind.TEXT -> {
                    // Per-paragraph cached blocks: a TEXT block containing
                    // blank lines gets split so each paragraph is handled
                    // on its own.
                    val content = text
                    // Paragraph boundary: two newlines with only spaces or
                    // tabs between them.
                    val paragraphs = "\n[ \t]*\n".toRegex().split(content)
                    for (paraOrig in paragraphs) {
                        if (paraOrig.isBlank()) continue
                        rejectIfPartialTable(check, cached, segment.withText(paraOrig))?.let { return fallback(it) }
                    }
                }
                BlockKind.CODE_FENCE, BlockKind.INDENTED_CODE, BlockKind.DIFF -> {
                    // Small code blocks pass through as-is; larger fences,
                    // indented blocks and diffs are split into pieces that
                    // keep the fence language.
                    val blockText = text
                    // A block passes through whole only if it is 4096 chars or less and has 256
                    // lines or less. Failing either limit splits it.
                    if (blockText.length <= 4096 && blockText.countUpTo(256, check) <= 256) {
                        cached.add(ArtifactMarkdownChunk(segment = segment))
                    } else {
                        val language: String?
                        val source: String
                        // Indented code has no fence, so its language is always null.
                        if (segment.kind == BlockKind.INDENTED_CODE) {
                            language = null
                            source =
                                blockText.dropIndentedCodePrefix()
                        } else {
                            val stripped = blockText.stripCodeFence()
                            language = stripped.first
                            source = stripped.second
                        }
                        val pieces = source.splitIntoChunks(check)
                        for (range in pieces) {
                            cached.add(
                                ArtifactMarkdownChunk(
                                    segment = segment.withText(""),
                                    codeSource = source.substring(range.start, range.end),
                                    codeLanguage = language,
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Other block kinds are appended as they are; a returned
                    // reason rejects the whole message.
                    rejectIfPartialTable(check, cached, segment)?.let { return fallback(it) }
                }
            }
        }

        // Append one cached block per footnote definition. A footnote body
        // over 4096 chars or 256 lines rejects the message.
        for (fn in footnotes) {
            check()
            // This is the same size rule as for code blocks, but an oversized footnote rejects the
            // message instead of being split.
            if (fn.markdown.length > 4096 || fn.markdown.countUpTo(256, check) > 256) {
                return fallback("footnotes")
            }
            cached.add(
                ArtifactMarkdownChunk(
                    segment = MarkdownRenderSegment("", BlockKind.TEXT),
                    footnote = fn,
                )
            )
        }

        // Cached blocks are passed in the order they were added: body blocks first, then
        // footnotes.
        return buildFallbackResult(body, footnoteDoc, chunks, cached)
    }
}

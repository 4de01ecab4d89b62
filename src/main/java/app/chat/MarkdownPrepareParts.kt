package app.chat

// The steps TextParseJob (the artifact text panel's markdown preparation) calls on
// MarkdownUtils, over the built markdown helpers that do each of them (the footnote split MarkdownBlockParser uses, the
// top-level block split of MarkdownBlockParts).

/** [text] with its footnote definitions taken out, and the footnotes. */
internal fun MarkdownUtils.prepareDocument(text: String): FootnoteDocument = parseFootnoteDocument(text)

/** [markdown]'s top-level blocks as render segments (tables, fenced and indented code, diffs; the rest text). */
internal fun MarkdownUtils.segment(markdown: String): MarkdownSegmentation =
    MarkdownSegmentation(markdown.parseBlocks().segments, 0)

/** A text segment's converted markdown as the text block drawn in its place. */
internal fun MarkdownUtils.toTextBlock(markdown: String): MarkdownRenderSegment = MarkdownRenderSegment(markdown, BlockKind.TEXT)

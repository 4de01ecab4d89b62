package app.chat

/**
 * Only the stable prefix of streamed text is parsed, while the full text is kept alongside it.
 */
private fun parse(text: String): PreparedStreamingMarkdown {
    val stableText = stableMarkdownPrefix(text)
    val extracted = stableText.extractMarkdownBody()
    return PreparedStreamingMarkdown(
        text = text,
        stableText = stableText,
        extracted = extracted,
        inlineSegment = extracted.bodyMarkdown.toInlineSegment(),
    )
}

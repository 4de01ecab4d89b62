package app.chat

/**
 * With duplicate footnote ids, the last footnote in the list wins in footnoteMap.
 */
internal data class FootnoteDocument(val bodyMarkdown: String, val footnotes: List<Footnote>) {
    // Looks up a footnote's number by its id
    val footnoteMap: (String) -> Int? = (footnotes.associate { footnote -> footnote.id to footnote.number })::get
}

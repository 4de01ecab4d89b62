/*
 * Parses the source of a single HTML table into rows of cells, walking it tag by tag and rejecting
 * anything outside a strict shape through requireStructure and requireValid checks. Rows record a
 * section counter, and cells keep their trimmed raw text with parsed row and column spans. An
 * optional caption is reduced to plain text. Limits cap the table at 64 rows, 512 cells and 4096
 * characters per cell or caption.
 */
package app.chat

internal class HtmlTableParser(private val source: String) {
    private val rows = ArrayList<HtmlSourceRow>()
    private var inTable = false; private var tableClosed = false; private var pendingTag: String? = null
    // Counts section tag boundaries; each row records the value current when it opens.
    private var depth = 0; private var currentRow: HtmlSourceRow? = null
    private var openCell: HtmlTag? = null; private var cellStart = 0; private var cellCount = 0
    private var captionStart: Int? = null; private var caption: String? = null

    fun parse(): ArrayList<HtmlSourceRow> {
        var cursor = 0
        while (cursor < source.length) {
            val tagStart = source.indexOf('<', cursor).takeIf { it >= 0 } ?: source.length
            // Outside a cell or caption, text between tags must be blank.
            if (openCell == null && captionStart == null) requireStructure(source.substring(cursor, tagStart).isBlank())
            if (tagStart == source.length) break
            // Comments are skipped whole wherever they appear; an unterminated one fails.
            if (source.startsWith("<!--", tagStart)) {
                cursor = source.indexOf("-->", tagStart + 4)
                requireValid("unclosed", cursor >= 0)
                cursor += 3
                continue
            }
            val tag = parseTag(tagStart, source)
            cursor = tag.end
            // Other tags are allowed only as markup inside a cell or caption, and script, style
            // and iframe never.
            if (tag.name !in setOf("table", "caption", "thead", "tbody", "tfoot", "tr", "th", "td")) {
                requireValid("unsupported", (openCell != null || captionStart != null) && tag.name !in setOf("script", "style", "iframe"))
                continue
            }
            if (tag.closing) requireStructure(tag.attributes.isBlank())
            // While a caption is open, only its closing tag may follow.
            requireStructure(captionStart == null || tag.name == "caption")
            if (tag.name == "td" || tag.name == "th") {
                requireStructure(currentRow != null && !tableClosed)
                if (!tag.closing) {
                    requireStructure(openCell == null)
                    requireValid("cells", ++cellCount <= 512)
                    openCell = tag
                    cellStart = cursor
                } else {
                    val start = openCell ?: throw ChatException("structure")
                    requireStructure(start.name == tag.name)
                    // Cell text is the raw source between the tags, so inner markup is kept.
                    val text = source.substring(cellStart, tagStart).trim()
                    requireValid("cell_characters", text.length <= 4096)
                    currentRow!!.cells += HtmlSourceCell(parseSpan(64, start.attributes, "rowspan", true), parseSpan(32, start.attributes, "colspan", false), text, start.name == "th")
                    openCell = null
                }
            } else when (tag.name) {
                "table" -> {
                    requireStructure(currentRow == null && openCell == null && pendingTag == null)
                    // After the close, inTable stays true, so a second table fails as nested.
                    if (tag.closing) { requireStructure(inTable && !tableClosed); tableClosed = true
                    } else { requireValid("nested", !inTable); inTable = true }
                }
                "tbody", "tfoot", "thead" -> {
                    requireStructure(inTable && !tableClosed && currentRow == null && openCell == null)
                    // depth rises on both opening and closing a section, so a row before any
                    // section gets 0, rows in the first section 1, and rows in a second section 3.
                    if (tag.closing) { requireStructure(pendingTag == tag.name); pendingTag = null; depth++
                    } else { requireStructure(pendingTag == null); pendingTag = tag.name; depth++ }
                }
                "tr" -> {
                    requireStructure(inTable && !tableClosed && openCell == null)
                    if (tag.closing) { requireStructure(currentRow != null); currentRow = null
                    } else { requireStructure(currentRow == null); requireValid("rows", rows.size < 64); rows += HtmlSourceRow(depth).also { currentRow = it } }
                }
                "caption" -> {
                    requireStructure(inTable && !tableClosed && currentRow == null && openCell == null && pendingTag == null)
                    // Only one caption is allowed, and it may not appear inside a row or section.
                    if (!tag.closing) { requireStructure(captionStart == null && caption == null); captionStart = cursor
                    } else { val start = captionStart ?: throw ChatException("structure"); requireValid("caption_characters", tagStart - start <= 4096); caption = source.substring(start, tagStart).htmlToPlainText().trim().toString(); captionStart = null }
                }
            }
        }
        // At the end every element must be closed, and there must be at least one row and one
        // cell.
        requireValid("unclosed", tableClosed && currentRow == null && openCell == null && pendingTag == null && captionStart == null)
        requireStructure(rows.isNotEmpty() && cellCount > 0)
        return rows
    }
}

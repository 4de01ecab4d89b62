package app.chat

/** The kinds of top-level markdown blocks. */
enum class MarkdownBlockType { PARAGRAPH, HEADING, CODE, QUOTE, LIST, TABLE, RULE }

/**
 * A markdown source split into its top-level blocks: fenced and indented code, headings, rules,
 * quotes, lists, pipe tables (a header row followed by its delimiter row) and paragraphs. Blocks
 * are separated by blank lines or by a line that starts another block.
 */
object MarkdownBlocks {
    /** One top-level block and its source lines. */
    data class Block(val type: MarkdownBlockType, val text: String)

    class Parsed(val blocks: List<Block>)

    /** A line shaped like a table row: it opens or closes with a pipe. */
    val tableRowRegex = Regex("""^\s{0,3}\|.*|.*[^\\]\|\s*$""")

    private val headingRegex = Regex("""^ {0,3}#{1,6}(\s.*)?$""")
    private val fenceRegex = Regex("""^ {0,3}(`{3,}|~{3,}).*$""")
    private val ruleRegex = Regex("""^ {0,3}((\*\s*){3,}|(-\s*){3,}|(_\s*){3,})$""")
    private val quoteRegex = Regex("""^ {0,3}>.*$""")
    private val listRegex = Regex("""^ {0,3}([-+*]|\d{1,9}[.)])(\s.*)?$""")

    /** Columns of leading whitespace; a tab moves to the next multiple of four. */
    fun indentWidth(line: String): Int {
        var width = 0
        for (c in line) {
            when (c) {
                ' ' -> width++
                '\t' -> width += 4 - width % 4
                else -> return width
            }
        }
        return width
    }

    /** Whether the line opens a block other than a paragraph or table (heading, fence, rule, quote, list). */
    fun startsBlock(line: String): Boolean =
        indentWidth(line) < 4 && (headingRegex.matches(line) || fenceRegex.matches(line) ||
            ruleRegex.matches(line) || quoteRegex.matches(line) || listRegex.matches(line))

    /** The trimmed cells of a table row, or null when the line holds no unescaped pipe. */
    fun parseTableRow(line: String): List<String>? {
        val cells = ArrayList<String>()
        val cell = StringBuilder()
        var escaped = false
        var pipes = 0
        for (c in line.trim()) {
            if (c == '|' && !escaped) {
                pipes++
                cells.add(cell.toString().trim())
                cell.setLength(0)
            } else {
                cell.append(c)
            }
            escaped = c == '\\' && !escaped
        }
        if (pipes == 0) return null
        cells.add(cell.toString().trim())
        // The border pipes open and close the row; they hold no cell.
        if (line.trim().startsWith("|")) cells.removeAt(0)
        if (line.trim().endsWith("|") && !line.trim().endsWith("\\|") && cells.isNotEmpty()) cells.removeAt(cells.lastIndex)
        return cells
    }

    private val delimiterCellRegex = Regex(""":?-+:?""")

    /** A header row followed by a delimiter row of as many cells ("---", ":--", "--:", ":-:"). */
    private fun startsTable(header: String, delimiter: String): Boolean {
        if (indentWidth(header) >= 4) return false
        val columns = parseTableRow(header) ?: return false
        val cells = parseTableRow(delimiter) ?: return false
        return cells.size == columns.size && cells.all { delimiterCellRegex.matches(it) }
    }

    fun parse(source: String): Parsed {
        val lines = source.lines()
        val blocks = ArrayList<Block>()
        var i = 0
        fun add(type: MarkdownBlockType, from: Int, to: Int) {
            blocks.add(Block(type, lines.subList(from, to).joinToString("\n")))
        }
        while (i < lines.size) {
            val line = lines[i]
            val start = i
            when {
                line.isBlank() -> i++
                fenceRegex.matches(line) -> {
                    val fence = line.trim().takeWhile { it == line.trim()[0] }
                    i++
                    while (i < lines.size && !(indentWidth(lines[i]) < 4 && lines[i].trim().startsWith(fence) &&
                            lines[i].trim().trimStart(fence[0]).isBlank())) {
                        i++
                    }
                    // An unclosed fence runs to the end of the source.
                    i = minOf(i + 1, lines.size)
                    add(MarkdownBlockType.CODE, start, i)
                }
                indentWidth(line) >= 4 -> {
                    while (i < lines.size && (indentWidth(lines[i]) >= 4 || lines[i].isBlank())) i++
                    var end = i
                    while (end > start && lines[end - 1].isBlank()) end--
                    add(MarkdownBlockType.CODE, start, end)
                }
                headingRegex.matches(line) -> add(MarkdownBlockType.HEADING, start, ++i)
                ruleRegex.matches(line) -> add(MarkdownBlockType.RULE, start, ++i)
                quoteRegex.matches(line) -> {
                    i++
                    while (i < lines.size && !lines[i].isBlank() &&
                        (quoteRegex.matches(lines[i]) || !startsBlock(lines[i]))) {
                        i++
                    }
                    add(MarkdownBlockType.QUOTE, start, i)
                }
                listRegex.matches(line) -> {
                    i++
                    // Items, their indented continuations and lazy lines; a blank line ends the
                    // list unless an indented line or another item follows it.
                    while (i < lines.size) {
                        val next = lines[i]
                        if (next.isBlank()) {
                            val after = lines.getOrNull(i + 1) ?: break
                            if (after.isBlank() || (indentWidth(after) < 2 && !listRegex.matches(after))) break
                            i++
                        } else if (listRegex.matches(next) || indentWidth(next) >= 2 || !startsBlock(next)) {
                            i++
                        } else {
                            break
                        }
                    }
                    add(MarkdownBlockType.LIST, start, i)
                }
                i + 1 < lines.size && startsTable(line, lines[i + 1]) -> {
                    i += 2
                    while (i < lines.size && !lines[i].isBlank() && !startsBlock(lines[i])) i++
                    add(MarkdownBlockType.TABLE, start, i)
                }
                else -> {
                    i++
                    while (i < lines.size && !lines[i].isBlank() && !startsBlock(lines[i]) &&
                        !(i + 1 < lines.size && startsTable(lines[i], lines[i + 1]))) {
                        i++
                    }
                    add(MarkdownBlockType.PARAGRAPH, start, i)
                }
            }
        }
        return Parsed(blocks)
    }
}

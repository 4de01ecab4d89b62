package app.model

import app.csv.CellCallback

/**
 * Reads a CSV text one cell at a time from [position] (written for
 * CsvParseJob): a quoted cell runs to its closing quote (a doubled quote stands for one), a plain
 * cell to the next [delimiter] or line end. After [readCell], [position] stands past the cell's
 * delimiter or line end (CRLF, LF or CR), [contentEnd] where the cell's content stopped, and
 * [atRowEnd] tells whether the cell closed its row (a line end, or the end of the text).
 */
class CsvCursor(private val delimiter: Char, private val text: CharSequence, start: Int) {
    var position: Int = start
        private set
    var contentEnd: Int = start
        private set
    var atRowEnd: Boolean = false
        private set

    val hasMore: Boolean
        get() = position < text.length

    fun readCell(callback: CellCallback) {
        var i = position
        val length = text.length
        if (i < length && text[i] == '"') {
            i++
            while (i < length) {
                if (text[i] == '"') {
                    if (i + 1 < length && text[i + 1] == '"') {
                        i += 2
                        continue
                    }
                    break
                }
                i++
            }
            contentEnd = minOf(i, length)
            if (i < length) i++
            // Anything between the closing quote and the delimiter stays outside the content.
            while (i < length && text[i] != delimiter && text[i] != '\n' && text[i] != '\r') i++
        } else {
            while (i < length && text[i] != delimiter && text[i] != '\n' && text[i] != '\r') i++
            contentEnd = i
        }
        when {
            i >= length -> atRowEnd = true
            text[i] == delimiter -> {
                atRowEnd = false
                i++
            }
            else -> {
                atRowEnd = true
                i += if (text[i] == '\r' && i + 1 < length && text[i + 1] == '\n') 2 else 1
            }
        }
        position = i
        callback.invoke()
    }
}

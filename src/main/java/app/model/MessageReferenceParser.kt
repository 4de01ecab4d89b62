/*
 * Scans message content line by line and tracks fenced code blocks, so only unindented, unfenced
 * `[Local Image](...)` lines whose path is absolute POSIX or starts with a Windows drive are
 * pulled out as paths. Every other line, including fence markers and rejected references, stays in
 * order in the trimmed visible text.
 */
package app.model

/**
 * Splits standalone `[Local Image](path)` lines that carry an absolute path out of message
 * content, returning those paths and the remaining visible text.
 */
object MessageReferenceParser {
    /**
     * Paths come back in the order they appear, and empty content yields no paths and empty
     * visible text.
     */
    fun parseMessageReferences(content: String): RemoteFileMessageReferences {
        val remoteFilePaths = ArrayList<String>()
        val visibleLines = ArrayList<String>()

        // Lines inside fenced code blocks are kept as visible text.
        var activeFenceChar: Char? = null
        // Run length of the opening fence, which a closing fence must match or exceed.
        var activeFenceLength = 0

        content.lineSequence().forEach { line ->
            val trimmedLead = line.trimStart()
            val fenceChar = trimmedLead.firstOrNull()?.takeIf { it == '`' || it == '~' }
            val fenceRun = fenceChar?.let { marker ->
                trimmedLead.takeWhile { it == marker }.length
            } ?: 0
            // Three or more markers with at most three leading whitespace characters, so "   ```"
            // counts as a fence but "    ```" does not.
            val isFenceLine = fenceRun >= 3 && line.length - trimmedLead.length <= 3

            if (isFenceLine) {
                if (activeFenceChar == null) {
                    activeFenceChar = fenceChar
                    activeFenceLength = fenceRun
                } else if (activeFenceChar == fenceChar && fenceRun >= activeFenceLength &&
                    trimmedLead.drop(fenceRun).isBlank()
                ) {
                    // Closes only on the same marker, an equal or longer run and nothing after it,
                    // so a block opened with four backticks ignores a later three-backtick line.
                    activeFenceChar = null
                }
                visibleLines.add(line)
                return@forEach
            }

            if (activeFenceChar != null) {
                visibleLines.add(line)
                return@forEach
            }

            // Indented code lines (four spaces or a tab) are never checked for references.
            if (line.startsWith("    ") || line.startsWith("\t")) {
                visibleLines.add(line)
                return@forEach
            }

            val sanitizedLine = line.trim()
            val isStandaloneReferenceLine =
                sanitizedLine.startsWith("[Local Image](") &&
                    sanitizedLine.endsWith(")")

            if (isStandaloneReferenceLine) {
                // For example, `[Local Image](/tmp/a.png)` yields `/tmp/a.png`.
                val reference = sanitizedLine.removePrefix("[Local Image](").dropLast(1)
                val looksLikeAbsolutePosixPath = reference.startsWith("/")
                val looksLikeWindowsDrivePath = windowsDrivePattern.containsMatchIn(reference)
                // A reference holding NUL or a carriage return stays in the visible text.
                val hasInvalidPathChars = reference.any { it == '\u0000' || it == '\r' }
                if ((looksLikeAbsolutePosixPath || looksLikeWindowsDrivePath) && !hasInvalidPathChars) {
                    remoteFilePaths.add(reference)
                    return@forEach
                }
            }

            visibleLines.add(line)
        }

        return RemoteFileMessageReferences(
            visibleText = visibleLines.joinToString("\n").trim(),
            paths = remoteFilePaths,
        )
    }

    /**
     * Matches a leading drive letter, colon and slash or backslash, as in `C:\x` or `d:/x`.
     */
    private val windowsDrivePattern = Regex("^[A-Za-z]:[\\\\/]")
}

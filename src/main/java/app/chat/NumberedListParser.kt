package app.chat

object NumberedListParser {

    // group(1): line number, group(2): rest of the line
    val numberedLinePattern = Regex("^[ \\t]*(\\d{1,9})(.*)$")

    /**
     * Strips line numbers from a block of at least two numbered lines. Numbers must increase;
     * the block is accepted if it is strictly sequential or uses a gutter marker after the number.
     */
    fun parseNumberedList(text: String): NumberedCode? {
        // A single trailing newline is dropped so it adds no empty, unnumbered line.
        val raw = text.removeSuffix("\n").lines()
        if (raw.size < 2) return null
        val numbers = ArrayList<String>(raw.size)
        val content = ArrayList<String>(raw.size)

        val codeBlock = numberedLinePattern
        var lastNumber: Long? = null
        var hasGutterMarker = false
        var isSequential = true
        for (line in raw) {
            // Every line must carry a number; one unnumbered line rejects the whole block.
            val shadowStartLine = codeBlock.matchEntire(line) ?: return null

            val lastNumberCandidate = shadowStartLine.groupValues[1].toLongOrNull() ?: return null
            val leading = shadowStartLine.groupValues[2]
            // "1." or "1)" marks an ordinary ordered list, not code line numbers.
            if (leading.startsWith('.') || leading.startsWith(')')) return null
            val shadowStartLineCandidate = lastNumber
            if (shadowStartLineCandidate != null) {
                // Numbers must rise strictly; equal or falling numbers reject the block.
                if (lastNumberCandidate <= shadowStartLineCandidate) return null
                if (lastNumberCandidate != shadowStartLineCandidate + 1) isSequential = false
            }

            var gutterLeading = leading
            when (leading.firstOrNull()) {
                '→', '\t', '|', '│', ':' -> {
                    gutterLeading = leading.substring(1)
                    hasGutterMarker = true
                }
                ' ' -> gutterLeading = leading.substring(1)
            }
            numbers.add(shadowStartLine.groupValues[1])
            content.add(gutterLeading)
            lastNumber = lastNumberCandidate
        }
        if (!hasGutterMarker && !isSequential) return null
        return NumberedCode(content.joinToString("\n"), numbers)
    }
}

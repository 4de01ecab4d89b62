/*
 * Helpers for reading tool-use input: a path regex, quote trimming, typed lookups in a parsed JSON
 * object, artifact-tool detection, de-duplication by path, and a hand-written parser for flat
 * JSON-like objects. None of them keeps state between calls.
 */
package app.model

internal object ToolUseUtils {
    /**
     * Captures an optional name and then the path, which ends before the next ", key: " pair or at
     * the end of input, so "name: a, path: /x, mode: r" gives "a" and "/x".
     */
    val PATH_PATTERN = Regex(
        """(?i)(?:name\s*:\s*(.+?)\s*,\s*)?path\s*:\s*(.+?)(?=\s*,\s*[A-Za-z_][A-Za-z0-9_]*\s*:\s|\s*$)"""
    )

    fun cleanValue(value: String): String? {
        // Trims whitespace, then quotes, then whitespace again, so " 'x' " becomes x; an empty
        // result is returned as null.
        val cleaned = value.trim().trim('"', '\'').trim()
        return cleaned.ifEmpty { null }
    }

    fun getStringOption(input: JsonObjectValue, key: String): String? {
        val str = (input.entries[key] as? JsonString)?.value
        return str?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun getNumberOption(input: JsonObjectValue, key: String): Double? {
        val num = (input.entries[key] as? JsonNumber)?.raw ?: return null
        return num.toDoubleOrNull()
    }

    fun isArtifactTool(toolUse: ToolUse): Boolean {
        if (toolUse.deliveredArtifact != null) return true
        // Drops everything but letters and digits, so a name such as "Deliver_Artifact" still
        // matches.
        val norm = toolUse.name.lowercase().replace(Regex("[^a-z0-9]"), "")
        return norm.contains("deliverartifact") || norm.contains("presentfiles")
    }

    fun distinctByName(entries: List<ParsedEntry>): List<ParsedEntry> {
        val seen = mutableSetOf<String>()
        // Keeps the first entry for each path, in input order.
        return entries.filter { seen.add(it.path) }
    }

    fun parseObjectMap(raw: String): LinkedHashMap<String, String>? {
        val input = raw.trim()
        if (input.length < 2) return null
        if (input.first() != '{' || input.last() != '}') return null

        val result = linkedMapOf<String, String>()
        // The cursor is shared by the local functions and the main loop; end is the index of the
        // closing brace, which scanning never reads.
        val i = intArrayOf(1)
        val end = input.length - 1

        fun skipWhitespace() {
            while (i[0] < end && input[i[0]].isWhitespace()) i[0]++
        }

        // Expects the cursor on an opening quote; \n, \r and \t are decoded, any other escaped
        // character is kept as it is, and a string left unterminated gives null.
        fun parseString(): String? {
            if (i[0] >= end || input[i[0]] != '"') return null
            i[0]++
            val sb = StringBuilder()
            while (i[0] < end && input[i[0]] != '"') {
                if (input[i[0]] == '\\' && i[0] + 1 < end) {
                    i[0]++
                    sb.append(when (input[i[0]]) {
                        'n' -> '\n'; 'r' -> '\r'; 't' -> '\t'; else -> input[i[0]]
                    })
                } else {
                    sb.append(input[i[0]])
                }
                i[0]++
            }
            if (i[0] >= end) return null
            i[0]++
            return sb.toString()
        }

        while (i[0] < end) {
            skipWhitespace()
            if (i[0] >= end) return result
            val key = parseString() ?: return null
            skipWhitespace()
            if (i[0] >= end || input[i[0]] != ':') return null
            i[0]++
            skipWhitespace()

            if (i[0] >= end) return null
            if (input[i[0]] == '"') {
                result[key] = parseString() ?: return null
            } else if (input[i[0]] == '[') {
                // An array is stored as raw text with its brackets; quoted parts are skipped so
                // that brackets inside strings don't count, e.g. ["x]", 1] stays whole.
                val start = i[0]
                i[0]++
                var arrDepth = 1
                while (i[0] < end && arrDepth > 0) {
                    when (input[i[0]]) {
                        '[' -> arrDepth++
                        ']' -> arrDepth--
                        '"' -> {
                            i[0]++
                            while (i[0] < end && input[i[0]] != '"') {
                                if (input[i[0]] == '\\') i[0]++
                                i[0]++
                            }
                        }
                    }
                    i[0]++
                }
                if (arrDepth > 0) return null
                result[key] = input.substring(start, i[0])
            } else {
                // Numbers, booleans and nested objects make the whole parse fail.
                return null
            }

            skipWhitespace()
            if (i[0] >= end) return result
            // A comma is optional, so both pairs with no comma between them and a trailing comma
            // are accepted.
            if (input[i[0]] == ',') i[0]++
        }
        return result
    }
}

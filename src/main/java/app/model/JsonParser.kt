/*
 * Parses JSON text by recursive descent, with one shared cursor, position, that every reader
 * starts from and moves past what it consumes. readValue looks at the next non-blank character and
 * hands off to the string, object, array, literal or number reader; objects and arrays call
 * readValue again for each member. Every reader returns null on malformed or truncated input
 * instead of throwing, and the caller then stops. parseRoot runs one readValue and also requires
 * that only whitespace remains up to limit.
 */
package app.model

internal class JsonParser(
    var position: Int,
    val limit: Int,
    private val source: String,
) {
    constructor(src: String) : this(0, src.length, src)

    fun readValue(): JsonValue? {
        skipWhitespace()
        // Input is used up before any value starts, so there is nothing to read.
        if (position >= limit) return null
        return when (source[position]) {
            '"' -> readString()?.let(::JsonString)
            '{' -> readObject()
            '[' -> readArray()
            't' -> if (source.startsWith("true", position)) {
                // Moves past the four letters of the literal; a word such as "tru" takes the null
                // branch without moving the cursor.
                position += 4
                JsonBooleanValue(true)
            } else {
                null
            }
            'f' -> if (source.startsWith("false", position)) {
                position += 5
                JsonBooleanValue(false)
            } else {
                null
            }
            'n' -> if (source.startsWith("null", position)) {
                position += 4
                JsonNull
            } else {
                null
            }
            else -> readNumber()
        }
    }

    private fun readNumber(): JsonValue? {
        // Kept so a half-read number such as "-" or "1." rewinds the cursor to where it began.
        val startIndex: Int = position
        if (position < limit && source[position] == '-') position++
        if (position >= limit || !source[position].isDigit()) {
            position = startIndex
            return null
        }
        while (position < limit && source[position].isDigit()) position++
        if (position < limit && source[position] == '.') {
            position++
            if (position >= limit || !source[position].isDigit()) {
                position = startIndex
                return null
            }
            while (position < limit && source[position].isDigit()) position++
        }
        if (position < limit && (source[position] == 'e' || source[position] == 'E')) {
            position++
            if (position < limit && (source[position] == '+' || source[position] == '-')) position++
            if (position >= limit || !source[position].isDigit()) {
                position = startIndex
                return null
            }
            while (position < limit && source[position].isDigit()) position++
        }
        if (position == startIndex) return null
        // The number stays as its source text, e.g. "-12.5e3" covers all seven characters.
        return JsonNumber(source.substring(startIndex, position))
    }

    private fun readObject(): JsonValue? {
        if (position >= limit || source[position] != '{') return null
        position++
        skipWhitespace()
        // Keeps keys in the order first seen; a repeated key keeps its first slot but takes the
        // later value.
        val values = LinkedHashMap<String, JsonValue>()
        if (position < limit && source[position] == '}') {
            position++
            return JsonObjectValue(values)
        }
        while (position < limit) {
            skipWhitespace()
            // Keys must be quoted strings, so a trailing comma as in {"a":1,} fails here.
            val key = readString() ?: return null
            skipWhitespace()
            if (position >= limit || source[position] != ':') return null
            position++
            val value = readValue() ?: return null
            values[key] = value
            skipWhitespace()
            if (position >= limit) return null
            when (source[position]) {
                ',' -> position++
                '}' -> {
                    position++
                    return JsonObjectValue(values)
                }
                else -> return null
            }
        }
        // Input ended before the closing brace.
        return null
    }

    private fun readArray(): JsonValue? {
        if (position >= limit || source[position] != '[') return null
        position++
        skipWhitespace()
        val values = ArrayList<JsonValue>()
        if (position < limit && source[position] == ']') {
            position++
            return JsonArrayValue(values)
        }
        while (position < limit) {
            // A trailing comma as in [1,] fails because ']' falls to readNumber, which returns
            // null.
            values.add(readValue() ?: return null)
            skipWhitespace()
            if (position >= limit) return null
            when (source[position]) {
                ',' -> position++
                ']' -> {
                    position++
                    return JsonArrayValue(values)
                }
                else -> return null
            }
        }
        return null
    }

    private fun readString(): String? {
        if (position >= limit || source[position] != '"') return null
        position++
        val result = StringBuilder()
        while (position < limit) {
            val char = source[position]
            when (char) {
                '\\' -> {
                    // A backslash as the last character leaves no escape to read.
                    if (position + 1 >= limit) return null
                    val escaped: Char = when (val escapedChar = source[position + 1]) {
                        '"', '\\', '/' -> escapedChar
                        'b' -> '\b'
                        'f' -> '\u000C'
                        'n' -> '\n'
                        'r' -> '\r'
                        't' -> '\t'
                        'u' -> {
                            if (position + 5 >= limit) return null
                            val codeText: String = source.substring(startIndex = position + 2, endIndex = position + 6)
                            val code: Int = codeText.toIntOrNull(16) ?: return null
                            position += 4
                            code.toChar()
                        }
                        else -> return null
                    }
                    result.append(escaped)
                    position += 2
                }
                '"' -> {
                    position++
                    return result.toString()
                }
                else -> {
                    // Any other character, control characters included, is copied as it stands.
                    result.append(char)
                    position++
                }
            }
        }
        // No closing quote was found before limit.
        return null
    }

    fun skipWhitespace() {
        // Uses Kotlin's isWhitespace, so any Unicode whitespace is skipped, not only JSON's four.
        while (position < limit && source[position].isWhitespace()) position++
    }
}

/** Parses the whole text as one JSON value; null when it is malformed or has content after the value. */
internal fun parseRoot(text: String): JsonValue? {
    val parser = JsonParser(text)
    return parser.readValue()?.takeIf {
        // Trailing whitespace is allowed: "1 " parses, while "1 x" gives null.
        parser.skipWhitespace()
        parser.position >= parser.limit
    }
}

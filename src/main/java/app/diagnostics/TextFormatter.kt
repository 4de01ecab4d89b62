/*
 * Puts many unrelated one-argument conversions behind one function object, with caseId fixing the
 * branch when the object is built. Each branch casts its argument to the type it expects, so a
 * wrong type throws ClassCastException. The branches cover regex-match rewrites for format tokens
 * and redaction, byte-to-hex, file checks, quoting, field extraction, length-prefixed entry
 * encoding and map-entry rendering. The last branch changes its argument and returns Unit.
 */
package app.diagnostics

import app.auth3.SessionInitializer
import app.bridge.StringFormatter
import app.cache2.MessageCacheItemSummary
import app.model.MarkdownBlock
import app.session2.ApprovalCardParser
import app.startup2.TextUtils2
import app.telemetry.TechnicalAttributes
import java.io.File
import java.util.Locale

class TextFormatter(val caseId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (caseId) {
            0 -> {
                value as MatchResult
                val ratio = value.groupValues[1]
                // Adds one to the captured number before it goes to joinWithInt with "%" and "$s",
                // so a group 1 of "0" yields 1; a non-numeric group throws NumberFormatException.
                return TextUtils2.joinWithInt(ratio.toInt() + 1, "%", "\$s")
            }
            1 -> {
                value as Byte
                // "%02x" prints two lowercase hex digits, and a negative byte prints as its
                // unsigned value, so -1 gives "ff".
                return "%02x".format(value)
            }
            2 -> {
                value as MatchResult
                // Keeps only the captured field name, and everything else the match covered
                // becomes ": <redacted>".
                val fieldName = value.groupValues[1]
                return fieldName + ": <redacted>"
            }
            3 -> {
                value as MatchResult
                // Like case 2, but no ": " is added between the name and the marker.
                val fieldName = value.groupValues[1]
                return fieldName + "<redacted>"
            }
            4 -> {
                value as MatchResult
                // Rebuilds the match from groups 1, 2 and 4 with "<redacted>" where group 3 was,
                // so group 3's text is dropped.
                val limit = value.groupValues[1]
                val fieldName2 = value.groupValues[2]
                val fieldName = value.groupValues[4]
                val builder = StringBuilder()
                return builder.append("").append(limit).append(fieldName2).append("<redacted>").append(fieldName).toString()
            }
            5 -> {
                value as File
                return value.isFile()
            }
            6 -> {
                value as Byte
                return "%02x".format(value)
            }
            7 -> {
                value as SessionInitializer
                return 0
            }
            8 -> {
                value as SessionInitializer
                return "alnevio-native-web-sso"
            }
            9 -> {
                value as File
                return value.isFile()
            }
            10 -> {
                value as Byte
                return "%02x".format(value)
            }
            11 -> {
                value as File
                return value.isFile()
            }
            12 -> {
                value as String
                return "'" + value + "'"
            }
            13 -> {
                value as MessageCacheItemSummary
                return value.orderKey
            }
            14 -> {
                value as MessageCacheItemSummary
                return value.itemId
            }
            15 -> {
                value as Byte
                return "%02x".format(value)
            }
            16 -> {
                value as File
                return value.isFile()
            }
            17 -> {
                value as MarkdownBlock
                return value.text
            }
            18 -> {
                value as MutableMap.MutableEntry<String, String>
                // Writes key and value with length prefixes, so key "ab" and value "xyz" give
                // "2:ab=3:xyz", and the lengths mark the boundaries even when either part contains
                // ":" or "=".
                val length = (value.key).length
                val fieldName2 = value.key
                val length2 = (value.value).length
                val fieldName = value.value
                return length.toString() + ":" + fieldName2 + "=" + length2 + ":" + fieldName
            }
            19 -> {
                value as Byte
                return "%02x".format(value)
            }
            20 -> {
                value as Byte
                return "%02x".format(value)
            }
            21 -> {
                value as Byte
                return "%02x".format(value)
            }
            22 -> {
                value as Map.Entry<*, *>
                val key = value.key
                val fieldName = value.value
                // A null key is written as an empty string.
                var builder: String? = null
                if (key != null) {
                    builder = key.toString()
                }
                return StringFormatter.concat(builder ?: "", ": ", ApprovalCardParser.describeValue(fieldName))
            }
            23 -> {
                return ApprovalCardParser.describeValue(value)
            }
            24 -> {
                value as String
                // Lowercases the whole string and then titlecases its first character, so "HELLO"
                // becomes "Hello".
                return value.lowercase().replaceFirstChar { upper -> upper.titlecase(Locale.ROOT) }
            }
            25 -> {
                value as Map.Entry<*, *>
                val key = value.key
                val JvmFile = value.value
                var builder: String? = null
                if (key != null) {
                    builder = key.toString()
                }
                val sb = builder ?: ""
                builder = ApprovalCardParser.describeValue(JvmFile)
                // A null description is replaced with the text "null" before joining.
                if (builder == null) {
                    builder = "null"
                }
                return StringFormatter.concat(sb, ": ", builder)
            }
            26 -> {
                var builder = ApprovalCardParser.describeValue(value)
                if (builder == null) {
                    builder = "null"
                }
                return builder
            }
            27 -> {
                // Returns null instead of throwing when the value is not a String.
                return value as? String
            }
            28 -> {
                value as String
                // Lowercasing with Locale.ROOT keeps the result the same whatever the device
                // locale is.
                return TextUtils2.trimmed(value, "it", value).lowercase(Locale.ROOT)
            }
            else -> {
                // Every caseId not listed above lands here, negative ones included, and marks the
                // attributes as partial.
                value as TechnicalAttributes
                value.putBoolean("is_partial", true)
                return Unit
            }
        }
    }
}

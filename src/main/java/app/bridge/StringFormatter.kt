package app.bridge

import androidx.compose.runtime.Composable
import app.diagnostics.LocalizedStrings

/**
 * Shared string building for toString, hashCode and messages: each helper appends its parts in
 * the order the text reads.
 */
object StringFormatter {
    /** The remote session [sessionId]'s sub-resource [leaf]: /api/v1/remote/sessions/{id}/{leaf}. */
    @JvmStatic
    fun pathFor(sessionId: String, leaf: String): String = "/api/v1/remote/sessions/$sessionId/$leaf"

    /** All parts joined with nothing between them. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")

    /** prefix, first, infix, second, suffix: "Name(a=1, b=2)". */
    @JvmStatic
    fun format(first: Int, second: Int, prefix: String, infix: String, suffix: String): String =
        prefix + first + infix + second + suffix

    @JvmStatic
    fun formatPair(first: Int, second: Int, prefix: String, infix: String, suffix: String): String =
        prefix + first + infix + second + suffix

    /** The string resource resId with its format arguments. */
    @JvmStatic
    @Composable
    fun format(resId: Int, args: Array<out Any?>): String = LocalizedStrings.getLocalizedString(resId, *args)

    @JvmStatic
    fun formatStatus(prefix: String, count: Int, infix: String, value: Any?): String = prefix + count + infix + value

    @JvmStatic
    fun wrapValue(prefix: String, value: Any?, suffix: String): String = prefix + value + suffix

    /** prefix, value, suffix: wrap("...", "s", 12) is "...12s". */
    @JvmStatic
    fun wrap(prefix: String, suffix: String, value: Long): String = prefix + value + suffix

    @JvmStatic
    fun joinWithSeparator(first: Any?, separator: String, second: Any?): String = "$first$separator$second"

    /** The prefix followed by the value: appendLong(5, "t<") is "t<5". */
    @JvmStatic
    fun appendLong(value: Long, prefix: String): String = prefix + value

    @JvmStatic
    fun withSeparator(value: String?, separator: String): StringBuilder = StringBuilder().append(value).append(separator)

    @JvmStatic
    fun beginWithLong(prefix: String, infix: String, value: Long): StringBuilder =
        StringBuilder(prefix).append(value).append(infix)

    @JvmStatic
    fun beginWithObjectAndBoolean(prefix: String, value: Any?, infix: String, flag: Boolean, suffix: String): StringBuilder =
        StringBuilder(prefix).append(value).append(infix).append(flag).append(suffix)

    /** prefix, value, the first label, the list, then the second label. */
    @JvmStatic
    fun concatWithList(prefix: String, value: Any?, listLabel: String, nextLabel: String, list: Any?): StringBuilder =
        StringBuilder(prefix).append(value).append(listLabel).append(list).append(nextLabel)

    /** Appends the first flag, the label, the second flag and the next label. */
    @JvmStatic
    fun appendBooleans(builder: StringBuilder, first: Boolean, label: String, second: Boolean, nextLabel: String) {
        builder.append(first).append(label).append(second).append(nextLabel)
    }

    @JvmStatic
    fun appendFlag(builder: StringBuilder, first: Boolean, label: String, second: Boolean, nextLabel: String) =
        appendBooleans(builder, first, label, second, nextLabel)

    @JvmStatic
    fun appendBoolean(builder: StringBuilder, first: Boolean, label: String, second: Boolean, nextLabel: String) =
        appendBooleans(builder, first, label, second, nextLabel)

    /** Appends the value, then the suffix, and returns the text. */
    @JvmStatic
    fun finishWith(builder: StringBuilder, suffix: String, value: Long): String = builder.append(value).append(suffix).toString()

    @JvmStatic
    fun appendLongSuffix(builder: StringBuilder, suffix: String, value: Long): String = finishWith(builder, suffix, value)

    @JvmStatic
    fun appendAndFinish(value: Int, suffix: String, builder: StringBuilder): String = builder.append(value).append(suffix).toString()

    /** One step of a data-class hash: (hash + value's hash) * factor, a null value hashing to 0. */
    @JvmStatic
    fun combineHash(hash: Int, factor: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * factor

    @JvmStatic
    fun hashWith(hash: Int, factor: Int, value: Any?): Int = combineHash(hash, factor, value)

    @JvmStatic
    fun hashWithLabel(hash: Int, factor: Int, value: Any?): Int = combineHash(hash, factor, value)
}

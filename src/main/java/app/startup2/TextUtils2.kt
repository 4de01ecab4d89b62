/*
 * Builds text by chaining StringBuilder appends, combines collection hash codes with a seed and a
 * factor, hashes encoded strings, and passes values to Moshi adapters and writers. The object has
 * no fields, so each call stands alone. Helpers that take a StringBuilder change the caller's
 * builder, so repeated calls on one builder add up.
 */
package app.startup2

import tasks.Executor2
import tasks.ScheduledTask
import tasks.TaskQueue
import tasks.Timer
import java.util.Locale
import java.util.UUID
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Shared string-building, hashing and JSON-writing helpers. Several helpers take a name
 * parameter that is only used to describe the value in null checks.
 */
object TextUtils2 {
    /**
     * The string is encoded with the given charset before hashing, so the same text in another
     * charset gives another digest. digest(bytes) also resets the MessageDigest, so it can be
     * reused afterward.
     */
    fun digestBytes(input: String, charset: java.nio.charset.Charset, bytesName: String, digest: java.security.MessageDigest, resultName: String): ByteArray {
        val bytes = input.toByteArray(charset)
        val bs = digest.digest(bytes)
        return bs
    }

    /**
     * The number goes between the two strings, e.g. (7, "id=", ";") gives "id=7;".
     */
    fun joinWithInt(value: Int, prefix: String, suffix: String): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    fun concat(first: String, second: String, third: String, fourth: String): String {
        return ((StringBuilder(first).append(second)).append(third)).append(fourth).toString()
    }

    /**
     * Int arithmetic wraps silently on overflow. An empty list hashes to 1, so seed 17 and factor
     * 31 give (17 + 1) * 31 = 558.
     */
    fun combineListHash(list: ArrayList<*>, seed: Int, factor: Int): Int {
        val hashCode = list.hashCode()
        return (seed + hashCode) * factor
    }

    /**
     * An empty set hashes to 0, so seed 17 and factor 31 give 527. Sets with equal elements give
     * equal results whatever their order.
     */
    fun combineSetHash(set: Set<*>, seed: Int, factor: Int): Int {
        val hashCode = set.hashCode()
        return (seed + hashCode) * factor
    }

    fun addItem(list: ArrayList<in TaskQueue>, item: TaskQueue): TaskQueue {
        list.add(item)
        return TaskQueue()
    }

    /**
     * The capacity only presizes the buffer and does not limit the text. A negative capacity
     * throws NegativeArraySizeException.
     */
    fun newBuilderWith(capacity: Int, prefix: String, resultName: String): String {
        val result = StringBuilder(capacity).append(prefix).toString()
        return result
    }

    fun concatWithNumber(value: Int, first: String, second: String, third: String, resultName: String): String {
        // The number is appended last, e.g. ("a", "b", "c", 5) gives "abc5".
        val result = ((StringBuilder(first).append(second)).append(third)).append(value).toString()
        return result
    }

    /**
     * The returned string includes any text the builder already held.
     */
    fun appendIntToString(value: Int, resultName: String, builder: StringBuilder): String {
        builder.append(value)
        val result = builder.toString()
        return result
    }

    fun randomUuid(label: String): String {
        val result = UUID.randomUUID().toString()
        return result
    }

    fun appendIntString(prefix: String, value: Int, resultName: String): String {
        val result = StringBuilder(prefix).append(value).toString()
        return result
    }

    fun concatPair(first: String, second: String): String {
        return StringBuilder(first).append(second).toString()
    }

    fun concatWithLong(first: String, second: String, value: Long): String {
        // The number sits between the two strings, e.g. ("t=", "ms", 40L) gives "t=40ms".
        return StringBuilder(first).append(value).append(second).toString()
    }

    fun trimmed(value: String, valueName: String, input: String): String {
        val trimmed = input.trim().toString()
        return trimmed
    }

    fun concatTriple(first: String, second: String, third: String, resultName: String): String {
        val result = StringBuilder(first).append(second).append(third).toString()
        return result
    }

    fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
    }

    fun appendAndGet(builder: StringBuilder, value: String, resultName: String): String {
        builder.append(value)
        val result = builder.toString()
        return result
    }

    fun appendAll(builder: StringBuilder, first: String, second: String, third: String): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

    fun appendListAndString(builder: StringBuilder, list: List<*>, suffix: String): String {
        // The list is appended through its toString, e.g. "[1, 2]" for a standard list.
        builder.append(list)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * The builder is returned rather than a string, so callers can keep appending. For example (1,
     * 2, "(", ",", ")") gives "(1,2)".
     */
    fun buildNumbered(first: Int, second: Int, prefix: String, middle: String, suffix: String): StringBuilder {
        val sb = StringBuilder(prefix)
        sb.append(first).append(middle).append(second).append(suffix)
        return sb
    }

    fun buildStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
    }

    fun buildWithBooleans(first: String, second: String, flag: Boolean, flag2: Boolean, third: String): StringBuilder {
        // Each flag is written as "true" or "false" right after the string before it, e.g. ("a=",
        // ",b=", true, false, "") gives "a=true,b=false".
        return ((((StringBuilder(first).append(flag)).append(second)).append(flag2)).append(third))
    }

    /**
     * The result is a read-only map with one entry.
     */
    fun singletonMap(key: String, value: String): Map<String, String> {
        val elements = Pair(key, value)
        return mapOf(elements)
    }

    fun writeIntField(value: Int, adapter: JsonAdapter<in Int>, writer: JsonWriter, name: String) {
        adapter.toJson(writer, value)
        writer.name(name)
    }

    fun writeLongField(value: Long, adapter: JsonAdapter<in Long>, writer: JsonWriter, name: String) {
        adapter.toJson(writer, value)
        writer.name(name)
    }

    fun scheduleTask(executor: Executor2, timer: Timer, delay: Long, queue: TaskQueue) {
        // Each call builds a new ScheduledTask from the executor, timer and delay and hands it to
        // the queue.
        queue.a(ScheduledTask(executor, timer, delay))
    }

    @JvmStatic
    fun appendAllValues(builder: StringBuilder, value: Int, first: String, flag: Boolean, second: String): StringBuilder {
        builder.append(value)
        builder.append(first)
        builder.append(flag)
        builder.append(second)
        return builder
    }

    fun writeBooleanField(flag: Boolean, adapter: JsonAdapter<in Boolean>, writer: JsonWriter) {
        adapter.toJson(writer, flag)
        // endObject closes the enclosing JSON object, so the flag must be its last value. Moshi
        // throws IllegalStateException if no object is open.
        writer.endObject()
    }

    fun equalsLowercased(value: String, locale: Locale, valueName: String, expected: String): Boolean {
        // Lowercasing depends on the locale: under Turkish, "TITLE" becomes "tıtle" with a dotless
        // i, which is not equal to "title". The expected string is compared exactly as given.
        val lower = value.lowercase(locale)
        return lower == expected
    }
}

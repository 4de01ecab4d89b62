/*
 * Static helpers that write text, hashes and map entries in fixed orders, step Compose state and
 * release resources. Builder-returning methods leave the StringBuilder open for the caller to keep
 * appending, while the append* and finish methods return the whole accumulated text. Each method
 * appends exactly the arguments it uses, in its stated order, and StringBuilder writes null values
 * as "null". All the hash helpers compute (hashCode + seed) * multiplier in Int arithmetic, which
 * wraps silently on overflow.
 */
package app.voice.text

import android.content.res.TypedArray
import android.media.MediaMetadataRetriever
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

// Shared small sequences: map filling, hash mixing and string building.
abstract class ToStringHelper {
    companion object {
        /** A builder holding [prefix], [value] and [infix] in that order, for the caller to go on appending. */
        @JvmStatic
        fun startBuilder(prefix: String, infix: String, value: Long): StringBuilder = StringBuilder(prefix).append(value).append(infix)

        /** Appends [flag] to [builder] and returns the whole text ([name] names it, as a null check would). */
        @JvmStatic
        fun finish(builder: StringBuilder, flag: Boolean, name: String): String = builder.append(flag).toString()

        /** A builder holding prefix, name, infix, value and suffix in that order, for the caller to go on appending. */
        @JvmStatic
        fun prefixBuilder(value: Int, prefix: String, name: String, infix: String, suffix: String): StringBuilder =
            StringBuilder().append(prefix).append(name).append(infix).append(value).append(suffix)

        /** A builder holding prefix, name, infix, the (possibly null) value and suffix, for the caller to go on appending. */
        @JvmStatic
        fun describe(value: Int?, prefix: String, name: String, infix: String, suffix: String): StringBuilder =
            StringBuilder().append(prefix).append(name).append(infix).append(value).append(suffix)

        /**
         * boxed may be null and is then stored as a null value; if key equals otherKey, the second
         * put wins and value remains.
         */
        @JvmStatic
        fun putBoxedAndInt(map: HashMap<String, Any?>, key: String, boxed: Int?, value: Int, otherKey: String) {
            map[key] = boxed
            map[otherKey] = value
        }

        /**
         * Closes the current node or replace group, opens replace group group, then reports
         * whether key differs from what the composer recorded at that slot.
         */
        @JvmStatic
        fun applyAndCheck(group: Int, target: Composer, key: String, flag: Boolean): Boolean {
            if (flag) target.endNode() else target.endReplaceGroup()
            target.startReplaceGroup(group)
            return target.changed(key)
        }

        /**
         * For example, value 10, origin 4, scale 2 and offset 1 give (10 - 4) * 2 + 1 = 13.
         */
        @JvmStatic
        fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float {
            return (value - origin) * scale + offset
        }

        /**
         * For example, a map hashCode of 3 with seed 1 and multiplier 31 gives (3 + 1) * 31 = 124.
         */
        @JvmStatic
        fun mixMapHash(seed: Int, multiplier: Int, map: Map<*, *>): Int {
            return (map.hashCode() + seed) * multiplier
        }

        /**
         * value must be non-null; this uses the same formula as mixMapHash.
         */
        @JvmStatic
        fun mixHash(seed: Int, value: Any, multiplier: Int): Int {
            return (value.hashCode() + seed) * multiplier
        }

        /**
         * Equal instants have equal hash codes, so they mix to equal results.
         */
        @JvmStatic
        fun mixInstantHash(instant: Instant, seed: Int, multiplier: Int): Int {
            return (instant.hashCode() + seed) * multiplier
        }

        /**
         * A null value appears as the text "null" after prefix.
         */
        @JvmStatic
        fun prefixed(value: Any?, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        /**
         * flag is written as true or false; for example, "a", "b", "c" and true give "abctrue".
         */
        @JvmStatic
        fun concatWithFlag(first: String, second: String, third: String, parameterName: String, flag: Boolean): String {
            return StringBuilder(first).append(second).append(third).append(flag).toString()
        }

        /**
         * Mutates builder and returns its whole content, not just the added part; a builder
         * holding "n=" with 5 and ';' gives "n=5;".
         */
        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Same pattern: the builder keeps the additions and its full text is returned.
         */
        @JvmStatic
        fun appendTwo(builder: StringBuilder, first: String, second: String): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun appendFlag(builder: StringBuilder, flag: Boolean, parameterName: String): String {
            builder.append(flag)
            return builder.toString()
        }

        /**
         * value comes after the three strings even though it is the first parameter; 7, "a", "b",
         * "c", "d" gives "abc7d".
         */
        @JvmStatic
        fun buildWithInt(value: Int, first: String, second: String, third: String, suffix: String): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(value).append(suffix)
        }

        /**
         * As buildWithInt, except that a null value is written as "null".
         */
        @JvmStatic
        fun buildWithInteger(value: Int?, first: String, second: String, third: String, suffix: String): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(value).append(suffix)
        }

        /**
         * prefix, value, then suffix: "id=", ";" and 42 give "id=42;".
         */
        @JvmStatic
        fun buildWithLong(prefix: String, suffix: String, value: Long): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        /**
         * The list is written through its toString, for example "[1, 2]".
         */
        @JvmStatic
        fun buildWithListAndFlag(prefix: String, list: List<*>, middle: String, flag: Boolean, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(list).append(middle).append(flag).append(suffix)
        }

        /**
         * The arguments are interleaved: first is stored under key and second under otherKey.
         */
        @JvmStatic
        fun putTwoInts(first: Int, map: HashMap<String, Any?>, key: String, second: Int, otherKey: String) {
            map[key] = first
            map[otherKey] = second
        }

        /**
         * Writing the state notifies its readers; amount may be negative, so 3 with amount -1
         * leaves 2.
         */
        @JvmStatic
        fun advance(target: MutableIntState, amount: Int) {
            target.intValue = target.intValue + amount
        }

        /**
         * Any non-null value is closed through AutoCloseable.close(), and exceptions from close
         * propagate; null fails every type check and ends in IllegalArgumentException.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun closeResource(closeable: AutoCloseable?) {
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable is ExecutorService) {
                val service = closeable
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (closeable is TypedArray) {
                closeable.recycle()
                return
            }
            if (closeable !is MediaMetadataRetriever) {
                throw IllegalArgumentException()
            }
            closeable.release()
        }

        /**
         * Throws ClassCastException for any non-null value and lets null pass.
         */
        @JvmStatic
        fun requireNull(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun appendFunctions(builder: StringBuilder, first: () -> Any?, separator: String, second: () -> Any?, suffix: String) {
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        /** [first], [second] and [third], then [value] and [suffix]: a log line's start, built on by its caller. */
        @JvmStatic
        fun concatWithInt(value: Int, first: String, second: String, third: String, suffix: String): StringBuilder =
            buildWithInt(value, first, second, third, suffix)
    }
}
